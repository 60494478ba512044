package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.util.SaveUtility;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Image 작성 class<br>
 * 
 * 
 * 해당 ImageWriter는 내부적으로 image 정보를 저장한 PdfObject를 Queue에 저장함.
 * 해당 Queue의 정보를 ImageWriterThread에서 write함.
 *
 */
public class ImageWriter implements IClean
{
	private static final ILog log = LogFactory.getLog(ImageWriter.class);
	
	/**
	 * image를 참조하는 PdfObject정보를 저장하는 Queue<br>
	 * 해당 Queue의 PdfObject정보를 ImageWriterThread에서 write함.
	 */
	private BlockingQueue<PdfObject> blockingQueue = new ArrayBlockingQueue<PdfObject>(50);
	/** 저장시 사용되는 SaveUtility */
	private SaveUtility saveUtility;
	/** 내부적으로 blockingQueue에 저장된 image를 읽어서 write하는 현재 Thread instance */
	private ImageWriterThread currentImageWriterThread = null;
	
	/**
	 * Counts addImage calls since the last reset. It goes back to 0 on every tenth call, so
	 * between calls it stays within 0..9.
	 */
	private int checkCallCount = 0;
	
	/** The failure that ended a writer thread, thrown by complete. */
	private volatile Exception writeError = null;
	
	/**
	 * image를 총괄적으로 저장하는 instance 생성
	 */
	public ImageWriter(SaveUtility viewSaveUtility)
	{
		this.saveUtility = viewSaveUtility;
		// The thread is created but not started, so isAlive() and join() can be called before any
		// image is added. An unstarted thread is not alive, and join() on it returns at once.
		this.currentImageWriterThread = new ImageWriterThread();
	}
	
	/**
	 * complete 시점에 image write가 완료되지 않은 경우
	 * ImageWriterThread를 시작하는 method
	 */
	private void completeStart(){
		// A thread is started here when images were added since the last check or objects are
		// still queued; otherwise complete() only waits for the current one.
		if(checkCallCount != 0 || !blockingQueue.isEmpty())
		{
			if(!this.currentImageWriterThread.isAlive()){
				log.debug(LogString.debug_00011_image_writer_thread_start_method_call_complete);
				this.currentImageWriterThread = new ImageWriterThread();
				this.currentImageWriterThread.start();
			}
		}
	}
	
	/**
	 * 내부적으로 add image시 주기적으로 ImageWriterThread를 시작하는 method
	 */
	private void imageWriterThreadStart(){
		if(checkCallCount ==10){
			if(!this.currentImageWriterThread.isAlive())
			{
				log.debug(LogString.debug_00010_image_writer_thread_start_method_call_addImage);
				this.currentImageWriterThread = new ImageWriterThread();
				this.currentImageWriterThread.start();
			}
			checkCallCount = 0;	
		}
	}
	
	/**
	 * image 추가에 대한 요청을 받는 method.<br>
	 * 실제 image write는 이루어지지 않음.<br>
	 * image를 저장하고 있는 PdfObject 정보를 queue에 추가.<br>
	 */
	public void addImage(PdfObject pdfObject)
			throws InterruptedException
	{
		// PdfObject 정보를 ImageWriterThread에서 동일하게 사용하기 위하여 Queue에 추가.
		checkCallCount++;
		// Blocks while 50 objects are queued, until the writer thread takes one.
		this.blockingQueue.put(pdfObject);
		// checkCallCount가 10이 될 때마다 ImageWriterThread가 종료된 경우 다시 start함.
		imageWriterThreadStart();
	}
	
	/**
	 * image를 작성하는 종료 요청. run되지 않은 경우에 대한 방어 Thread start 후 종료까지 대기<br>
	 */
	public void complete()
			throws InterruptedException, FileWriteException
	{
		log.debug(String.format(LogString.debug_00009_image_writer_complete_call, blockingQueue.size()));
		
		completeStart();
		if(this.currentImageWriterThread != null){
			// Waits until the thread empties the queue or stops on an error.
			this.currentImageWriterThread.join();
		}
		if(writeError != null){
			throw new FileWriteException(writeError);
		}
	}
	
	/**
	 * image 객체에 대하여 별도 thread로 image write를 수행하는 thread로서<br>
	 * ImageWriter class 내부에서만 관리함.
	 * 
	 *
	 */
	private class ImageWriterThread
			extends Thread
	{
		@Override
		public void run()
		{
			
			PdfObject pdfObject;
			log.debug(LogString.debug_00006_image_writer_thread_start);
			try
			{
				// 더이상 빼낼게 없을때까지 수행하며, 중간중간 다른 thread에서 add image를 하더라도 같이 수행함.
				do
				{
					// poll() does not wait. An empty queue ends the thread, and objects added
					// later are written only by the next started thread.
					pdfObject = blockingQueue.poll();
					if(pdfObject == null)
					{
						// poll을 호출하였으나 null리턴되서 넘어온경우 빠져나온다.
						break;
					}
					
					// image pdfObject write
					pdfObject.write(saveUtility);
					// Frees the image bytes once written, so queued images do not keep their data
					// after output.
					pdfObject.cleanBinaryData();
					log.debug(String.format(LogString.debug_00008_image_writer_thread_write_object_complete, pdfObject.getAlias()));
				}
				while(blockingQueue.size() > 0);
			}
			catch(Exception error)
			{
				// Any failure ends this thread and is thrown by complete. Objects still queued stay
				// there until another thread is started.
				log.error(LogString.error_10048_image_writer_thread_write_fail, error);
				writeError = error;
			}
			log.debug(LogString.debug_00007_image_writer_thread_end);
		}
		
	}

	/**
	 * 참조 해제 및 blocking queue 정리
	 */
	@Override
	public void clean()
		throws Exception
	{
		// After this, addImage and complete throw a NullPointerException, so call it only once
		// writing has finished.
		currentImageWriterThread = null;
		saveUtility = null;
		
		blockingQueue.clear();
		blockingQueue = null;
	}
}
