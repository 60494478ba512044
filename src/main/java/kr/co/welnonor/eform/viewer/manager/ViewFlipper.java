/*
 * Tracks which page of the viewer's ordered page list is shown, and moves between pages when the
 * UI, the required-input check or callers ask for it. Each move sets pageIndex and tags the
 * ViewerActionEventData, then calls movePage. movePage either starts a section loading thread or
 * goes straight to executeAfterPageChange, which updates the toolbar, the toast, the toolkit event
 * and the attach popup, and applies any pending focus or scroll target. initialize must run before
 * any move, because it computes lastPageIndex and creates the event data. On the last page, a
 * forward move saves, opens the next-document confirm dialog or shows a toast, depending on the
 * run options.
 */
package kr.co.welnonor.eform.viewer.manager;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ViewerActionEventType;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ITotalPageCountChangeHandler;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.module.save.check.RequiredCheck;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.document.section.PageSectionCameraLoadingThread;
import kr.co.welnonor.eform.viewer.thread.document.section.PageSectionLoadingThread;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 * EFormViewer 의 현재 페이지에 대한 정보와 페이지 이동을 담당하는 클래스
 */
public class ViewFlipper implements IRelease, ITotalPageCountChangeHandler {

    /**
     * Zero-based index into the ordered page list. It is -1 until the first move, and it is the
     * index every move writes before calling movePage.
     */
    private int pageIndex = -1;//attachPage, 그 외 페이지 에서도 사용되는 pageIndex
    private int firstPageIndex = 0;
    /**
     * Set by refreshPage to page count minus one. With no pages it stays -1.
     */
    private int lastPageIndex = -1;
    /**
     * Shown as the total in the page move toast.
     */
    private int totalPageCount = 0;
    private PageSection pageSection = null;
    /**
     * Created by initialize and released in release. Every move writes its event type here, so
     * initialize must have run before the first move.
     */
    private ViewerActionEventData viewerActionEventData = null;
    /**
     * Input control to focus once the next page change completes. movePage(true) clears it; only
     * the moveToSpecificPage overload taking an IInputControl sets it.
     */
    private IInputControl activatedInputControlAfterMovingPage = null;

    //page move 후 해당 control로 즉시 scroll 하기 위한 변수
    private AbstractControl focusControl = null;

    //마지막 페이지에서 페이지 이동 시도시 오픈할 다음 eform 선택 dialog
    private ConfirmDialog nextDocumentOpenConfirmDialog = null;
    private EFormViewer eFormViewer = null;

    /**
     * Wires the confirm dialog at once, so the viewer's UIManager and UI style must already be
     * available when the flipper is built.
     */
    public ViewFlipper(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        initializeNextDocumentOpenConfirmDialog();
    }

    /**
     * 저장 실행
     */
    private void executeSave() {
        // Does nothing when the save manager has no save module.
        AbstractSave save = eFormViewer.getSaveManager().getSave();
        if (save != null) {
            save.executeSave();
        }
    }

