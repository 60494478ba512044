/*
 * Base for the viewer's save modules. executeSave runs only while the viewer's canUseViewer flag
 * is set; it clears the flag and hands off to doSave, which subclasses override. Helpers build the
 * outputs (XML data, temp file, image files, PDF). sendResultDataToToolkit hands results to the
 * provider and waits for its answer, and executeAfterSave then cleans up, warns, opens the next
 * document or exits. executeAfterCheck takes the outcome of the load-failure, required, validation
 * and error-condition checks. Progress dialogs and page moves are posted through main-looper
 * handlers so any thread can trigger them, while the wait methods block their caller by sleeping.
 */
package kr.co.welnonor.eform.viewer.module.save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.TempSaveCheck;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.ProgressStyle;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainValue;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.imagesave.SaveImageFailException;
import kr.co.welnonor.eform.viewer.exception.save.ImageDataSaveFailException;
import kr.co.welnonor.eform.viewer.exception.save.PdfSaveFailException;
import kr.co.welnonor.eform.viewer.exception.save.SaveFailException;
import kr.co.welnonor.eform.viewer.exception.save.TempSaveFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.manager.SaveManager;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.save.check.CheckRequiredInputWhenSaveDocumentThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.DocumentSaveUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * @brief 저장 관련 동작 수행
 */
public abstract class AbstractSave implements IRelease {

    /**
     * Static and protected, so every subclass logs through this one logger named after
     * AbstractSave.
     */
    protected static Logger logger = Logger.getLogger(AbstractSave.class);

