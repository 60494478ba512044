/*
 * Runs one print request: a print progress dialog is shown, the thread waits until the document
 * finishes loading, and outside local-open mode it resets the provider state, sends an empty
 * PrintEventData to the toolkit and polls every 500 ms for a reply. The printFail flag and
 * errorMessage collect the outcome. They are passed to printManager.executeAfterPrint, which
 * handleUncaughtException also calls directly after filling them in.
 */
package kr.co.welnonor.eform.viewer.thread.print;

import kr.co.welnonor.eform.information.PrintEventData;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.PrintManager;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class PrintThread extends AbstractThread {
	
	private static Logger Log = Logger.getLogger(PrintThread.class);
	
	/**
	 * 인쇄 매니저 객체
	 * <br/>- 문서 로딩 완료 여부를 확인하기 위해 사용된다.
	 */
	private PrintManager printManager = null;
	
	/**
	 * 인쇄가 실패하였음을 알려주기 위해 사용한다.
	 */
	private boolean printFail = false;
	
	/**
	 * 오류메시지를 저장하고 있다.
	 */
	private String errorMessage = "";
	
	/**
	 * 정의된 생성자를 통해 초기화를 실시한다.
	 * @param printManager
	 */
	public PrintThread(PrintManager printManager) {
		
		super(printManager.getEFormViewer());
		
		this.printManager = printManager;
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {
		
		ProviderController providerController = eFormViewer.getProviderController();
		
		// The same local-open check guards both this reset and the send-and-poll block below, so a
		// locally opened document does no toolkit exchange at all.
		if(!eFormViewer.getViewerState().isLocalOpen()){		// 툴킷여부 판단(로컬모드 아니면 툴킷)
			providerController.resetProcessAndMessage();
		}
		
		// 문서 로딩이 완료될 때까지 대기한다.
		printManager.waitToCompleteLoadingDocument();
		
		if(!eFormViewer.getViewerState().isLocalOpen()){		// 툴킷여부 판단(로컬모드 아니면 툴킷)
			PrintEventData printEventData = new PrintEventData();		
			providerController.sendPrintEventDataToToolkit(printEventData);
			
			boolean isSessionValid = providerController.validSession();
			// The loop keeps waiting only while the process type equals "None", ignoring case. A
			// null or any other value ends it, as does a finished viewer or a session found
			// invalid on the previous pass.
			while(isSessionValid){
				
				String processType = providerController.getProcessType();
				
				if( processType == null || processType.equalsIgnoreCase("None") == false )
					break;
				
				if(CommonUtility.isViewerFinished(eFormViewer)){
					break;
				}
				
				// 500ms 대기
				isSessionValid = providerController.validSession();
				CommonUtility.threadSleep(this.context, 500L, 16, "Print");
			}
			
			// If the loop ended on a reply or a finished viewer, isSessionValid is still true and
			// the session is not marked expired. Only a failed validSession check marks it,
			// including one before the first pass.
			eFormViewer.getViewerState().setExpiredSession(!isSessionValid);
		}
	}

	@Override
	protected void doPostExecute() {
		
		printManager.executeAfterPrint(printFail, errorMessage);
		
	}

	@Override
	protected void doPreviousExecute() {
		
		eFormViewer.getUIManager().showProgressDialog(
				R.string.clip_eform_progress_print_title,
				R.string.clip_eform_progress_print_contents);
	}

	@Override
	protected void handleUncaughtException(Exception e) {
		
		// A stopped thread records no error and skips the after-print callback entirely.
		if(isStopThread()){
			return;
		}
		
		printFail = true;
		errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0216) + "\n\n" + e.getMessage();
		
		Log.error(errorMessage, e);
		
		doPostExecute();
		
	}
	
	@Override
	public void release() {
		
		super.release();
		
		printManager = null;
	}

}