    private void initializeNextDocumentOpenConfirmDialog() {

        // The dialog instance is owned by UIManager. Handlers are attached by button id string.
        nextDocumentOpenConfirmDialog = eFormViewer.getUIManager().getNextDocumentOpenConfirmDialog();

        nextDocumentOpenConfirmDialog.setButtonEventHandler("cancel", new IEventHandler<ButtonClickEventArgs>() {

            @Override
            public void eventReceived(Object source, ButtonClickEventArgs e) {
                // Reaches the dialog through the viewer's current flipper, not through the
                // enclosing instance.
                eFormViewer.getViewFlipper().nextDocumentOpenConfirmDialog.dismiss();
            }
        });

        DialogStyle dialogStyle = eFormViewer.getUiStyle().getDialogStyle();
        //refresh title, contents
        refreshNextDocumentOpenConfirmDialog();

        //show button
        if(dialogStyle.isMoveNextTempSave2ButtonVisible())
        {
            // Each optional button gets a handler only when the dialog style marks it visible.
            // Every handler dismisses the dialog before starting its save-and-load-next step.
            nextDocumentOpenConfirmDialog.setButtonEventHandler("tempsave2", new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object source, ButtonClickEventArgs e) {
                    eFormViewer.getViewFlipper().nextDocumentOpenConfirmDialog.dismiss();
                    eFormViewer.getSaveManager().getTempSave2().executeTempSave2AndLoadNextDocument();

                }
            });
        }

        if(dialogStyle.isMoveNextTempSaveButtonVisible())
        {
            nextDocumentOpenConfirmDialog.setButtonEventHandler("tempsave", new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object source, ButtonClickEventArgs e) {
                    eFormViewer.getViewFlipper().nextDocumentOpenConfirmDialog.dismiss();
                    eFormViewer.getSaveManager().getTempSave().executeTempSaveAndLoadNextDocument();
                }
            });
        }

        if(dialogStyle.isMoveNextSaveButtonVisible())
        {
            nextDocumentOpenConfirmDialog.setButtonEventHandler("save", new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object source, ButtonClickEventArgs e) {
                    eFormViewer.getViewFlipper().nextDocumentOpenConfirmDialog.dismiss();
                    eFormViewer.getSaveManager().getSave().executeSaveAndLoadNextDocument();
                }
            });
        }

        if(dialogStyle.isMoveNextMoveButtonVisible())
        {
            nextDocumentOpenConfirmDialog.setButtonEventHandler("move", new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object source, ButtonClickEventArgs e) {
                    eFormViewer.getViewFlipper().nextDocumentOpenConfirmDialog.dismiss();
                    // Loads the next document without running any save.
                    eFormViewer.loadNextDocument();
                }
            });
        }
    }

    /**
     * Restores the same values as the field initializers. lastPageIndex is then recomputed by
     * refreshPage.
     */
    private void initializePageIndex() {

        pageIndex = -1;
        firstPageIndex = 0;
        lastPageIndex = -1;
    }

    private void initializePageMoveEventHandler() {
        // Routes the UI's first, last, next and previous requests to the matching move methods, so
        // toolbar and swipe moves get the same checks as direct calls.
        eFormViewer.getUIManager().setPageMoveEventHandler(new IPageMoveEventHandler() {

            @Override
            public void onMoveToFirstPage(Object source) {
                moveToFirstPage();
            }

            @Override
            public void onMoveToLastPage(Object source) {
                moveToLastPage();
            }

            @Override
            public void onMoveToNextPage(Object source) {
                moveToNextPage();
            }

            @Override
            public void onMoveToPreviousPage(Object source) {
                moveToPreviousPage();
            }
        });
    }

    /**
     * 현재 pageIndex 의 페이지로 이동
     * 
     * @param isClearActivatedInputControl 이동 후 포커스할 입력 컨트롤 해제 여부
     */
    private void movePage(boolean isClearActivatedInputControl) {
        // Arrow, first and last moves pass true and drop any pending input focus. Specific-page
        // moves pass false because the caller has already set or cleared it.
        if (isClearActivatedInputControl) {
            activatedInputControlAfterMovingPage = null;
        }

        TouchManager touchManager = eFormViewer.getTouchManager();
        // Closes the touched control view and stops the active media player that belong to the
        // page being left.
        touchManager.dismissTouchedControlView();
        touchManager.clearActivateMediaPlayer();

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        //카메라 컨트롤 캐시 데이터 삭제
        if (pageSection != null && pageSection.getPageContentsSection() != null) {
            pageSection.getPageContentsSection().clearCameraData();
        }

        // Looked up by the already updated pageIndex. The code dereferences the result without a
        // null check.
        pageSection = documentFinder.findPageSectionByIndex(pageIndex);
        // An unloaded page is handed to PageSectionLoadingThread. executeAfterPageChange is not
        // called on this path.
        if (!pageSection.isLoadComplete()) {
            PageSectionLoadingThread sectionLoadingThread = new PageSectionLoadingThread(pageSection);
            sectionLoadingThread.start();

        } else {
            // Reset on every visit so that cached camera data is treated as not yet loaded before
            // the check below.
            pageSection.setCameraDataLoadComplete(false);//카메라컨트롤 캐시데이터 확인여부
            if (pageSection.isCameraCacheFile() && !pageSection.isCameraDataLoadComplete()) {
                new PageSectionCameraLoadingThread(pageSection).start();
            } else {
                executeAfterPageChange();
            }
        }
    }

    private void refreshNextDocumentOpenConfirmDialog()
    {
        DialogStyle dialogStyle = eFormViewer.getUiStyle().getDialogStyle();
        // Re-applies the title and contents from the current dialog style. initialize calls this
        // so a new document's style is picked up.
        nextDocumentOpenConfirmDialog.setTitle(dialogStyle.getMoveNextTitle());
        nextDocumentOpenConfirmDialog.setContents(dialogStyle.getMoveNextContents());
    }

    /**
     * 문서 내 N페이지 다음에 AttachPage가 있고 페이지 필수입력체크가 fail일경우 false 반환
     * 
     * @return
     */
    private boolean requiredCheckAtAttachPage() {

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        // Only applies in PageCheck required mode with a document open. Otherwise the method
        // returns true.
        if (documentFinder.getDocument() != null && documentFinder.getRequiredMode() == RequiredMode.PageCheck) {

            // Tests the page at the current index, meaning the page the user is leaving.
            boolean isAttachPage = (documentFinder.findPageSectionByIndex(pageIndex).getPageType() == PageType.Attach);
            if (isAttachPage) {
                // Example: pages 0 Normal and 1 Attach, current index 1. Page 0 is checked, and if
                // it fails the viewer moves back to page 0 and false is returned.
                PageSection previousNormalOrAnnexPageSection = documentFinder
                        .getPreviousNormalOrAnnexPage(pageIndex);

                if (previousNormalOrAnnexPageSection != null) {
                    RequiredCheck requiredCheck = eFormViewer.getSaveManager().getRequiredCheck();
                    boolean isPageRequiredInputSuccess = requiredCheck
                            .checkPageRequiredInput(previousNormalOrAnnexPageSection);

                    if (!isPageRequiredInputSuccess) {
                        // Goes through moveToSpecificPage, which drops any pending input focus
                        // before moving.
                        moveToSpecificPage(previousNormalOrAnnexPageSection.getPageIndex());
                    }
                    return isPageRequiredInputSuccess;
                }
            }
        }
        // Also returns true when the attach page has no earlier Normal or Annex page.
        return true;
    }

    /**
     * 페이지 변환 뒤 동작 실행
     */
    public void executeAfterPageChange() {

        UIManager uiManager = eFormViewer.getUIManager();
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        eFormViewer.getViewerState().setCurrentPageIndex(pageIndex);
        // The toolbar label is one-based. For example, pageIndex 2 on a non-Normal page becomes
        // the type's string plus " 3".
        String pageIndexInToolbar = String.valueOf(pageIndex + 1);// Add,ExceptSave, Control, Annex
        PageType pageType = pageSection.getPageType();

        if (pageType != PageType.Normal) {
            pageIndexInToolbar = PageType.convertToString(pageType) + " " + pageIndexInToolbar;
        }

        SaveManager saveManager = eFormViewer.getSaveManager();
        RunOption runOption = eFormViewer.getRunOption();

        // The toast is shown only when the option is on and neither the required-input nor the
        // validation error dialog is open, so the toast never covers an error.
        if (runOption.isShowNumberPopupOnPageMove()
                && !saveManager.getRequiredCheck().isRequiredErrorDialogShowing()
                && !saveManager.getValidationCheck().isValidationErrorDialogShowing()) {
            uiManager.showPageMoveToast(pageIndexInToolbar, String.valueOf(totalPageCount));
        }

        //페이지 이동 시 toolbar 페이지 표시 교체
        uiManager.setCurrentPageIndexInToolbar(pageIndexInToolbar);

        viewerActionEventData.setCurrentPageIndex(pageIndex + 1);
        // Equals totalPageCount, because refreshPage sets lastPageIndex from it.
        viewerActionEventData.setTotalPageCount(lastPageIndex + 1);

        // Event data goes to the toolkit only when the document was not opened locally.
        if (!eFormViewer.getViewerState().isLocalOpen()) {
            eFormViewer.getProviderController().sendViewerActionEventDataToToolkit(viewerActionEventData);
        }

        PageTemplate currentPageTemplate = documentFinder.findPageTemplateContainThisPage(pageSection);
        // An empty name is passed when the page belongs to no template.
        String templateName = (currentPageTemplate != null) ? currentPageTemplate.getName() : "";

        //overlap attach Image
        uiManager.refreshAttachPagePopupItems(pageSection.getIsDynamicAddPage(), templateName, pageSection.isReadOnly());

        //InputControl focus after moveToSpecificPage()
        if (activatedInputControlAfterMovingPage != null) {
            // Not cleared here, so the control stays pending until a later move clears or replaces
            // it.
            eFormViewer.getInputControlOrderViewManager().focusToControl(activatedInputControlAfterMovingPage);
        }

        // One-shot scroll target: it is cleared right after scrolling so later page changes do not
        // jump back to it.
        if (focusControl != null) {
            focusControl.changeScrollToControlImmediately();
            focusControl = null;
        }

    }

    public int getLastPageIndex() {
        return lastPageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 페이지 정보 및 페이지 이동 이벤트 초기화
     */
    public void initialize() {
        // Order matters: indices are reset, refreshPage then derives lastPageIndex from the
        // current page count, and only then are UI move events routed here.
        initializePageIndex();
        refreshPage();
        initializePageMoveEventHandler();
        // Nulled so the next movePage does not clear camera data on a section left over from the
        // previous document.
        pageSection = null;
        viewerActionEventData = new ViewerActionEventData();
        refreshNextDocumentOpenConfirmDialog();
    }

    /**
     * 마지막 페이지가 맞는지 확인
     * 
     * @return
     */
    public boolean isLastPage() {
        // Right after initialize with zero pages, both indices are -1, so this returns true.
        return (pageIndex == lastPageIndex);
    }

    /**
     * 첫 페이지로 페이지 이동
     */
    public void moveToFirstPage() {
        UIManager uiManager = eFormViewer.getUIManager();

        // Unlike the forward moves, this path runs no required-input check and no viewer-usable
        // check. Already on the first page only shows a toast.
        boolean isFirstPage = (pageIndex == firstPageIndex);
        if (isFirstPage) {
            uiManager.showAlertFirstPageToast();
        } else {
            pageIndex = firstPageIndex;
            viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MoveFirstPage);
            movePage(true);
        }
    }

    /**
     * 마지막 페이지로 페이지 이동
     */
    public synchronized void moveToLastPage() {
        // Ignored entirely while the viewer is marked unusable.
        if (!eFormViewer.getViewerState().getCanUseViewer()) {
            return;
        }

        RequiredCheck requiredCheck = eFormViewer.getSaveManager().getRequiredCheck();

        //arrow, swipe터치로 페이지 이동 불가 할때 페이지 필수입력 및 validation error check는 true
        if (eFormViewer.getRunOption().isPageTouchEnable()) {
            // The attach-page check runs first and may already have moved back to the failing page
            // before the error dialog is shown.
            if (!requiredCheckAtAttachPage() || !requiredCheck.checkRequiredInput(false)) {
                requiredCheck.showRequiredErrorDialog();
                return;
            }
        }

        UIManager uiManager = eFormViewer.getUIManager();

        boolean isLastPage = (pageIndex == lastPageIndex);

        if (isLastPage) {
            // With a next document available, the force-save option triggers a save in place of
            // the confirm dialog.
            if (eFormViewer.getViewerState().hasNextDocument()) {
                //지정된 eform key 를 가져와서 loadForm 을 다시 한다.
                RunOption runOption = eFormViewer.getRunOption();
                boolean isForceSave = runOption.isForceSaveToPerformBeforeMovingToTheNextDocument();
                if (isForceSave) {
                    executeSave();
                    return;
                } else {
                    nextDocumentOpenConfirmDialog.show();
                    return;
                }
            }

            uiManager.showAlertLastPageToast();
        } else {
            // Jumps straight to the end, skipping the required checks of the pages in between.
            pageIndex = lastPageIndex;
            viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MoveLastPage);
            movePage(true);
        }
    }

    /**
     * 다음 페이지로 페이지 이동
     */
    public synchronized void moveToNextPage() {

        if (!eFormViewer.getViewerState().getCanUseViewer()) {
            return;
        }

        RequiredCheck requiredCheck = eFormViewer.getSaveManager().getRequiredCheck();

        //arrow, swipe터치로 페이지 이동 불가 할때 페이지 필수입력 및 validation error check는 true
        if (eFormViewer.getRunOption().isPageTouchEnable()) {
            // The required check runs only when page touch is enabled and a RequiredCheck exists.
            if (requiredCheck != null) {
                if (!requiredCheckAtAttachPage() || !requiredCheck.checkRequiredInput(false)) {
                    requiredCheck.showRequiredErrorDialog();
                    return;
                }
            }
        }

        UIManager uiManager = eFormViewer.getUIManager();

        //문서 내의 다음 페이지로 이동
        if (pageIndex + 1 <= lastPageIndex) {
            pageIndex++;
            viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MoveNextPage);
            movePage(true);
        }

        //문서 내의 마지막 페이지에 있을 경우
        else {
            RunOption runOption = eFormViewer.getRunOption();
            //지정된 eform key 를 가져와서 loadForm 을 다시 한다.
            if (eFormViewer.getViewerState().hasNextDocument()) {
                boolean isForceSave = runOption.isForceSaveToPerformBeforeMovingToTheNextDocument();
                if (isForceSave) {
                    executeSave();
                    return;
                } else {
                    nextDocumentOpenConfirmDialog.show();
                    return;
                }
            }

            //마지막 페이지에서 다음 페이지 이동/swipe 할때마다 save event 발생
            else {
                // With no next document, this option fires a save on every forward attempt at the
                // last page in place of the toast.
                if (runOption.isCallSaveEventOnNextPageMoveAtLastPage()) {
                    executeSave();
                    return;
                }
            }

            uiManager.showAlertLastPageToast();
        }
    }

    /**
     * 이전 페이지로 페이지 이동
     */
    public void moveToPreviousPage() {

        UIManager uiManager = eFormViewer.getUIManager();

        // Going back runs no required-input check.
        if (pageIndex - 1 >= firstPageIndex) {
            pageIndex--;
            viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MovePreviousPage);
            movePage(true);
        } else {
            uiManager.showAlertFirstPageToast();
        }
    }

    /**
     * 특정 페이지로 페이지 이동
     * 
     * @param pageIndex
     */
    public void moveToSpecificPage(int pageIndex) {
        // Clears the pending input focus but leaves focusControl, so the overload that sets a
        // scroll target still works.
        activatedInputControlAfterMovingPage = null;

        // Used as given. The caller must pass an index between 0 and lastPageIndex.
        this.pageIndex = pageIndex;
        viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MoveSelectionPage);
        movePage(false);
    }

    @Override
    public void notifyTotalPageCountChange() {
        // Called when the total page count changes. It updates only the count and bounds, and the
        // current page is not reloaded.
        refreshPage();
    }

    /**
     * 페이지 정보가 변경되었을 때 또는 최초 로딩될 때 call 되는 메소드
     */
    public void refreshPage() {

        int pageCount = eFormViewer.getDocumentFinder().getPageManager().getOrderingPageListSize();
        totalPageCount = pageCount;
        UIManager uiManager = eFormViewer.getUIManager();
        uiManager.setTotalPageCountInToolbar(String.valueOf(pageCount));
        uiManager.setPageNavigationTextVisibility(true);
        // With zero pages this becomes -1.
        lastPageIndex = totalPageCount - 1;
    }

    /**
     * 변수 해제
     */

    @Override
    public void release() {

        pageSection = null;
        activatedInputControlAfterMovingPage = null;
        focusControl = null;
        if (viewerActionEventData != null) {
            viewerActionEventData.release();
            viewerActionEventData = null;
        }

        nextDocumentOpenConfirmDialog = null;
        // After release the flipper holds no viewer, so no method may be called on it again.
        eFormViewer = null;

    }

    /**
     * 특정 페이지로 이동 후 해당 컨트롤로 스크롤
     * 
     * @param pageIndex
     * @param abstractControl
     */
    public void moveToSpecificPage(int pageIndex, AbstractControl abstractControl) {
        // Set before delegating, because moveToSpecificPage(int) leaves focusControl alone. The
        // scroll happens in executeAfterPageChange.
        focusControl = abstractControl;
        moveToSpecificPage(pageIndex);
    }

    /**
     * 특정 페이지로 이동 후 해당 입력 컨트롤에 포커스
     * 
     * @param pageIndex
     * @param inputControl
     */
    public void moveToSpecificPage(int pageIndex, IInputControl inputControl) {
        // Stored so that movePage(false) keeps it, and executeAfterPageChange then focuses it.
        activatedInputControlAfterMovingPage = inputControl;

        this.pageIndex = pageIndex;
        viewerActionEventData.setViewerActionEventType(ViewerActionEventType.MoveSelectionPage);
        movePage(false);
    }
}
