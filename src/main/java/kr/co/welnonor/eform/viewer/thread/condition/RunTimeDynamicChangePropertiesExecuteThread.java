/*
 * Applies a control's dynamic property changes off the main thread, then updates the viewer on the
 * main thread. doInBackground only calls executeDynamicChangeProperties, which catches every
 * exception and forwards it to exceptionHandler for an error dialog, so doPostExecute still runs
 * after such a failure. doPostExecute then updates page visibility and navigation, refreshes
 * changed control attributes, raises the completion event, and rebuilds views for header/footer
 * and input-order changes. The completion event is also raised from handleUncaughtException.
 */
package kr.co.welnonor.eform.viewer.thread.condition;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.condition.ConditionInitializeException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.manager.InputControlOrderViewManager;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.manager.ViewFlipper;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.thread.document.section.PageSectionCameraLoadingThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;

import org.apache.log4j.Logger;

public class RunTimeDynamicChangePropertiesExecuteThread extends AbstractThread {

    private static Logger Log = Logger.getLogger(RunTimeDynamicChangePropertiesExecuteThread.class);

    private AbstractControl control = null;
    private AbstractDynamicChangeProperties dynamicChangeProperties = null;

    /**
     * Message.what values that exceptionHandler maps to error strings.
     */
    private final int CONDITION_INITIALIZE = 0;
    private final int DYNAMIC_CHANGE_PROPERTIES_EXECUTE = 1;

    private Event<IEventHandler> dynamicChangePropertiesCompleteEvent = null;
    
    /**
     * <code>exceptionHandler</code>
     * <p>제어반 속성 재설정 과정에서 발생한 예외를 오류 대화상자로 표시한다.</P>
     */
    private Handler exceptionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Exception exception = (Exception) message.obj;
            
