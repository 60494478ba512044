/*
 * Finds required-input controls whose input is not valid, either on the current page or on every
 * page in page order, depending on the form's required mode, and keeps them in a list that the
 * check methods and showRequiredErrorDialog share. Callers run checkRequiredInput first;
 * showRequiredErrorDialog then reads that list, marks each control as errored, builds the dialog
 * text from their messages, shows the dialog and brings the first failing control into view. The
 * dialog is fetched from the viewer's UI manager at construction, and dismissing it makes the
 * viewer usable again.
 */
package kr.co.welnonor.eform.viewer.module.save.check;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 * 필수 입력 오류 체크
 */
public class RequiredCheck implements IRelease {

    /**
     * 오류가 있는 필수 입력 컨트롤 리스트
     */
    private ArrayList<IRequiredInput> requiredInputErrorControlList = null;

    /**
     * 필수 입력 오류 Dialog
     */
    private ConfirmDialog requiredErrorDialog = null;

    /**
     * 뷰어 객체
     */
    private EFormViewer eFormViewer = null;

    /**
     * 생성자
     */
    public RequiredCheck(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        initialize();
    }
    
    /**
     * 입력값이 올바르지 않음 tag 를 가지고 있는 필수 입력 컨트롤 리스트 반환
     * 
     * @return 입력값이 올바르지 않음 tag 를 가지고 있는 필수 입력 컨트롤 리스트
     */
    private ArrayList<IRequiredInput> getRequiredInputErrorControlList(ArrayList<IRequiredInput> controlList) {
        ArrayList<IRequiredInput> requiredInputErrorControlList = new ArrayList<IRequiredInput>();
        for(IRequiredInput requiredInputControl : controlList) {
            // While the document is in PatientTempSave state, controls of job type DOC are
            // skipped, so they never count as errors in that state.
            if(((AbstractControl)requiredInputControl).getJobType() == JobType.DOC
                && eFormViewer.getDocumentFinder().getDocument().getDocumentState() == DocumentState.PatientTempSave){
                continue;
            }
            // Only controls reporting invalid input are collected, kept in the order of the input
            // list.
            if(!requiredInputControl.isInputValid()) {
                requiredInputErrorControlList.add(requiredInputControl);
            }
        }
        return requiredInputErrorControlList;
    }

