/*
 * Collects controls that fail their own validation check on every page, in page order, and keeps
 * them in a list shared with showValidationErrorDialog. checkValidation must run before
 * showValidationErrorDialog, which marks each failing control, joins their messages into the
 * dialog text, shows the dialog and brings the first failing control into view. The dialog is
 * fetched from the viewer's UI manager at construction, and dismissing it makes the viewer usable
 * again.
 */
package kr.co.welnonor.eform.viewer.module.save.check;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;

/**
 * 올바름 체크
 */
public class ValidationCheck implements IRelease {
    
    /**
     * 올바름 오류가 있는 컨트롤 리스트
     */
    private ArrayList<IValidation> validationErrorControlList = null;
    
    /**
     * 올바름 오류 Dialog
     */
    private ConfirmDialog validationErrorDialog = null;

    /**
     * 뷰어 객체
     */
    private EFormViewer eFormViewer = null;

    /**
     * 생성자
     */
    public ValidationCheck(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        initialize();
    }
    
    /**
     * 올바름 체크에 실패한 컨트롤 리스트 반환
     * 
     * @return 올바름 체크에 실패한 컨트롤 리스트
     */
    private ArrayList<IValidation> getValidationErrorControlList(ArrayList<IValidation> controlList) {
        ArrayList<IValidation> validationErrorControlList = new ArrayList<IValidation>();
        for(IValidation validationControl : controlList) {
            // Controls whose checkValidation returns false are collected in input-list order.
            if(!validationControl.checkValidation()) {
                validationErrorControlList.add(validationControl);
            }
        }
        return validationErrorControlList;
    }

    /**
     * 초기화
     */
    private void initialize() {
        validationErrorDialog = eFormViewer.getUIManager().getValidationErrorDialog();
        validationErrorDialog.setDismissEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                // Dismissing the dialog makes the viewer usable again.
                eFormViewer.getViewerState().setCanUseViewer(true);
            }
        });
    }

    /**
     * 올바름 오류가 발생한 컨트롤의 Error 플래그 설정
     * 
     * @param requiredInputControlList 올바름 오류 컨트롤 리스트
     */
    private void refreshValidationControlErrorFlag(ArrayList<IValidation> requiredInputControlList) {
        for(IValidation requiredInputControl : requiredInputControlList) {
            requiredInputControl.setValidationCheckError(true);
        }
    }

    /**
     * 올바름 체크 
     */
    public boolean checkValidation() {
        // A new list each call keeps results from accumulating across checks.
        this.validationErrorControlList = new ArrayList<IValidation>();
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        // Iterating ordering pages puts the earliest failing control first, which is where the
        // dialog later scrolls.
        for(OrderingPage orderingPage : documentFinder.getPageManager().getOrderingPageList()) {
            PageSection pageSection = documentFinder.findPageSectionById(orderingPage.getId());
            ArrayList<IValidation> controlList = getValidationErrorControlList(pageSection.getValidationControlList());
            validationErrorControlList.addAll(controlList);
        }
        
        boolean valid = false;
        if(validationErrorControlList.size() > 0){
            valid = false;
        }else{
            valid = true;
        }
        return valid;
    }

    /**
     * 올바름 오류 Dialog 표시 여부
     * 
     * @return 올바름 Dialog 호출 여부
     */
    public boolean isValidationErrorDialogShowing() {
        return validationErrorDialog.isShowing();
    }

    /**
     * 리소스 해제
     */
    @Override
    public void release() {
        if(validationErrorDialog != null) {
            validationErrorDialog.release();
            validationErrorDialog = null;
        }

        if(validationErrorControlList != null) {
            validationErrorControlList.clear();
            validationErrorControlList = null;
        }

        eFormViewer = null;
    }

    /**
     * 올바름 오류 Dialog 표시
     */
    public void showValidationErrorDialog() {
        // 올바름 오류가 발생한 컨트롤 플래그 설정
        refreshValidationControlErrorFlag(validationErrorControlList);

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        // contents 조합
        String contents = "";
        String checkContents = "";
        // Controls with an empty value message are flagged but add no text.
        for(IValidation validation : validationErrorControlList) {
            String validationMessage = validation.getValidationErrorMessageOfValue();
            if(validationMessage.equals("")) {
                continue;
            }

            AbstractControl control = (AbstractControl)validation;
            IRepeatSection parentGroup = control.getParentSection() instanceof IRepeatSection ? (IRepeatSection)control.getParentSection() : null;

            // Inside a repeat section, a control id is reported once per enclosing external group,
            // keyed "|id-groupId|", or "|id-본문|" with no group. Example: field "age" in three rows
            // of group G yields one message.
            if(parentGroup != null) {
                AbstractControl externalGroup = documentFinder.getExternalGroupContainThisControl(control);
                String prevCheckContent = String.format("|%s-%s|", control.getId(), (externalGroup == null ? "본문" : externalGroup.getId()));
                if(checkContents.contains(prevCheckContent)) {
                    continue;
                }

                checkContents += prevCheckContent;
            }

            // Every message ends with a newline; the final one is trimmed below. Example: "A\nB\n"
            // becomes "A\nB".
            contents += validationMessage + "\n";

        }

        if(contents.length() > 0) {
            contents = contents.substring(0, contents.length()-1);
        }  

        // The express view is refreshed so the error flags show behind the dialog.
        eFormViewer.getUIManager().refreshExpressView();

        validationErrorDialog.setContents(contents);

        validationErrorDialog.show();

        // The dialog is shown even with an empty list; only scrolling needs a control.
        if(validationErrorControlList.size() == 0) {
            return;
        }

        // 올바르지 않은 컨트롤로 스크롤
        AbstractControl control = (AbstractControl)validationErrorControlList.get(0);
        int pageIndex = control.getParentSection().getPageIndex();

        // If the control is on another page, the flipper moves there with it; otherwise the
        // current page just scrolls to it.
        if(eFormViewer.getViewerState().getCurrentPageIndex() != pageIndex) {
            eFormViewer.getViewFlipper().moveToSpecificPage(pageIndex, control);
        }else{
            control.changeScrollToControl();
        }
    }
}
