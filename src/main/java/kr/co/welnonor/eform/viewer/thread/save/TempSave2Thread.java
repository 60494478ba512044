/*
 * Runs the second kind of temporary save and reports what it produced. It waits for document
 * loading and any auto temp save, shows progress, then fills the viewer's shared ResultData with
 * the outputs the run options ask for: a temp file, data XML as a path or as inline text, images
 * and a PDF. The result is sent to the toolkit unless the document was opened locally. An
 * EFormException is caught and stored in saveFail and errorMessage, which doPostExecute hands to
 * executeAfterSave. handleUncaughtException fills the same fields for other exceptions and then
 * calls doPostExecute itself.
 */
package kr.co.welnonor.eform.viewer.thread.save;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.save.TempSaveFailException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.module.save.TempSave2;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

import org.apache.log4j.Logger;

public class TempSave2Thread extends AbstractThread {

    private static Logger Log = Logger.getLogger(TempSave2Thread.class);

    private TempSave2 tempSave2 = null;
    /**
     * Passed unchanged to executeAfterSave; nothing else in this class reads it.
     */
    private boolean showNextDocumentOpenDialog = false;
    /**
     * saveFail and errorMessage are written only by the catch block or handleUncaughtException and
     * read only in doPostExecute; errorMessage stays empty when no failure occurs.
     */
    private boolean saveFail = false;
    private String errorMessage = "";

    /**
     * tempSave2 must be non-null, because getEFormViewer is called on it before any field is set.
     */
    public TempSave2Thread(TempSave2 tempSave2, boolean showNextDocumentOpenDialog) {
        super(tempSave2.getEFormViewer());
        this.tempSave2 = tempSave2;
        this.showNextDocumentOpenDialog = showNextDocumentOpenDialog;
    }

    @Override
    protected void doInBackground() throws ThreadExitException {
        Log.debug("TempSave2Thread 실행");

        // The document state is read only after both waits return, so it is taken once loading and
        // auto temp save have finished.
        tempSave2.waitToCompleteLoadingDocument();
        tempSave2.showProgressDialog(AbstractSave.TEMP_SAVE2);
        tempSave2.waitToCompleteAutoTempSave(); // 완료될 때까지 대기

        DocumentState tempSaveDocumentState = tempSave2.getTempSaveDocumentState(DocumentState.TempSave2);

        ResultData resultData = eFormViewer.getResultData();
        // The viewer's single ResultData is reused: it is reset first, then given the result code
        // and the recorder file list before the try block, so these two values are present even
        // when a later step fails.
        resultData.reset();
        resultData.setResultCode(ResultCode.TEMP_SAVE2);
        resultData.setAudioPath(eFormViewer.getRecorder().getFileList());

        try {
            RunOption runOption = eFormViewer.getRunOption();

            // 임시저장 파일 결과값
            if(runOption.isReturnTempDocumentOnTempSave2()) {
                // The document state found above decides what is saved, and the run option decides
                // whether the temp file is compressed.
                resultData.setTempFilePath(tempSave2.saveTempFile(tempSaveDocumentState, runOption.isCompressionTempSave2()));
            }

            // dataXml 결과값
            if(runOption.isReturnDataXmlOnTempSave2()) {
                // One option controls both calls. When it is true, saveDocumentAsXmlData writes a
                // file and the returned string is stored as a path. When it is false, the returned
                // string is stored as the XML text itself.
                String xml = tempSave2.saveDocumentAsXmlData(runOption.isDataXmlSaveAsFileOnTempSave2(), true);
                if(runOption.isDataXmlSaveAsFileOnTempSave2())
                    resultData.setDataXmlPath(xml);
                else
                    resultData.setDataXml(xml);
            }

            // 이미지 결과값
            if(runOption.isReturnImageOnTempSave2()) {
                resultData.setImagePath(tempSave2.saveAsImageFiles());
            }

            // pdf 결과값
            if(tempSave2.isReturnPdfOnTempSave2()) {
                resultData.setPdfPath(tempSave2.saveAsPdfFile());
            }

            // For a locally opened document the results stay only in ResultData.
            if(!eFormViewer.getViewerState().isLocalOpen())
                tempSave2.sendResultDataToToolkit(resultData);

        } catch (EFormException e) {
            // Only EFormException is caught here; any other exception leaves doInBackground.
            saveFail = true;

            // A TempSaveFailException message is shown as is. Any other EFormException is prefixed
            // with the localized error-code text and a blank line.
            if(e instanceof TempSaveFailException)
                errorMessage = e.getMessage();
            else
                errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0035) + "\n\n" + e.getMessage();
            Log.error(e.getMessage(), e);
        }
    }

    @Override
    protected void doPreviousExecute() {

    }

    @Override
    protected void doPostExecute() {
        tempSave2.executeAfterSave(saveFail, errorMessage, showNextDocumentOpenDialog);
    }

    @Override
    protected void handleUncaughtException(Exception e) {
        // A stopped thread records nothing and never reaches executeAfterSave.
        if(isStopThread()) return;

        saveFail = true;

        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0035) + "\n\n" + e.getMessage();
        Log.error(errorMessage, e);
        // This explicit call makes sure executeAfterSave still runs, with saveFail set to true.
        doPostExecute();
    }

    @Override
    public void release() {
        super.release();
        // doPostExecute uses tempSave2, so release must come after it.
        tempSave2 = null;
    }
}
