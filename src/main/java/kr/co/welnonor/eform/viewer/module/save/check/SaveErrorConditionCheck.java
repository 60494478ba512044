package kr.co.welnonor.eform.viewer.module.save.check;

import android.app.Activity;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.condition.save.SaveErrorCondition;

import org.apache.log4j.Logger;

/**
 * 저장 오류 조건 체크
 */
public class SaveErrorConditionCheck implements IRelease {
    
    private static Logger Log = Logger.getLogger(SaveErrorConditionCheck.class);

    /**
     * 현재 페이지 번호
     */
    private int pageNumber = 0;

    /**
     * 현재 페이지 인덱스
     */
    private int pageIndex = 0;

    /**
     * 뷰어 객체
     */
    private EFormViewer eFormViewer = null;

    /**
     * 생성자
     * 
     * @param eFormViewer 뷰어 객체
     */
    public SaveErrorConditionCheck(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
    }

    /**
     * 문서 저장 오류 조건 체크
     * 
     * @return 저장 오류에 해당하는지 여부
     */
    private boolean checkDocumentSaveErrorCondition() {
        boolean error = false;

        String condition = eFormViewer.getDocument().getFormSection().getSaveErrorCondition();

        // A null or empty condition means no check, which counts as no error.
        if(condition != null && !condition.equals("")) {
            SaveErrorCondition saveErrorCondition = new SaveErrorCondition(pageNumber, pageIndex, eFormViewer);
            error = checkSaveErrorCondition("Document", saveErrorCondition);
        }

        return error;
    }

    /**
     * 외부 그룹 저장 오류 조건 체크
     * 
     * @return 저장 오류에 해당하는지 여부
     */
    private boolean checkExternalGroupSaveErrorCondition() {
        boolean error = false;

        // 문서의 외부 그룹 리스트 순회
        for(ExternalGroup externalGroup : eFormViewer.getDocument().getExternalGroupList()) {
            String condition = externalGroup.getSaveErrorCondition();

            if(condition != null && !condition.equals("")) {
                SaveErrorCondition saveErrorCondition = new SaveErrorCondition(externalGroup, pageNumber, pageIndex, eFormViewer);
                error = checkSaveErrorCondition("ExternalGroup(" + externalGroup.getId() + ")", saveErrorCondition);

                if(error) { // 오류가 발생한 경우 이후의 검증은 중단
                    break;
                }
            }
        }

        return error;
    }

    /**
     * 페이지 템플릿 저장 오류 조건 체크
     * 
     * @return 저장 오류에 해당하는지 여부
     */
    private boolean checkPageTemplateSaveErrorCondition() {
        boolean error = false;

        // 페이지 템플릿 정보 리스트 순회
        for(PageTemplateInformation pageTemplateInformation : eFormViewer.getDocumentFinder().getPageTemplateManager()
                .getPageTemplateInformationList()) {
            String condition = pageTemplateInformation.getPageTemplate().getSaveErrorCondition();

            if(condition != null && !condition.equals("")) {
                SaveErrorCondition saveErrorCondition = new SaveErrorCondition(
                    pageTemplateInformation.getPageTemplate(),
                    pageNumber,
                    pageIndex,
                    eFormViewer
                );

                error = checkSaveErrorCondition("PageTemplate(" + pageTemplateInformation.getPageTemplate().getId() + ")", saveErrorCondition);

                if(error) { // 오류가 발생한 경우 이후의 검증은 중단
                    break;
                }
            }
        }

        return error;
    }

    /**
     * 저장 오류 조건 실행
     * 
     * @param errorTitle    오류 제목
     * @param condition     저장 오류 조건
     * @return              저장 오류에 해당하는지 여부
     */
    private boolean checkSaveErrorCondition(String errorTitle, SaveErrorCondition condition) {
        // 조건 실행 중 예외가 발생하면 오류로 처리
        boolean error = true;

        // A condition that failed to initialize is reported and counted as an error without being
        // executed.
        if(condition.hasConditionInitializeErrorOccurred()) {
            showErrorDialog(
                errorTitle,
                ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0026)
            );

            return true;
        }

        // Only EFormException is caught. In that case error stays true, so a failed evaluation is
        // reported as an error just like a met condition. Any other exception propagates.
        try {
            error = condition.executeSaveErrorCondition();
        } catch (EFormException e) {

            // 오류 메시지
            String errorMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0025);

            // 찾지 못한 정보가 있는 경우 오류 메시지에 추가
            if(condition.getNotFoundInformationList().size() > 0) {
                // Lists the information the condition could not resolve after the base message.
                errorMessage += "\n" + ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0025_log_01)
                             + condition.getNotFoundInformationList().toString();
            }

            // 조건의 오류 메시지가 있는 경우 오류 메시지에 추가
            if(!condition.getErrorMessage().equals("")) {
                errorMessage += "\n" + condition.getErrorMessage();
            }

            // 다이얼로그 표시
            showErrorDialog(errorTitle, errorMessage);

            // The exception is logged after the dialog is queued; the dialog itself runs later on
            // the UI thread.
            Log.error(e.getMessage(), e);
        }

        return error;
    }
    
    /**
     * 오류 다이얼로그 표시
     * 
     * @param errorTitle        오류 제목
     * @param errorContent      오류 내용
     */
    private void showErrorDialog(String errorTitle, String errorContent) {
        // The resource string is a format that takes the title, such as Document or
        // PageTemplate(<id>). The detail text follows on the next line.
        String content = String.format(
            ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0025_log_02),
            errorTitle
        ) + "\n" + errorContent;

        showErrorDialog(content);
    }

    /**
     * 저장 오류 조건 체크
     * 
     * @return 오류 여부
     */
    public boolean checkSaveErrorConditions() {
        // 현재 페이지 정보 사용
        pageIndex = eFormViewer.getViewerState().getCurrentPageIndex();
        // Page index and number are captured before any condition is built, since every
        // SaveErrorCondition receives them.
        pageNumber = eFormViewer.getDocumentFinder().findPageSectionByIndex(pageIndex).getPageNumber();

        // The order is document, then external groups, then page templates. Evaluation stops at
        // the first error, so at most one error dialog is shown per call.
        boolean error = false;

        // 문서 저장 오류 조건 체크
        error = checkDocumentSaveErrorCondition();

        // 외부 그룹 저장 오류 조건 체크
        if(!error) {
            error = checkExternalGroupSaveErrorCondition();
        }

        // 페이지 템플릿 저장 오류 조건 체크
        if(!error) {
            error = checkPageTemplateSaveErrorCondition();
        }

        return error;
    }

   /**
    * 리소스 해제
    */
    @Override
    public void release() {
        eFormViewer = null;
    }
    
    /**
     * UI 스레드에서 오류 다이얼로그 표시
     */
    private void showErrorDialog(final String content) {
        // The context must be an Activity. The dialog is posted to the UI thread so the checks can
        // run from another thread. The runnable reads the viewer field when it runs, not when it
        // is posted.
        Activity activity  = (Activity)eFormViewer.getContext(); 
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eFormViewer.getUIManager().showErrorDialog(content);
            }
        });
    }
}
