/*
 * Performs one automatic temporary save. It clears the viewer state's completeAutoTempSave flag,
 * interrupts the express-view drawing thread and waits for document loading. It then saves the
 * document as a TempSave file, compressed when the run option asks for it, and sets the flag back
 * to true. The flag returns to true even when saveTempFile throws an EFormException, which is only
 * logged. Afterwards the auto-save timer is reset and, unless the viewer has finished, started
 * again.
 */
package kr.co.welnonor.eform.viewer.thread.save;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.module.save.AutoTempSave;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

import org.apache.log4j.Logger;

public class AutoTempSaveThread extends AbstractThread {

	private static Logger Log = Logger.getLogger(AutoTempSaveThread.class);
    
    /**
     * 자동 임시 저장하는 실제 저장 로직을 수행하는 클래스
     */
    private AutoTempSave autoTempSave = null;

    /**
     * 생성자
     * @param eFormViewer 모델, 컨트롤러 역할을 가지고 있는 객체
     */
    public AutoTempSaveThread(EFormViewer eFormViewer) {
    	
        super(eFormViewer);

        this.autoTempSave = this.eFormViewer.getSaveManager().getAutoTempSave();
    }

    protected void doPreviousExecute() {
        // 스레드 실행 전에 별도 수행하지 않는다.
    }

    protected void doInBackground() throws ThreadExitException {
    	
    	ViewerState viewerState = eFormViewer.getViewerState();
		// The flag is cleared before any other work, so it reads false for the whole save,
		// including the wait for loading.
		viewerState.setCompleteAutoTempSave(false);
		
    	// 익스프레스 뷰 그리기 스레드를 중단한다.
         eFormViewer.getUIManager().interruptExpressViewDrawingThread();

        // 문서의 로딩작업이 끝나지 않았으면 끝날 때 까지 대기한다.
        autoTempSave.waitToCompleteLoadingDocument();

        // An EFormException from saving is logged only; nothing is shown to the user and the flag
        // is still restored below.
        try {
        	
            // 임시 문서 상태로 저장한다
            DocumentState tempSaveDocumentState = DocumentState.TempSave;
            RunOption runOption = eFormViewer.getRunOption();
            autoTempSave.saveTempFile( tempSaveDocumentState, runOption.isCompressionTempSave() );
            
        } catch (final EFormException e) {
        	
			String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0001);
			
			Log.error(message + "[" + e.getMessage() + "]", e);
			
        }
        
        viewerState.setCompleteAutoTempSave(true);
        
        Log.debug("자동 임시 저장 완료");
    }

    /**
     * The reset runs before the finished check, so it happens even after the viewer closes; only
     * the restart is skipped then.
     */
    protected void doPostExecute() {
        // 자동 임시 저장을 재설정한다.
        autoTempSave.resetAutoTempSaveTimer();
        
		if (CommonUtility.isViewerFinished(this.eFormViewer)) {
			return;
		}
        
        // 자동 임시 저장을 시작한다.
        autoTempSave.startAutoTempSaveTimer();
    }
    
    @Override
    protected void handleUncaughtException(Exception e) {
    	
    	// When the thread is stopped, doPostExecute is not reached here, so the timer is neither
    	// reset nor restarted.
    	if(isStopThread()){
    		return;
    	}
    	
    	String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0001);
    	message += "\n\n" + e.getMessage();
    	
    	Log.error(message, e);
		
		// Calling doPostExecute here restarts the auto-save timer after an unexpected failure,
		// just as after a normal save.
		doPostExecute();
    }
    
    @Override
    public void release(){
    	
    	super.release();
    	
    	this.autoTempSave = null;
    	
    }

}
