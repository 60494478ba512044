/*
 * Restores saved pen drawing data into the open document on a worker thread, after showing a
 * progress dialog. doInBackground builds a FormatPenDrawing from the element held by the
 * PenDrawingDataLoadOnRuntime. It then initializes the document's pen drawing from that data and
 * asks the pen drawing manager to load it. The outcome is kept in loadFail and errorMessage.
 * doPostExecute reports it back through executeAfterLoadingPenDrawingData, and this also happens
 * after an uncaught exception.
 */
package kr.co.welnonor.eform.viewer.thread.load;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPenDrawing;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.load.pen.PenDrawingDataLoadOnRuntime;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/*
- 클래스 용도 : 저장된 필기 정보 로딩
- 생성자정보설명 :  EFormViewer : EFormViewer
					PenDrawingDataLoadOnRuntime : PenDrawingDataLoadOnRuntime
- 설명 :  저장된 필기 정보 로딩 
 */
public class PenDrawingDataLoadingThread extends AbstractThread
{
	private static Logger Log = Logger.getLogger(PenDrawingDataLoadingThread.class);
	/**
	 * Set only on failure. doPostExecute passes it, together with errorMessage, to the runtime
	 * loader.
	 */
	private boolean loadFail = false;
	private PenDrawingDataLoadOnRuntime penDrawingDataLoadOnRuntime = null;
	private String errorMessage = "";
	
	/**
	 * 생성자
	 * @param eFormViewer : eFormViewer
	 * @param penDrawingDataLoadOnRuntime : 저장된 펜 드로잉 정보 로딩하는 PenDrawingDataLoadOnRuntime
	 */
	public PenDrawingDataLoadingThread(EFormViewer eFormViewer, PenDrawingDataLoadOnRuntime penDrawingDataLoadOnRuntime) {
		super(eFormViewer);
		this.penDrawingDataLoadOnRuntime = penDrawingDataLoadOnRuntime;
	}

	@Override
	protected void doPreviousExecute() {
		
		UIManager uiManager = eFormViewer.getUIManager();
		uiManager.showProgressDialog(R.string.clip_eform_progress_drawing_load_drawing_title, 
				R.string.clip_eform_progress_drawing_load_drawing_contents);
		
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {
		
		try {
			XmlElement penDrawingElement = penDrawingDataLoadOnRuntime.getPenDrawingElement();
			FormatPenDrawing formatPenDrawing = new FormatPenDrawing(eFormViewer.getFormatDocument(), penDrawingElement);
			DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
			documentFinder.getDocument().getPenDrawing().initializePenDrawingFromFormatPenDrawing(formatPenDrawing);
			eFormViewer.getPenDrawingManager().loadPenDrawingData();
		} catch (EFormException e) {
			// Only EFormException is handled here. The message is the error-code text, a blank
			// line, then the exception message.
			loadFail = true;
			errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0004);
			errorMessage += "\n\n" + e.getMessage();
			
		    Log.error(errorMessage, e);
		}
	}
	
	@Override
	protected void doPostExecute() {
		
		this.penDrawingDataLoadOnRuntime.executeAfterLoadingPenDrawingData(loadFail, errorMessage);
	}
	
	@Override
	protected void handleUncaughtException(Exception e) {
		
		if(this.isStopThread() == true)
			return;
		
		// Builds the same failure message as doInBackground and calls doPostExecute directly, so
		// the runtime loader is still told of the failure. After a stop request neither of these
		// happens.
		this.loadFail = true;
		this.errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0004);
		this.errorMessage += "\n\n" + e.getMessage();
		
	    Log.error(errorMessage, e);
	    
	    this.doPostExecute();
	}
	
	@Override
	public void release() {
		// Clears the runtime loader reference that doPostExecute uses, so release must come after
		// doPostExecute.
		super.release();
		this.penDrawingDataLoadOnRuntime = null;
		this.errorMessage = null;
	}

}