    //진행바 변수
    public final static int TEMP_SAVE = 1;
    /**
     * These codes, together with TEMP_SAVE above, travel as Message.what through
     * showProgressDialog into showProgress, where each of the eight codes has its own case.
     */
    public final static int SAVE = 2;
    public final static int REQUIRED_CHECK = 3;
    public final static int READY = 4;
    public final static int TEMP_SAVE2 = 5;
    public final static int AUTO_TEMP_SAVE = 6;
    public final static int SAVE_ERROR_CONDITION = 7;
    public final static int PEN_DRAWING_SAVE = 8;
    /** 진행바를 표시 하기 위해 UI작업을 위임하기 위한 핸들러 */
    private Handler showProgressHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so a background save thread can ask for a progress dialog by
        // posting a code instead of touching the UI itself.
        public void handleMessage(Message msg) {
            showProgress(msg.what);
        }
    };
    /** 로드 실패한 컨트롤이 있는 페이지로 이동하기 위해 사용 */
    private Handler pageMoveHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries a page index, posted by isInitializeControlError for the first page
            // that holds a control that failed to load.
            eFormViewer.getViewFlipper().moveToSpecificPage(msg.what);
        }
    };
    /**
     * Set by the constructor and nulled by release; every method here reads it, so none may run
     * after release.
     */
    protected EFormViewer eFormViewer = null;

    /**
     * These flags default to false and are set only by initializePdfSaveOption; an empty or
     * unparsable option leaves all three false.
     */
    private boolean returnPdfOnSave = false;
    private boolean returnPdfOnTempSave = false;
    private boolean returnPdfOnTempSave2 = false;

    /**
     * The PDF options are read once here, so later changes to the run option are not picked up by
     * this instance.
     */
    public AbstractSave(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        initializePdfSaveOption();
    }

    /**
     * 로드 완료되지 않은 컨트롤 아이디 리스트를 반환한다.
     */
    private String getLoadFailControlIdList() {
        // Walks pages in their ordering and gathers the id of each control that failed to load,
        // keeping only the first occurrence of an id.
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        ArrayList<OrderingPage> pageList = documentFinder.getPageManager().getOrderingPageList();

        ArrayList<String> idList = new ArrayList<String>();
        for (OrderingPage page : pageList) {
            PageSection pageSection = documentFinder.findPageSectionById(page.getId());
            ArrayList<AbstractControl> loadFailControlList = pageSection.getLoadFailControlList();

            for (AbstractControl control : loadFailControlList) {
                String id = control.getId();
                // Without this check an id listed on two pages would be reported twice.
                if (! idList.contains(id)) {
                    idList.add(id);
                }
            }
        }

        // ArrayList.toString gives the bracketed form, e.g. ids a and b become "[a, b]"; with no
        // failures the result is "[]".
        return idList.toString();
    }

    /**
     * PDF 파일 저장 옵션 초기화
     */
    private void initializePdfSaveOption() {
        RunOption runOption = eFormViewer.getRunOption();
        String pdfSaveOption = runOption.getPdfSaveOption();
        // An empty option string means no PDF returns, so the three flags stay false.
        if (pdfSaveOption.equals("")) return;

        try {
            // Expected shape: {"save-pdf": {"save": true, "temp-save": false, "temp-save2":
            // true}}; a missing or null key leaves that flag at its current value.
            JSONObject pdfOption = new JSONObject(pdfSaveOption);

            if (! pdfOption.isNull("save-pdf")) {
                JSONObject savePdfOption = pdfOption.getJSONObject("save-pdf");
                if (! savePdfOption.isNull("save")) returnPdfOnSave = savePdfOption.getBoolean("save");
                if (! savePdfOption.isNull("temp-save")) returnPdfOnTempSave = savePdfOption.getBoolean("temp-save");
                if (! savePdfOption.isNull("temp-save2")) returnPdfOnTempSave2 = savePdfOption.getBoolean("temp-save2");
            }

        } catch (Exception e) {
            // Any parse or type error is logged with error code 0157, formatted with the exception
            // message.
            String errorMessage = ResourceConverterUtility.getStringById(
                    eFormViewer.getContext(),
                    R.string.clip_eform_error_code_0157);
            errorMessage = String.format(errorMessage, e.getMessage());

            logger.error(errorMessage, e);

            // All three flags go back to false, including any already set before the failing key,
            // so a partly read option never takes effect.
            returnPdfOnSave = false;
            returnPdfOnTempSave = false;
            returnPdfOnTempSave2 = false;
        }
    }

    /**
     * 진행바 표시
     */
    private void showProgress(int progress) {
        ProgressStyle progressStyle = eFormViewer.getUiStyle().getProgressStyle();
        UIManager uiManager = eFormViewer.getUIManager();

        // TEMP_SAVE, SAVE and TEMP_SAVE2 take their title and text from the UI style; the other
        // codes use fixed string resources; an unknown code shows nothing.
        switch (progress) {
            case TEMP_SAVE :
                uiManager.showProgressDialog(progressStyle.getTempSaveTitle(), progressStyle.getTempSaveContents());
                break;
            case SAVE :
                uiManager.showProgressDialog(progressStyle.getSaveTitle(), progressStyle.getSaveContents());
                break;
            case REQUIRED_CHECK :
                uiManager.showProgressDialog(R.string.clip_eform_progress_required_item_check_title, R.string.clip_eform_progress_required_item_check_contents);
                break;
            case TEMP_SAVE2 :
                uiManager.showProgressDialog(progressStyle.getTempSave2Title(), progressStyle.getTempSave2Contents());
                break;
            case AUTO_TEMP_SAVE :
                uiManager.showProgressDialog(R.string.clip_eform_progress_auto_temp_save_title, R.string.clip_eform_progress_auto_temp_save_contents);
                break;
            case SAVE_ERROR_CONDITION :
                uiManager.showProgressDialog(R.string.clip_eform_progress_save_error_condition_check_title, R.string.clip_eform_progress_save_error_condition_check_contents);
                break;
            case PEN_DRAWING_SAVE :
                uiManager.showProgressDialog(R.string.clip_eform_progress_drawing_save_drawing_title, R.string.clip_eform_progress_drawing_save_drawing_contents);
                break;
            case READY :
                uiManager.showProgressDialog(R.string.clip_eform_progress_save_preparation_title, R.string.clip_eform_progress_save_preparation_contents);
                break;
        }
    }

    /**
     * Deletes the data XML, the temp file and the image files recorded in the result data;
     * executeAfterSave calls it on error before resetting the result data.
     */
    protected void deleteSaveFiles() {
        ResultData resultData = eFormViewer.getResultData();

        FileUtility.deleteFile(resultData.getDataXmlPath());
        FileUtility.deleteFile(resultData.getTempFilePath());
        FileUtility.deleteFiles(resultData.getImagePath());
    }

    /**
     * 저장 가능 여부 확인 쓰레드 시작
     */
    protected void startRequiredCheckThread() {
        // The check runs on a new thread, not on the caller's, and receives this module.
        new CheckRequiredInputWhenSaveDocumentThread(this).start();
    }

    /**
     * 필수 체크 항목 체크
     */
    public boolean checkRequiredInput() {
        SaveManager saveManager = eFormViewer.getSaveManager();

        // Delegates to the SaveManager's required check; its result is the value later passed in
        // as isCheckRequiredInput.
        return saveManager.getRequiredCheck().checkRequiredInput(true);
    }

    /**
     * 저장 오류 조건 체크
     */
    public boolean checkSaveErrorCondition() {
        SaveManager saveManager = eFormViewer.getSaveManager();

        return saveManager.getSaveErrorConditionCheck().checkSaveErrorConditions();
    }

    /**
     * 유효성 체크 항목 체크
     */
    public boolean checkValidation() {
        SaveManager saveManager = eFormViewer.getSaveManager();

        return saveManager.getValidationCheck().checkValidation();
    }

    /**
     * 필수 입력 체크, 유효성 체크 진행 후 결과에 따른 처리
     */
    public void executeAfterCheck(boolean isLoadFailControlList, boolean isCheckRequiredInput, boolean isCheckValidation, boolean isCheckSaveErrorCondition) {
        // Once the viewer has finished, no dialog is shown.
        if (CommonUtility.isViewerFinished(eFormViewer)) return;

        // A load failure outranks every other check: the ids are logged with code 0146, the
        // prevent-process dialog is shown, and canUseViewer is not restored here.
        if (isLoadFailControlList) {
            DialogStyle dialogStyle = eFormViewer.getUiStyle().getDialogStyle();
            String title = dialogStyle.getPreventProcessTitle();
            String contents = dialogStyle.getPreventProcessContents();

            String errorMessage = ResourceConverterUtility.getStringById(
                    eFormViewer.getContext(),
                    R.string.clip_eform_error_code_0146);
            errorMessage = String.format(errorMessage, getLoadFailControlIdList());

            logger.error(errorMessage);

            UIManager uiManager = eFormViewer.getUIManager();
            uiManager.showErrorDialog(title, contents);
            return;
        }

        SaveManager saveManager = eFormViewer.getSaveManager();

        // Only the first failing check shows a dialog, and the required check comes before
        // validation. A save error condition has already shown its own message, so the viewer is
        // only re-enabled for the next save.
        if (! isCheckRequiredInput) {
            saveManager.getRequiredCheck().showRequiredErrorDialog();
        } else if (! isCheckValidation) {
            saveManager.getValidationCheck().showValidationErrorDialog();
        } else if (isCheckSaveErrorCondition) {
            // Example: required true, validation true, error condition true reaches only this
            // line; with required false, only the required dialog shows, whatever the other flags
            // are.
            eFormViewer.getViewerState().setCanUseViewer(true);
        }
    }

    /**
     * 저장결과를 바탕으로 해야할 목록을 수행한다.
     */
    public void executeAfterSave(boolean hasError, String errorMessage, boolean useSound) {
        // Order of handling: finished viewer, progress dismissal, error, expired session, provider
        // result, then next document or exit; each earlier case returns before the later ones.
        if (CommonUtility.isViewerFinished(eFormViewer)) return;
        ViewerState viewerState = eFormViewer.getViewerState();

        UIManager uiManager = eFormViewer.getUIManager();
        // Dismissed first so no progress dialog stays up behind whichever dialog or exit follows.
        uiManager.dismissProgressDialog();

        //에러 발생한 경우
        if (hasError) {
            // On error the written files are removed before the result data is reset, and the
            // error dialog shows the given message.
            deleteSaveFiles();
            eFormViewer.getResultData().reset();
            uiManager.showErrorDialog(errorMessage);
            return;
        }

        //세션이 만료된 경우
        if (eFormViewer.getViewerState().isExpiredSession()) {
            // The expired flag is set by sendResultDataToToolkit when the session was no longer
            // valid.
            uiManager.showWarningDialog(R.string.clip_eform_dialog_expired_session_contents);
            return;
        }

        //Local 오픈이 아니고 처리 결과가 OK가 아닌 경우 경고를 표시한다
        ProviderController provider = eFormViewer.getProviderController();

        // Documents opened locally skip the provider result check.
        if (!viewerState.isLocalOpen()) {
            // equalsIgnoreCase on a null type returns false, so a null type also lands here and
            // its message is replaced by "ProcessType Null Value"; the viewer is re-enabled for
            // another attempt.
            if (!"OK".equalsIgnoreCase(provider.getProcessType())) {
                String type = provider.getProcessType();
                String errMsg = eFormViewer.getProviderController().getMessage();
                if (type == null) {
                    errMsg = "ProcessType Null Value";
                }
                uiManager.showWarningDialog(errMsg);
                viewerState.setCanUseViewer(true);
                return;
            }
        }

        //다음 문서가 있는 경우 다음 문서 로드를 위한 대화상자를 띄운다
        if (viewerState.hasNextDocument() && useSound) {
            // With a next document, useSound true asks through the dialog and false loads the next
            // document at once.
            eFormViewer.getSaveManager().getNextDocumentOpenDialog().show();
        //다음 문서가 있지만 다음 문서 로드를 위한 대화상자를 사용하지 않는 경우 다음 문서를 로드한다
        } else if (viewerState.hasNextDocument() && !useSound) {
            eFormViewer.loadNextDocument();
        //다음 문서가 없는 경우 공용뷰어를 종료한다
        } else {
            eFormViewer.exit();
        }
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void executeAfterRequiredCheck() {

    }

    /**
     * 저장 모듈 수행
     */
    public void executeSave() {
        ViewerState viewerState = eFormViewer.getViewerState();
        // Guards against re-entry: a second call while the flag is false returns, and the flag is
        // cleared before doSave so later taps are dropped until something sets it back to true, as
        // executeAfterCheck and executeAfterSave do on some paths.
        if (! viewerState.getCanUseViewer()) return;

        viewerState.setCanUseViewer(false);
        // The base doSave does nothing, so only a subclass override performs a save.
        doSave();
    }

    public EFormViewer getEFormViewer() {
        return eFormViewer;
    }

    /**
     * 임시저장된 문서의 상태를 반환한다
     *
     * @param defaultState 기본 상태
     */
    public DocumentState getTempSaveDocumentState(DocumentState defaultState) {
        // Returns PatientTempSave as soon as one PAT or GUA touch control implementing
        // IContainValue holds a non-null, non-empty value; otherwise defaultState is returned
        // unchanged.
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        ArrayList<AbstractTouchControl> controlList = documentFinder.getDocumentTotalTouchControlList();

        for (AbstractTouchControl control : controlList) {
            JobType jobType = control.getJobType();

            if (jobType != JobType.PAT && jobType != JobType.GUA) continue;
            if (! (control instanceof IContainValue)) continue;

            IContainValue containValue = (IContainValue) control;
            Object value = containValue.getValue();

            // equals("") only matches an empty String; values of other types use their own equals
            // and count as filled.
            if (value == null || value.equals("")) continue;

            defaultState = DocumentState.PatientTempSave;
            break;
        }

        return defaultState;
    }

    /**
     * 컨트롤 초기화 오류 상태인지 확인한다<br>
     *
     * 오류 발생 시 오류 발생한 컨트롤을 갖고 있는 페이지로 이동시키고<br>
     * 해당 컨트롤을 포커싱한다
     *
     * @param saveType 검사를 필요로 하는 저장 유형
     *
     * @return true : 저장하지 말아야할 조건, false : 무시 및 종료 가능한 조건
     */
    public boolean isInitializeControlError(SaveType saveType) {
        // Only save types listed in the run option are checked; every other type returns false at
        // once.
        RunOption runOption = eFormViewer.getRunOption();

        boolean isPreventSave = runOption.getPreventSaveAtInitializationError().contains(saveType);

        if (isPreventSave) {
            DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
            ArrayList<OrderingPage> pageList = documentFinder.getPageManager().getOrderingPageList();

            // Waits, polling every 100 ms, until no control load thread is alive so the failure
            // lists are complete before the scan; this blocks the calling thread.
            while (eFormViewer.getThreadManager().hasAliveControlLoadThread()) {
                CommonUtility.threadSleep(eFormViewer.getContext(), 100, 7);
            }

            // The first page in ordering with a failed control wins; later pages are not examined.
            for (OrderingPage page : pageList) {
                PageSection pageSection = documentFinder.findPageSectionById(page.getId());
                if (pageSection.getLoadFailControlList().size() <= 0) continue;

                FormViewMode formViewMode = eFormViewer.getUIManager().getToolbarManager().getFormViewMode();

                // The toolbar is switched back to Normal view mode before the page move whenever
                // it is in any other mode.
                if (formViewMode != FormViewMode.Normal) {
                    eFormViewer.getUIManager().getToolbarManager().updateFormViewMode(FormViewMode.Normal);
                }

                // The page move is queued on the main looper, while changeScrollToControl below
                // runs at once on the calling thread.
                pageMoveHandler.sendEmptyMessage(pageSection.getPageIndex());

                // Only the first failed control of that page is scrolled to.
                AbstractControl control = pageSection.getLoadFailControlList().get(0);
                control.changeScrollToControl();

                return true;
            }

            // Saving is blocked only when some page still has a failed control.
            return false;
        }

        return false;
    }

    /**
     * 저장시 생성된 PDF 파일을 공용뷰어를 호출하는 애플리케이션으로 전송하는지에 대한 설정값
     */
    public boolean isReturnPdfOnSave() {
        return returnPdfOnSave;
    }

    /**
     * 임시저장시 생성된 PDF 파일을 공용뷰어를 호출하는 애플리케이션으로 전송하는지에 대한 설정값
     */
    public boolean isReturnPdfOnTempSave() {
        return returnPdfOnTempSave;
    }

    /**
     * 임시저장2 시 생성된 PDF 파일을 공용뷰어를 호출하는 애플리케이션으로 전송하는지에 대한 설정값
     */
    public boolean isReturnPdfOnTempSave2() {
        return returnPdfOnTempSave2;
    }

    @Override
    public void release() {
        // After this, showProgressDialog and every method that reads eFormViewer would dereference
        // null, so release must be the last call.
        showProgressHandler = null;
        pageMoveHandler = null;
        eFormViewer = null;
    }

    /**
     * 이미지 파일 생성
     */
    public ArrayList<String> saveAsImageFiles() throws ImageDataSaveFailException {
        // A SaveImageFailException from the writer is rethrown as ImageDataSaveFailException; the
        // writer's list is returned as is.
        ImageFileWriter imageFileWriter = new ImageFileWriter(eFormViewer);

        try {
            return imageFileWriter.saveAsImageFiles();
        } catch (SaveImageFailException e) {
            throw new ImageDataSaveFailException(e, eFormViewer.getContext());
        }
    }

    /**
     * PDF 파일 생성
     */
    public String saveAsPdfFile() throws PdfSaveFailException {
        try {
            // The writer is built inside the try so an EFormException from its construction is
            // wrapped as PdfSaveFailException too.
            PdfWriter pdfWriter = new PdfWriter(eFormViewer);
            return pdfWriter.saveAsPdfFile().toString();
        } catch (EFormException e) {
            throw new PdfSaveFailException(e, eFormViewer.getContext());
        }
    }

    /**
     * 서식 저장 시 문서 저장
     *
     * @param isSave true : xml문서 파일 저장, false: 파일을 생성하지 않고 저장할 값을 반환
     */
    public String saveDocumentAsXmlData(boolean isSave, boolean compression) throws EFormException {
        // Compression and security come from the run option. Example: save file name doc1 gives
        // the work data directory plus /doc1.xml.
        RunOption runOption = eFormViewer.getRunOption();
        String fileName = eFormViewer.getSaveManager().getSaveFileName();

        String filePath = StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY + '/' + fileName + ".xml";

        SaveFileWriter saveFileWriter = new SaveFileWriter(filePath, runOption.isCompressionSave(),
                runOption.isSecureSave(), false, eFormViewer);

        // The writer is filled before the isSave choice, so both branches return the same content,
        // as a file or as a string.
        DocumentSaveUtility.saveData(eFormViewer, saveFileWriter);

        if (isSave) {
            saveFileWriter.writeToFile();
            File saveFile = new File(filePath);

            // A missing or zero-length file counts as failure and raises SaveFailException.
            if(saveFile.isFile() && saveFile.length() > 0){
                return saveFile.getAbsolutePath();
            } else {
                throw new SaveFailException(eFormViewer.getContext());
            }
        } else {
            // Nothing is written to disk in this branch.
            return saveFileWriter.getSaveString();
        }
    }

    /**
     * 임시 저장 파일 생성
     */
    public String saveTempFile(DocumentState documentState, boolean compression) throws EFormException {

        ViewerState viewerState = eFormViewer.getViewerState();

        // A compressed form forces compression on; a caller's true is never turned off here.
        if (eFormViewer.getFOSFinder().getForm(viewerState.getCurrentDocumentNumber()).isCompression()) {
            compression = true;
        }

        RunOption runOption = eFormViewer.getRunOption();

        // The document state is set before DocumentSaveUtility.tempSave runs.
        eFormViewer.getDocumentFinder().getDocument().setDocumentState(documentState);

        // Example: name doc1 gives doc1.eptz when compressed and doc1.ept otherwise.
        String fileName = eFormViewer.getSaveManager().getSaveFileName() +
                (compression ? ".eptz" : ".ept");

        String filePath = StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY + '/' + fileName;
        // With this option the same file name is placed in the app's private directory instead of
        // the work temp directory.
        if(runOption.isTempFileSaveOnPrivateFolder()) {
            File file = FileUtility.getFileFromPrivateDirectory(eFormViewer.getContext(), fileName);
            filePath = file.getAbsolutePath();
        }

        SaveFileWriter saveFileWriter = new SaveFileWriter(filePath, compression,
                runOption.isSecureTempSave(), runOption.isOpenOnlyDeviceGeneratesAnSecureTempFile(), eFormViewer);

        DocumentSaveUtility.tempSave(eFormViewer, saveFileWriter);
        saveFileWriter.writeToFile();

        File saveFile = new File(filePath);
        // A missing or empty temp file raises TempSaveFailException instead of returning a path.
        if(saveFile.isFile() && saveFile.length() > 0){
            return saveFile.getAbsolutePath();
        } else {
            throw new TempSaveFailException(eFormViewer.getContext());
        }
    }

    /**
     * toolkit에 결과 전달
     */
    public void sendResultDataToToolkit(ResultData resultData) {
        // After sending, polls every 500 ms while the session is valid and the process type is
        // "None" in any case; a null or any other type ends the wait.
        ProviderController providerController = eFormViewer.getProviderController();
        providerController.sendResultDataToToolkit(resultData);

        boolean isValidSession = providerController.validSession();

        while (providerController != null && isValidSession) {

            String processType = providerController.getProcessType();

            if (processType == null) break;
            if (! "None".equalsIgnoreCase(processType)) break;
            // Returns without touching viewer state if the viewer finished during the wait.
            if (CommonUtility.isViewerFinished(eFormViewer)) return;

            isValidSession = providerController.validSession();
            CommonUtility.threadSleep(eFormViewer.getContext(), 500, 10, resultData.getResultCode().toString());
        }

        if (CommonUtility.isViewerFinished(eFormViewer)) return;

        ViewerState viewerState = eFormViewer.getViewerState();
        // Example: validSession false on the first check skips the loop and marks the session
        // expired, which executeAfterSave then reports.
        viewerState.setExpiredSession(!isValidSession);
    }

    public void showProgressDialog(int progress) {
        // Posting lets a background thread show progress; the handler turns the code into a dialog
        // on the main thread.
        showProgressHandler.sendEmptyMessage(progress);
    }

    /**
     * 자동 임시저장이 완료될때 까지 대기하는 메서드
     */
    public void waitToCompleteAutoTempSave() {
        // Polls every 200 ms and logs each round; the method returns only after the flag becomes
        // true.
        while (! eFormViewer.getViewerState().isCompleteAutoTempSave()) {
            CommonUtility.threadSleep(eFormViewer.getContext(), 200, 18);
            logger.debug("자동 임시 저장 완료되었는지 확인하는 중 " + eFormViewer.getViewerState().isCompleteAutoTempSave());
        }
    }

    /**
     * 문서 전체가 로드될 때까지 대기한다
     */
    public void waitToCompleteLoadingDocument() {

        ViewerState viewerState = eFormViewer.getViewerState();
        // 디버깅용 태그
        int tag = System.identityHashCode(viewerState);
        // Counts polls so that only every tenth one is logged.
        int loopCnt = 0;
        while (! viewerState.isCompleteLoadingDocument()) {
            CommonUtility.threadSleep(eFormViewer.getContext(), 200, 8);

            // 10회마다 로그 출력
            if(++loopCnt % 10 == 0) {
                logger.debug("서식 전체가 로드 되었는지 확인하는 중 waitToCompleteLoadingDocument flag"
                    + viewerState.isCompleteLoadingDocument()
                    + "thread=" + Thread.currentThread().getName()
                    + " identity=" + tag);
            }
        }
        logger.debug("waitToCompleteLoadingDocument completed flag" + viewerState.isCompleteLoadingDocument() + "thread=" + Thread.currentThread().getName() + " identity=" + tag);

    }




    /**
     * 임시 저장 조건 확인
     */
    protected boolean shouldTempSave(TempSaveCheck saveType){

        // && binds tighter than ||: Always gives true, LastPage gives true only on the last page,
        // and any other value gives false.
        boolean isLastPage = eFormViewer.getViewFlipper().isLastPage();
        return (saveType == TempSaveCheck.Always || saveType == TempSaveCheck.LastPage && isLastPage);
    }

    /**
     * 저장을 수행한다 (하위 클래스에서 구현)
     */
    protected void doSave(){
    }
}
