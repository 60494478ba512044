/*
 * Performs a user save and builds the ResultData returned for it. It waits for document loading
 * and for any running auto temp save. It then resets the result to SAVE with the recorder's audio
 * files and sets the document state to None. As the run options select, it exports data XML,
 * images, a temporary document and a PDF, recording each path or body in the result. Outside
 * local-open mode the result is sent to the toolkit and the local temp file may be deleted.
 * Failures set saveFail and errorMessage, which doPostExecute hands to save.executeAfterSave
 * together with the next-document dialog flag.
 */
package kr.co.welnonor.eform.viewer.thread.save;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.save.SaveFailException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.module.save.Save;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

import org.apache.log4j.Logger;

public class SaveDataThread extends AbstractThread {

	private static Logger Log = Logger.getLogger(SaveDataThread.class);

	private Save save = null;

	/**
	 * This flag is only passed through unchanged to executeAfterSave; this thread does not act on
	 * it itself.
	 */
	private boolean showNextDocumentOpenDialog = false;

	private boolean saveFail = false;
	
	/**
	 * The message stays empty on a successful save.
	 */
	private String errorMessage = "";

	public SaveDataThread(Save save, boolean showNextDocumentOpenDialog) {
		super(save.getEFormViewer());

		this.save = save;
		this.showNextDocumentOpenDialog = showNextDocumentOpenDialog;
	}

