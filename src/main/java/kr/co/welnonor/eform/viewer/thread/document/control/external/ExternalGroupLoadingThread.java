/*
 * Reloads an external group control in the background. When the control sits in a repeat section,
 * it also reloads every other matching external group there. It is registered with the thread
 * manager in doPreviousExecute and removed again either in doPostExecute, after the view is
 * refreshed, or in handleUncaughtException, after an error dialog.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.external;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 외부 그룹 로딩 쓰레드
 */
public class ExternalGroupLoadingThread extends AbstractThread {
    private static Logger Log = Logger.getLogger(ExternalGroupLoadingThread.class);

    /** 외부 그룹 컨트롤 */
    private ExternalGroup externalGroup = null;

    /**
     * @param externalGroup 외부 그룹 컨트롤
     */
    public ExternalGroupLoadingThread(ExternalGroup externalGroup) {
        super(externalGroup.getEFormViewer());
        this.externalGroup = externalGroup;
    }

    @Override
    protected void doInBackground() throws ThreadExitException {
        // Marks the control as reloading before its own load runs.
        externalGroup.setReLoadStart(true);

        //자신을 로딩한다.
        externalGroup.loadExternalGroup();

        //반복 섹션 내부에 포함되어 있다면
        if (externalGroup.getParentSection() instanceof IRepeatSection) {
            // Copies are reloaded only when the control's own load did not fail, so a failing
            // source does not start loads across the section.
            if (!externalGroup.isLoadFail()) {
                //반복 섹션내에서 자신을 제외한 동일한 컨트롤을 모두 찾아서
                ArrayList<AbstractControl> controlList = eFormViewer.getDocumentFinder().findControlListInRepeatSection(externalGroup);
                // Removing the control itself keeps it from loading a second time if the finder
                // returned it.
                controlList.remove(externalGroup);

                //리로드를 실행한다.
                for (AbstractControl control : controlList) {
                    ((ExternalGroup) control).loadExternalGroup();
                }
            }
        }
    }

    @Override
    protected void doPostExecute() {
        //뷰를 리프레시한다.
        eFormViewer.getUIManager().refreshExpressView();

        //쓰레드 해제
        eFormViewer.getThreadManager().removeControlLoadThread(this);
    }

    @Override
    protected void doPreviousExecute() {
        //쓰레드 등록
        eFormViewer.getThreadManager().addControlLoadThread(this);
    }

    @Override
    protected void handleUncaughtException(Exception e) {
        // A stopped thread returns here, before the dialog and before removeControlLoadThread.
        if (isStopThread()) {
            return;
        }

        // Unlike the other threads' messages, this resource text is used as a format pattern that
        // receives the exception message as its argument.
        String stringId = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0181);
        String message = String.format(stringId, e.getMessage());
        Log.error(message, e);

        eFormViewer.getUIManager().showErrorDialog(message);
        eFormViewer.getThreadManager().removeControlLoadThread(this);
    }

    @Override
    public void release() {
        super.release();
        // Drops the control reference once the thread is finished with it.
        externalGroup = null;
    }
}