    /**
     * 초기화
     */
    private void initialize() {
        // The dialog is fetched once here and reused by every later showRequiredErrorDialog call.
        requiredErrorDialog = eFormViewer.getUIManager().getRequiredInputErrorDialog();
        requiredErrorDialog.setDismissEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                // Checking disables viewer use until the user closes the dialog; dismissal turns
                // it back on.
                eFormViewer.getViewerState().setCanUseViewer(true);
            }
        });
    }

    /**
     * 필수 입력 오류가 발생한 컨트롤의 Error 플래그 설정
     * 
     * @param requiredInputControlList 필수 입력 컨트롤 리스트
     */
    private void refreshRequiredInputControlErrorFlag(ArrayList<IRequiredInput> requiredInputControlList) {
        for(IRequiredInput requiredInputControl : requiredInputControlList) {
            requiredInputControl.setRequiredInputCheckError(true);
        }
    }
    
    /**
     * 모든 페이지의 필수 입력 체크
     */
    public boolean checkAllPageRequiredInput() {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        
        // Walking the ordering page list keeps the collected controls in page order, so the first
        // element is the earliest failing control that showRequiredErrorDialog scrolls to.
        for(OrderingPage orderingPage : documentFinder.getPageManager().getOrderingPageList()) {
            PageSection pageSection = documentFinder.findPageSectionById(orderingPage.getId());
            ArrayList<IRequiredInput> controlList = getRequiredInputErrorControlList(pageSection.getRequiredInputControlList());
            // Appends to the shared list instead of replacing it, so the list must be fresh before
            // this runs, as checkRequiredInput makes it.
            requiredInputErrorControlList.addAll(controlList);
        }
        
        boolean valid = false;
        if(requiredInputErrorControlList.size() > 0){
            valid = false;
        }else{
            valid = true;
        }
        return valid;
    }

    /**
     * 페이지의 필수 입력 체크
     * 
     * @param pageSection 페이지
     * @return 페이지 내 필수 입력 여부 체크 결과
     */
    public boolean checkPageRequiredInput(PageSection pageSection) {
        // Replaces the shared list, so only this page's failing controls remain for the dialog.
        requiredInputErrorControlList = getRequiredInputErrorControlList(pageSection.getRequiredInputControlList());

        if(requiredInputErrorControlList.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 필수 입력 체크 
     * 
     * @param lastCheck 마지막 페이지 여부
     */
    public boolean checkRequiredInput(boolean lastCheck) {
        // The list is reset before any mode check, so an early return below still leaves an empty,
        // non-null list for the dialog.
        requiredInputErrorControlList = new ArrayList<IRequiredInput>();
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        Document document = documentFinder.getDocument();

        boolean valid = true;

        // 필수 체크 모드 확인
        RequiredMode requiredMode = document.getFormSection().getRequiredMode();

        // In LastCheck mode, intermediate pages pass without checking; only the final check does
        // the work.
        if(!lastCheck && requiredMode == RequiredMode.LastCheck) {
            return true;
        }

        // 문서에 대해 필수 입력 체크를 해야하는 경우
        if(requiredMode != RequiredMode.None) {
            // Error visibility is switched on for the duration of the check and switched off again
            // after the switch.
            document.setRequiredInputErrorVisible(true);

            // 현재가 마지막 페이지인 경우 LastCheck 로 동작
            if(lastCheck) {
                // On the last page, PageCheck is promoted, so every page is checked. Example: mode
                // PageCheck with lastCheck true runs checkAllPageRequiredInput.
                requiredMode = RequiredMode.LastCheck;
            }

            switch(requiredMode) {
                case PageCheck: {
                    PageSection pageSection = documentFinder.findPageSectionByIndex(eFormViewer.getViewerState().getCurrentPageIndex());
                    valid = checkPageRequiredInput(pageSection);
                    break;
                }
                case LastCheck: {
                    valid = checkAllPageRequiredInput();
                    break;
                }
                // Any other mode leaves valid at true.
                default:
                    break;
            }

            document.setRequiredInputErrorVisible(false);
        }
        return valid;
    }

    /**
     * 필수 입력 Dialog 호출 여부
     * 
     * @return 필수 입력 Dialog 호출 여부
     */
    public boolean isRequiredErrorDialogShowing() {
        return requiredErrorDialog.isShowing();
    }

    /**
     * 리소스 해제
     */
    @Override
    public void release() {
        // Null checks let release run safely before any check or more than once.
        if(requiredInputErrorControlList != null) {
            requiredInputErrorControlList.clear();
            requiredInputErrorControlList = null;
        }

        if(requiredErrorDialog != null) {
            requiredErrorDialog.release();
            requiredErrorDialog = null;
        }

        eFormViewer = null;
    }

    /**
     * 필수 입력 오류 Dialog 표시
     */
    public void showRequiredErrorDialog() {
        // 필수 입력 오류가 발생한 컨트롤 플래그 설정
        refreshRequiredInputControlErrorFlag(requiredInputErrorControlList);

        // The run option decides whether messages are listed one per line or on one line separated
        // by commas.
        String delimiter;
        if(eFormViewer.getRunOption().isEnableRequiredErrorPopupContentsLineFeed()){
            delimiter = "\n";
        }else{
            delimiter = ", ";
        }

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        // contents 조합
        String contents = "";
        String checkContents = "";
        // Controls with an empty message are still flagged but add no text.
        for(IRequiredInput requiredControl : requiredInputErrorControlList) {
            if(requiredControl.getRequiredErrorMessage().equals("")) {
                continue;
            }

            AbstractControl control = (AbstractControl)requiredControl;
            IRepeatSection parentGroup = control.getParentSection() instanceof IRepeatSection ? (IRepeatSection)control.getParentSection() : null;

            // Controls inside a repeat section are deduplicated by a key of control id plus
            // enclosing external group id, or "본문" when there is none. Example: control "name"
            // repeated in two rows of group G both give "|name-G|", so its message appears once.
            if(parentGroup != null) {
                AbstractControl externalGroup = documentFinder.getExternalGroupContainThisControl(control);
                String prevCheckContent = String.format("|%s-%s|", control.getId(), (externalGroup == null ? "본문" : externalGroup.getId()));
                if(checkContents.contains(prevCheckContent)) {
                    continue;
                }

                checkContents += prevCheckContent;
            }
            // Each message is prefixed with the delimiter; the leading one is cut off afterwards.
            // Example: messages A and B with ", " give ", A, B", trimmed to "A, B".
            contents += delimiter + requiredControl.getRequiredErrorMessage() ;
        }

        if(contents.length() > 0)
            contents = contents.substring(delimiter.length()); 

        // The express view is refreshed so the flags set above are visible behind the dialog.
        eFormViewer.getUIManager().refreshExpressView();

        requiredErrorDialog.setContents(contents);

        requiredErrorDialog.show();

        // The dialog is shown even with no failing controls; only scrolling needs one.
        if(requiredInputErrorControlList.size() == 0) {
            return;
        }

        // 필수 입력 오류 컨트롤로 스크롤
        AbstractControl control = (AbstractControl)requiredInputErrorControlList.get(0);
        // The target page is the page index of the first failing control's parent section.
        int pageIndex = control.getParentSection().getPageIndex();

        // The view mode is forced to Normal before navigating to the control.
        if(eFormViewer.getUIManager().getToolbarManager().getFormViewMode() != FormViewMode.Normal) {
            eFormViewer.getUIManager().getToolbarManager().updateFormViewMode(FormViewMode.Normal);
        }

        // If the control is on another page, the flipper moves there with it; otherwise the
        // current page just scrolls to it.
        if(eFormViewer.getViewerState().getCurrentPageIndex() != pageIndex) {
            eFormViewer.getViewFlipper().moveToSpecificPage(pageIndex, control);
        }else{
            control.changeScrollToControl();
        }
    }
}
