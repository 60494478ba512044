/*
 * Checks only the required input before a save continues. doInBackground shows the required-check
 * progress dialog, waits for loading and auto temp save, then stores checkRequiredInput's result.
 * doPostExecute closes the dialog and then either shows the save manager's required-error dialog
 * or continues through executeAfterRequiredCheck. An uncaught exception is logged and shown as an
 * error dialog, so neither of those paths runs.
 */
package kr.co.welnonor.eform.viewer.thread.save.check;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class CheckRequiredInputWhenSaveDocumentThread extends AbstractThread {

    private static Logger Log = Logger.getLogger(CheckRequiredInputWhenSaveDocumentThread.class);

    private AbstractSave save = null;
    /**
     * Starts true and is overwritten only when checkRequiredInput returns.
     */
    private boolean requiredCheck = true;

    public CheckRequiredInputWhenSaveDocumentThread(AbstractSave save) {
        super(save.getEFormViewer());
        this.save = save;
    }

    @Override
    protected void doInBackground() throws ThreadExitException {
        // The dialog is shown before the waits, so it stays visible while loading and auto temp
        // save finish.
        save.showProgressDialog(AbstractSave.REQUIRED_CHECK);
        save.waitToCompleteLoadingDocument();
        save.waitToCompleteAutoTempSave(); // 완료될 때까지 대기

        requiredCheck = save.checkRequiredInput();
    }

    @Override
    protected void doPreviousExecute() {

    }

    @Override
    protected void doPostExecute() {
        eFormViewer.getUIManager().dismissProgressDialog();
        // A failed check stops here: the save module's executeAfterRequiredCheck is not called.
        if(!requiredCheck) {
            eFormViewer.getSaveManager().getRequiredCheck().showRequiredErrorDialog();
        } else {
            save.executeAfterRequiredCheck();
        }
    }

    @Override
    protected void handleUncaughtException(Exception e) {
        // A stopped thread skips logging and the error dialog.
        if(isStopThread()) return;

        String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0196) + "\n" + e.getMessage();
        Log.error(logMessage, e);

        UIManager uiManager = save.getEFormViewer().getUIManager();
        uiManager.dismissProgressDialog();
        uiManager.showErrorDialog(logMessage);
    }

    @Override
    public void release() {
        super.release();
        // doPostExecute uses save, so release must come after it.
        save = null;
    }
}