            // Defaults to error code 0081, so only CONDITION_INITIALIZE switches it to 0080.
            int errorId = R.string.clip_eform_error_code_0081;
            if (message.what == CONDITION_INITIALIZE)
            {
                errorId = R.string.clip_eform_error_code_0080;
            }
            else if (message.what == DYNAMIC_CHANGE_PROPERTIES_EXECUTE)
            {
                errorId = R.string.clip_eform_error_code_0081;
            }
            eFormViewer.getUIManager().showExceptionErrorDialog(
                    exception, errorId);
        };
    };

    /**
     * @param control
     * @param dynamicChangeProperties
     * @param dynamicChangePropertiesCompleteEventHandler
     */
    public RunTimeDynamicChangePropertiesExecuteThread(AbstractControl control,
            AbstractDynamicChangeProperties dynamicChangeProperties, IEventHandler dynamicChangePropertiesCompleteEventHandler)
    {
        // The parent constructor registers this thread with the viewer's thread manager, so
        // control and its viewer must be non-null.
        super(control.getEFormViewer());
        this.control = control;
        this.dynamicChangeProperties = dynamicChangeProperties;

        // Event 핸들러 설정
        dynamicChangePropertiesCompleteEvent = new Event<IEventHandler>();
        dynamicChangePropertiesCompleteEvent.setEventHandler(dynamicChangePropertiesCompleteEventHandler);
    }

    @Override
    protected void doPreviousExecute() {

    }

    /**
     * <code>executeDynamicChangeProperties</code>
     * <p>동적 속성을 반영한다</p>
     */
    private void executeDynamicChangeProperties()
    {
        try
        {
            // An error already recorded while the conditions were initialised is thrown here, so
            // it takes the CONDITION_INITIALIZE path below instead of executing the changes.
            if (dynamicChangeProperties.hasConditionInitializeErrorOccurred()) throw new ConditionInitializeException(context);

            dynamicChangeProperties.executeDynamicChangeProperties();
        }
        catch (Exception exception)
        {   
            Message message = new Message();
            // Starts as the control-id line. Both branches build around it so that the log and the
            // dialog name the control that triggered the change.
            String errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007_log_03), control.getId());
            
            // An initialise error keeps its own type and has its message extended. Every other
            // exception is replaced by a DynamicChangePropertiesExecuteException, whose message
            // carries the original message only as text.
            if (exception instanceof ConditionInitializeException)
            {
                message.what = CONDITION_INITIALIZE;
                message.obj = exception;
                errorMessage = exception.getMessage() + "\n" + errorMessage;
                ((ConditionInitializeException) exception).setErrorMessage(errorMessage);
            }
            else
            {
                DynamicChangePropertiesExecuteException reconstructionException = new DynamicChangePropertiesExecuteException(context);               
                message.what = DYNAMIC_CHANGE_PROPERTIES_EXECUTE;
                
                String dynamicChangePropertiesExecuteExceptionMessage = reconstructionException.getMessage() + "\n" + errorMessage;
                // For example, with two unresolved entries the message becomes, each on its own
                // line: the wrapper text, the control-id line, the not-found label, the list's
                // toString such as [a, b], and finally the formatted original message.
                if (dynamicChangeProperties.getNotFoundInformationList().size() > 0)
                {
                    dynamicChangePropertiesExecuteExceptionMessage += 
                            "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007_log_02) + 
                            "\n" + dynamicChangeProperties.getNotFoundInformationList().toString();
                }
                
                dynamicChangePropertiesExecuteExceptionMessage +=
                        "\n" + String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007_log_04), exception.getMessage());
                
                reconstructionException.setErrorMessage(dynamicChangePropertiesExecuteExceptionMessage);
                message.obj = reconstructionException;
                errorMessage = dynamicChangePropertiesExecuteExceptionMessage; 
            }
            
            // The original exception is logged as the cause, while the dialog receives the rebuilt
            // exception.
            Log.error(errorMessage, exception);
            // Hands the dialog to the main thread, because this method runs on the worker.
            exceptionHandler.sendMessage(message);
        }
    }

    /**
     * <code>handlePageHiddenPropertyChanged</code>
     * <p>동적속성 중 Page hidden 속성이 변경되었다면 처리한다.</P>
     */
    private void handlePageHiddenPropertyChanged()
    {
        // Page ordering, page-template ordering, total page count and page-count fields are all
        // refreshed before the flipper, so the flipper works from the new page list.
        if (dynamicChangeProperties.isPageHiddenPropertyChanged())
        {
            DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
            PageManager pageManager = documentFinder.getPageManager();
            pageManager.refreshOrderingPageList();

            PageTemplate parentPageTemplate = documentFinder.getPageTemplateContainPageContainThisControl(control);
            if (parentPageTemplate != null)
            {
                parentPageTemplate.getPageTemplatePageManager().refreshOrderingPageList(pageManager.getOrderingPageList());
            }

            eFormViewer.getViewerState().setTotalPageCount(pageManager.getTotalNormalPageCount());
            eFormViewer.getDocumentFinder().getDocument().refreshControlMappingPageCountRelationField();

            ViewFlipper viewFlipper = eFormViewer.getViewFlipper();
            viewFlipper.refreshPage();

            int moveToPageIndex = 0;
            // 표시->숨김 으로 변경될 경우 현재 화면에 보여줄 페이지의 Index를 구하는 로직이다.
            if (control.getParentSection().getParentPageSection().getPageHidden())
            {
                int currentPageIndex = viewFlipper.getPageIndex();
                int lastPageIndex = viewFlipper.getLastPageIndex();

                // When the control's page has become hidden, the current index is clamped to the
                // new last index. For example, current 5 with last index 4 moves to 4, while
                // current 2 stays 2.
                moveToPageIndex = currentPageIndex > lastPageIndex ? lastPageIndex : currentPageIndex;
            }
            // 숨김->표시 로 변경될 경우 해당 section이 포함되어 있는 페이지의 Index를 구한다.
            else
            {
                // When the page has become visible, the flipper jumps to the page holding the
                // control's section, looked up by page id.
                moveToPageIndex = pageManager.findPageIndexById(control.getParentSection().getPageId());
            }

            viewFlipper.moveToSpecificPage(moveToPageIndex);
        }
    }

    /**
     * <code>loadCameraCache</code>
     * <p>카메라 캐시 재생성을 수행한다.</p>
     */
    private void loadCameraCache()
    {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        int currentPageIndex = eFormViewer.getViewerState().getCurrentPageIndex();
        // Uses the page at the viewer's current index, not the control's own page.
        PageSection pageSection = documentFinder.findPageSectionByIndex(currentPageIndex);

        // 카메라 캐시 파일이 있고 로딩 작업이 완료되지 않은 상태에서는 캐시 재 로딩 작업 수행한다.
        if (pageSection.isCameraCacheFile() && pageSection.isCameraDataLoadComplete() == false)
        {
            // The reload runs on its own thread, and only when a cache file exists and the earlier
            // load did not complete.
            new PageSectionCameraLoadingThread(pageSection).start();
        }
    }

    /**
     * <code>refreshControlAttributes</code>
     * <p>제어반의 속성을 재설정한다.</p>
     */
    private void refreshControlAttributes()
    {
        // LinkedHashMap keeps insertion order, so controls are refreshed in the order their
        // changes were recorded.
        LinkedHashMap<AbstractControl, ArrayList<String>> changedAttributeMap = dynamicChangeProperties.getChangedAttributeMap();
        Iterator<AbstractControl> iterator = changedAttributeMap.keySet().iterator();

        while (iterator.hasNext())
        {
            // This local variable shadows the control field. The triggering control is refreshed
            // separately, at the end of doPostExecute.
            AbstractControl control = iterator.next();
            ArrayList<String> attributeList = changedAttributeMap.get(control);

            control.refreshAttributes(attributeList);
            Log.debug(control.getId() + ": " + attributeList);
        }
    }

    @Override
    protected void doInBackground() throws ThreadExitException {
        // Never throws ThreadExitException itself, because every exception is caught inside.
        executeDynamicChangeProperties();
    }

    @Override
    protected void doPostExecute() {
        // Runs first, so page lists and the current page are settled before attributes are
        // refreshed and listeners are notified.
        handlePageHiddenPropertyChanged();

        refreshControlAttributes();
        // Raised before the express-view, header/footer and input-order refreshes below, so the
        // handler runs while those are still pending.
        dynamicChangePropertiesCompleteEvent.raiseEvent(this, null);

        UIManager uiManager = eFormViewer.getUIManager();
        uiManager.refreshExpressView();

        // 머리말/꼬리말 사용 여부가 변경된 경우 컨트롤 뷰를 재생성한다.
        // 그리고 현재 페이지가 카메라 캐시를 사용하고 있을 경우 카메라 캐시 로딩 작업을 수행한다.
        if (dynamicChangeProperties.isUseHeaderChanged() || dynamicChangeProperties.isUseFooterChanged())
        {
            // Control views are rebuilt before the camera cache of the current page is checked.
            eFormViewer.getControlViewManager().refreshControlView();
            loadCameraCache();
        }

        // 입력 제어반 순서 재설정
        if (dynamicChangeProperties.isInputControlOrderRefreshing())
        {
            InputControlOrderViewManager inputControlOrderViewManager =
                    eFormViewer.getInputControlOrderViewManager();

            // The list is rebuilt first, then the open order view and its buttons are refreshed
            // from it.
            inputControlOrderViewManager.refreshInputControlList();

            // 조건처리에 의한 Input Control 순서변경시 순서관리 화면이 열려져 있을 경우에는 추가된 내용을 적용한다.
            eFormViewer.getUIManager().refreshInputControlOrderView();
            inputControlOrderViewManager.refreshButton();
        }

        // While the signature dialog's apply thread is running, the method returns early, which
        // leaves the progress dialog open and skips refreshTouchView.
        if (control instanceof SignatureInput)
        {
            CustomDialog customDialog = ((SignatureInput) control).getCustomDialog();
            if (customDialog != null &&
                customDialog.getSignatureCustomDialog() != null &&
                customDialog.isRunningSignatureApplyThread())
            {
                // 서명 적용 스레드가 실행 중이면 진행 대화상자를 닫지 않는다.
                return;
            }
        }

        uiManager.dismissProgressDialog();
        this.control.refreshTouchView();
    }

    @Override
    protected void handleUncaughtException(Exception e) {
        // Nothing is reported once the worker is interrupted or the viewer has finished.
        if (isStopThread()) return;

        String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0081)
                + "\n" + e.getMessage();
        Log.error(message, e);

        UIManager uiManager = eFormViewer.getUIManager();

        uiManager.dismissProgressDialog();
        uiManager.showErrorDialog(message);
        // Raises the same completion event as doPostExecute, so the handler is also called on this
        // failure path.
        dynamicChangePropertiesCompleteEvent.raiseEvent(this, null);
    }

    @Override
    public void release() {
        // The parent clears the viewer, context and start/end handlers first. The properties
        // object is released only if it is still held, so a second call releases nothing more.
        super.release();

        control = null;
        if (this.dynamicChangeProperties != null) {
            this.dynamicChangeProperties.release();
            this.dynamicChangeProperties = null;
        }
        this.dynamicChangePropertiesCompleteEvent = null;
        this.exceptionHandler = null;
    }
}