	@Override
	protected void doPreviousExecute() {
		
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {
		
		Log.debug("SaveDataThread 실행");

		// 문서가 모두 로딩될때까지 대기한다.
		this.save.waitToCompleteLoadingDocument();
		
		// The save dialog appears after loading ends but before the auto-save wait, so that wait
		// already happens under the dialog.
		this.save.showProgressDialog(AbstractSave.SAVE);
		
		this.save.waitToCompleteAutoTempSave();

		// 결과데이터 초기화 및 설정하기
		ResultData resultData = this.eFormViewer.getResultData();
		// Reset clears values from any earlier run before this save fills in its own paths.
		resultData.reset();
		resultData.setResultCode(ResultCode.SAVE);
		resultData.setAudioPath(eFormViewer.getRecorder().getFileList());
		
		ViewerState viewerState = this.eFormViewer.getViewerState();
		// 문서 상태를 None으로 설정하기
		this.eFormViewer.getDocumentFinder().getDocument().setDocumentState(DocumentState.None);
		
		// 문서 데이터 저장 및 결과 데이터 설정 실시
		RunOption runOption = this.eFormViewer.getRunOption();
		try {
			
			// 문서 XML 데이터 출력 여부 판단
			if (runOption.isReturnDataXmlOnSave()) {
				// 저장한 후 해당 파일의 경로 가져오기
				final String exportedPath = this.save.saveDocumentAsXmlData(runOption.isDataXmlSaveAsFileOnSave(), false);
				
				// The same option decides both how saveDocumentAsXmlData writes and how its return
				// value is read: a file path when true, the XML text itself when false.
				if (runOption.isDataXmlSaveAsFileOnSave()) {
					// 파일명 설정
					resultData.setDataXmlPath(exportedPath);
				} else {
					// 본문 설정
					resultData.setDataXml(exportedPath);
				}
			}
			
			// 문서 이미지 출력 여부 판단
			if (runOption.isReturnImageOnSave()) {
				// 이미지 파일들 저장
				resultData.setImagePath(this.save.saveAsImageFiles());
			}
			
			// 문서 임시파일 출력 여부 판단
			if (runOption.isReturnTempDocumentOnSave()) {
				// 임시로 저장한 후 해당 파일의 경로 가져오기
				DocumentState tempSaveState = this.save.getTempSaveDocumentState(DocumentState.TempSave);
				final String tempDocuemntPath = this.save.saveTempFile(tempSaveState, runOption.isCompressionTempSave());
				resultData.setTempFilePath(tempDocuemntPath);
			}
			
			// Only the PDF step falls between these two timestamps, so the logged time covers PDF
			// creation alone.
			long startTime = System.currentTimeMillis();
			
			// PDF 파일을 생성해야 하는지 판단한다.
			if ( this.save.isReturnPdfOnSave() ) {
				final String createdPdfFilePath = this.save.saveAsPdfFile();
				resultData.setPdfPath(createdPdfFilePath);
			}
			
			long endTime =  System.currentTimeMillis();
			
			long diff = endTime - startTime;
			double diffSeconds = diff / 1000.0;
			
			// Example: a diff of 125300 ms gives diffSeconds 125.3, min 125300/60/1000 = 2 by
			// integer division, and sec 125 % 60 = 5, logged as "125.3초, 2분 5초".
			long min = (diff / 60 / 1000);
			long sec = (diff / 1000 % 60);
			
			String msg = "";
			msg = diffSeconds + "초, " + min + "분 " + sec + "초";
			Log.debug(msg);
			
			// 로컬오픈여부 판단(로컬모드 아니면 툴킷)
			if(!viewerState.isLocalOpen()) {		
				
				// Viewer -> Toolkit 으로 resultData 전송하기
				this.save.sendResultDataToToolkit(resultData);
				
				// 임시 파일 삭제 가능 여부 판단
				deleteTempFile();
			}
			
		} catch (EFormException e) {
			
			this.saveFail = true;
			// A SaveFailException message is used as is. Any other EFormException gets the generic
			// save error text, a blank line, then its own message.
			if (e instanceof SaveFailException) {
				this.errorMessage = e.getMessage();
			}
			else {
				this.errorMessage = ResourceConverterUtility.getStringById(this.context, R.string.clip_eform_error_code_0029);
				this.errorMessage += "\n\n" + e.getMessage();
			}
			
			Log.error(e.getMessage(), e);
		}

	}
	
    /**
     * 임시 저장 파일을 삭제한다.
     */
	private void deleteTempFile(){

		// 뷰어가 종료되었으면 실행하지 않는다.
		if (CommonUtility.isViewerFinished(this.eFormViewer)){	
			// When the viewer has finished, this returns silently and the temp file is kept.
			return;
		}
		
		final String filePath;
		final String saveFileName = this.eFormViewer.getSaveManager().getSaveFileName();
		final ProviderController providerController = this.eFormViewer.getProviderController();
		final RunOption runOption = this.eFormViewer.getRunOption();
	
		// Deletion needs all three conditions: the process type is "OK" ignoring case, the temp
		// document was not returned in the result, and the delete-on-save option is on. Without
		// the second check, the tempFilePath set above could point to a deleted file.
		final boolean isReturnTempDocumentOnSave = runOption.isReturnTempDocumentOnSave();
		final boolean isDeleteLocalTempFileOnSave = runOption.isDeleteLocalTempFileOnSave();
		
		// 처리 타입이 OK일 때만 실행한다.
		if ("OK".equalsIgnoreCase(providerController.getProcessType())
				&& !isReturnTempDocumentOnSave && isDeleteLocalTempFileOnSave) {
			
			// The run option picks the private app directory or the work temp directory. Either
			// way the file name is the save file name plus ".ept", e.g. "form1" becomes
			// "form1.ept".
			if(runOption.isTempFileSaveOnPrivateFolder() == true){				// 애플리케이션 내부 디렉토리(프라이빗 폴더)
				filePath = FileUtility.getFileFromPrivateDirectory(this.context, saveFileName + ".ept").getAbsolutePath();
			}else{
				filePath = StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY + "/" + saveFileName + ".ept";
			}
			// 임시로 저장된 파일이 존재하는지 판단한다.

			if ( FileUtility.isFile( filePath ) ) {
				// 임시로 저장된 파일 삭제
				final boolean isDeleted = FileUtility.deleteFile( filePath );
				// A failed delete is neither logged nor reported, and the save still counts as
				// successful.
				if ( isDeleted ) {
					Log.debug( "임시저장 파일 삭제함. path : [" + filePath + "]" );
				}
			}
			
		}
	
	}

	@Override
	protected void doPostExecute() {
		
		this.save.executeAfterSave(this.saveFail, this.errorMessage, this.showNextDocumentOpenDialog);
	}
	
	@Override
	protected void handleUncaughtException(Exception e) {
		
		// A stopped thread records no error and skips executeAfterSave.
		if(isStopThread()){
			return;
		}
		
		this.saveFail = true;
		this.errorMessage = ResourceConverterUtility.getStringById(this.context, R.string.clip_eform_error_code_0029);
		this.errorMessage += "\n\n" + e.getMessage();
		
		Log.error(this.errorMessage, e);
		
		// Calling doPostExecute here makes executeAfterSave run with the failure even though
		// doInBackground did not finish.
		doPostExecute();
	}
	
	@Override
	public void release() {

		super.release();
		
		this.save = null;
	}

	
}
