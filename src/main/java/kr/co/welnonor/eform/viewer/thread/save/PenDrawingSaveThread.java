package kr.co.welnonor.eform.viewer.thread.save;

import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.module.save.PenDrawingSave;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * Saves pen drawing information into the document. In toolkit mode it then sends the saved file
 * path to the toolkit and waits for its reply; opened locally, it writes the pen data to a file in
 * the work data folder. The outcome is reported through executeAfterPenDrawingSave.
 */
public class PenDrawingSaveThread extends AbstractThread {
	
	private static Logger Log = Logger.getLogger(PenDrawingSaveThread.class);

	private PenDrawingSave penDrawingSave = null;

	private boolean saveFail = false;
	
	private String errorMessage = "";

	public PenDrawingSaveThread(PenDrawingSave penDrawingSave) {
		super(penDrawingSave.getEFormViewer());

		this.penDrawingSave = penDrawingSave;
	}

	@Override
	protected void doPreviousExecute() {
		
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {
		
		ProviderController providerController = eFormViewer.getProviderController();
		
		if(!eFormViewer.getViewerState().isLocalOpen()){		// 툴킷여부 판단(로컬모드 아니면 툴킷)
			// Clears the process state before anything is sent, so the wait loop below reacts to
			// this save's reply.
			providerController.resetProcessAndMessage();
		}

		this.penDrawingSave.showProgressDialog(AbstractSave.READY);
		
		// 문서가 모두 로딩될때 까지 대기한다.
		this.penDrawingSave.waitToCompleteLoadingDocument();
		
		// Waits for any running automatic temp save, so the drawing is not written while that save
		// is still in progress.
		this.penDrawingSave.waitToCompleteAutoTempSave();

		this.penDrawingSave.showProgressDialog(AbstractSave.PEN_DRAWING_SAVE);
		
		try {
			
			// 필기 정보를 문서에 저장한다.
			final String savedFilePath = this.penDrawingSave.savePenDrawingInformationInDocument();
			
			// 툴킷 여부 판단 - 툴킷이면 아래를 수행한다.
			if(!eFormViewer.getViewerState().isLocalOpen()){
				
				// 리턴할 정보 설정
				PenDrawingData penDrawingData = new PenDrawingData();
				penDrawingData.setPenDrawing(savedFilePath);
				
				// 툴킷에 전송
				providerController.sendPenDrawingDataToToolkit(penDrawingData);
				
				boolean isSessionValid = providerController.validSession();
				// Keeps waiting only while the session is valid and the process type equals
				// "None", ignoring case. A null or other type, or a finished viewer, ends the
				// wait. validSession is checked again on each pass.
				while(isSessionValid){
					
					String processType = providerController.getProcessType();
					
					if( processType == null || processType.equalsIgnoreCase("None") == false )
						break;
					
					if(CommonUtility.isViewerFinished(eFormViewer)){
						break;
					}

					// 500ms 대기
					isSessionValid = providerController.validSession();
					CommonUtility.threadSleep(this.context, 500L, 15, "PenDrawingSave");
				}
				
				this.eFormViewer.getViewerState().setExpiredSession(!isSessionValid);
			}
			else {
				// 로컬 모드: 필기 정보를 작업 데이터 폴더에 저장 파일명 + "_pen.xml" 파일로 저장한다.
				FileUtility.saveFile(StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY + '/' + eFormViewer.getSaveManager().getSaveFileName() + "_pen.xml", savedFilePath, this.context);
			}
			
		} catch (EFormException e) {
			
			// Failure is recorded in fields and not rethrown. doPostExecute passes those fields
			// on.
			this.saveFail = true;
			this.errorMessage = ResourceConverterUtility.getStringById(this.context, R.string.clip_eform_error_code_0006);
			this.errorMessage += "\n\n" + e.getMessage();
			
			Log.error(this.errorMessage, e);
		}
		
	}
	
	@Override
	protected void doPostExecute() {
		
		this.penDrawingSave.executeAfterPenDrawingSave(this.saveFail, this.errorMessage);
	}
	
	@Override
	protected void handleUncaughtException(Exception e) {
		
		if(isStopThread()){
			return;
		}
		
		// Same failure state as for EFormException, followed by the post step, so the caller is
		// told of the failure either way.
		this.saveFail = true;
		this.errorMessage = ResourceConverterUtility.getStringById(this.context, R.string.clip_eform_error_code_0006);
		this.errorMessage += "\n\n" + e.getMessage();
		
		Log.error(this.errorMessage, e);
		
		doPostExecute();
		
	}
	
	@Override
	public void release() {

		super.release();
		
		this.penDrawingSave = null;
	}
	
}
