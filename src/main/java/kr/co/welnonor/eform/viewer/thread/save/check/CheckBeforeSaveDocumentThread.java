/*
 * Runs the checks that decide whether a save may proceed. It stops express view drawing, shows a
 * progress dialog and waits for loading and auto temp save. It blocks the save on a
 * control-initialization error. Otherwise required input, validation and save error condition
 * checks run as a chain, each only if the earlier ones passed and its flag allows it. The outcomes
 * stay in fields: doPostExecute dismisses the progress dialog and passes four of them to
 * executeAfterCheck, and isAllCheckComplete exposes their combination. An uncaught exception only
 * logs and shows an error dialog, so executeAfterCheck is not reached.
 */
package kr.co.welnonor.eform.viewer.thread.save.check;

import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.module.save.Save;
import kr.co.welnonor.eform.viewer.module.save.TempSave;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

import org.apache.log4j.Logger;

public class CheckBeforeSaveDocumentThread extends AbstractThread {

    private static Logger Log = Logger.getLogger(CheckBeforeSaveDocumentThread.class);

    private AbstractSave save = null;
    private SaveType saveType = null;
    private DocumentState documentState = null;

    private boolean haveToCheckRequiredInput = true;    // 필수항목 체크
    /**
     * Gates only validation and the save error condition; required input has its own flag.
     */
    private boolean haveToCheck = true;                 // 각종 체크 (저장할 때 = requiredCheck + validationCheck + saveErrorCondition)

    /**
     * These fields start at passing values, so a check that is skipped counts as passed.
     */
    private boolean requiredInputValid = true;          // "필수항목 체크"를 완료하고 true면 통과한 경우
    private boolean isInitializeControlError = false;   // "컨트롤 구성중" 오류일 경우
    private boolean validationCheckValid = true;        // "유효성 체크"를 완료하고 true면 통과한 경우
    private boolean saveErrorCondition = false;         // "저장시 오류조건 체크"를 완료하고 true면 오류 존재
    private boolean allCheckComplete = false;           // 각종 체크를 모두 완료하고 true면 통과한 경우

    public CheckBeforeSaveDocumentThread(AbstractSave save, boolean haveToCheckRequiredInput, boolean haveToCheck) {
        super(save.getEFormViewer());
        this.save = save;
        this.haveToCheckRequiredInput = haveToCheckRequiredInput;
        this.haveToCheck = haveToCheck;
        initializeSaveTypeAndDocumentStateForSaveTask();
    }

    /**
     * Save is tested first, then TempSave; any other AbstractSave subclass is treated as
     * TempSave2.
     */
    private void initializeSaveTypeAndDocumentStateForSaveTask() {
        if(save instanceof Save)
            saveType = SaveType.Save;
        else if(save instanceof TempSave)
            saveType = SaveType.TempSave;
        else
            saveType = SaveType.TempSave2;
    }

    @Override
    protected void doInBackground() throws ThreadExitException {
        Log.debug("CheckBeforeSaveDocumentThread 실행");

        eFormViewer.getUIManager().interruptExpressViewDrawingThread();
        save.showProgressDialog(AbstractSave.READY);
        save.waitToCompleteLoadingDocument();
        save.waitToCompleteAutoTempSave(); // 완료될 때까지 대기

        // 컨트롤 초기화 중 에러일 경우는 저장을 막는다.
        isInitializeControlError = save.isInitializeControlError(saveType);
        // The early return leaves allCheckComplete false and the other results at their defaults.
        if(isInitializeControlError)
            return;

        // Everything that is not a TempSave, Save included, asks for the state with TempSave2.
        if(save instanceof TempSave)
            documentState = save.getTempSaveDocumentState(DocumentState.TempSave);
        else
            documentState = save.getTempSaveDocumentState(DocumentState.TempSave2);

        // 필수항목 체크
        if(haveToCheckRequiredInput || (!(save instanceof Save) && (documentState == DocumentState.PatientTempSave))) {
            save.showProgressDialog(AbstractSave.REQUIRED_CHECK);
            requiredInputValid = save.checkRequiredInput();
        }

        // 문서 전체 유효성 체크 (필수항목검사에 성공한 경우에만)
        if(requiredInputValid && haveToCheck)
            validationCheckValid = save.checkValidation();

        // save시 추가 옵션 체크 (위의 모든 과정이 성공한 경우에만)
        if(requiredInputValid && validationCheckValid && haveToCheck)
            saveErrorCondition = save.checkSaveErrorCondition();

        // Example: haveToCheck is false and required input passes, so validationCheckValid stays
        // true and saveErrorCondition stays false, which gives true. isInitializeControlError is
        // always false when this line is reached.
        allCheckComplete = !isInitializeControlError && requiredInputValid && validationCheckValid && !saveErrorCondition;
    }

    @Override
    protected void doPreviousExecute() {

    }

    @Override
    protected void doPostExecute() {
        // The progress dialog is closed before executeAfterCheck decides what follows.
        save.getEFormViewer().getUIManager().dismissProgressDialog();

        // 체크 결과에 따라 후속 작업을 수행한다.
        save.executeAfterCheck(isInitializeControlError, requiredInputValid, validationCheckValid, saveErrorCondition);
    }

    @Override
    protected void handleUncaughtException(Exception e) {
        // After a stop, no dialog is shown and nothing is logged.
        if(isStopThread()) return;

        // The message uses error code 0196 and is used both for the log and for the dialog.
        String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0196) + "\n" + e.getMessage();
        Log.error(logMessage, e);

        UIManager uiManager = save.getEFormViewer().getUIManager();
        uiManager.dismissProgressDialog();
        uiManager.showErrorDialog(logMessage);
    }

    /**
     * False until doInBackground reaches its last line; it stays false after an early return or an
     * exception.
     */
    public boolean isAllCheckComplete() {
        return allCheckComplete;
    }

    @Override
    public void release() {
        super.release();
        save = null;
        saveType = null;
        documentState = null;
    }
}
