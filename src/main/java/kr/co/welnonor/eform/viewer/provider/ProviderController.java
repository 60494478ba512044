/*
 * Acts as the viewer's side of a ContentProvider exchange with the Toolkit, keyed by one session
 * key. The constructor registers two observers, reads the FOS XML that the Toolkit stored in the
 * provider piece by piece, and then asks the provider to drop that list. Observer notifications
 * land on main-looper handlers: one refreshes processType and message through GET_PROCESS_STAT,
 * and the other calls forceExit on the viewer. The send methods copy the current form's identity
 * into a payload, wrap it in a Bundle with the session key and pass it through
 * ContentResolver.call; releaseObserver undoes the registrations.
 */
package kr.co.welnonor.eform.viewer.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.PrintEventData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.fos.Form;

import org.apache.log4j.Logger;

// Viewer에서 ContentProvider를 통해 Toolkit과 데이터를 주고받음
public class ProviderController {
    // 로깅 객체
    private static Logger logger = Logger.getLogger(ProviderController.class);

    // 로깅 태그 설정
    private static String TAG = ProviderController.class.getCanonicalName();
    /**
     * Last process type and message fetched from the provider; toolkitHandler overwrites both, and
     * resetProcessAndMessage restores these starting values.
     */
    private String processType = "None";
    private String message = "";
    private Context context = null;
    private String sessionKey = "";
    /**
     * Concatenated FOS XML, read once in the constructor; releaseObserver empties it.
     */
    private String fosXml = "";
    /**
     * Every call() goes to contentEFormUri; the other two URIs are only observed, one per session
     * and one shared force-exit URI.
     */
    private Uri contentEFormUri = null;
    private Uri contentEFormCallEventUri = null;
    private Uri forceExitEventUri = null;
    private ResultContentObserver resultContentObserver = null;
    private ForceExitObserver forceExitObserver = null;
    private EFormViewer eFormViewer = null;

    /**
     * Order matters: initializeProvider sets contentEFormUri, which the FOS read needs, and the
     * provider's FOS list is cleared only after it has been read. The handler fields are already
     * set here because field initializers run before the constructor body.
     */
    public ProviderController(Context context, String sessionKey, EFormViewer eFormViewer) {
        this.context = context;
        this.sessionKey = sessionKey;
        this.eFormViewer = eFormViewer;

        initializeProvider();

        fosXml = getFosXmlFromContentProvider();

        clearProviderInnerFosList();
    }

    private void clearProviderInnerFosList() {
        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putString("sessionKey", sessionKey);

        // The provider dispatches on the third argument, the action name, so the method string is
        // left empty.
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.CLEAR_FOS_LIST.toString(), paramFromViewer);
    }

    /**
     * Fetches the count first, then requests indexes 0 to count-1 one by one and appends each
     * piece in index order; the same Bundle is reused, so only fosListIndex changes between calls.
     * A count of 0 yields an empty string.
     */
    private String getFosXmlFromContentProvider() {
        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putString("sessionKey", sessionKey);

        // FOS리스트 개수를 가져옴
        Bundle resultFromToolkit = context.getContentResolver().call(contentEFormUri, "", ProviderAction.GET_FOS_LIST_COUNT.toString(), paramFromViewer);

        int fosListCount = resultFromToolkit.getInt("fosListCount");

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < fosListCount; i++) {
            paramFromViewer.putInt("fosListIndex", i);
            resultFromToolkit = context.getContentResolver().call(contentEFormUri, "", ProviderAction.GET_FOS_LIST_DATA.toString(), paramFromViewer);
            sb.append(resultFromToolkit.getString("fos"));
        }


        String resultFos = sb.toString();

        sb.setLength(0);

        Log.d(TAG, "getFosXmlFromContentProvider fos 사이즈 : [" + resultFos.length() + "]");
        return resultFos;
    }

    /**
     * Registers both observers with notifyForDescendants set to true, so changes to URIs under the
     * registered path also arrive. The call-event URI ends in the session key, so each viewer
     * session hears only its own events; the force-exit URI carries no key and reaches every
     * registered viewer.
     */
    private void initializeProvider() {
        //Eform Provider uri 설정
        contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
        contentEFormCallEventUri = Uri.parse("content://kr.co.welnonor.clipeform.data" + "/" + ProviderAction.EFORM_CALL_EVENT.toString() + "/" + sessionKey);

        resultContentObserver = new ResultContentObserver(toolkitHandler);

        context.getContentResolver().registerContentObserver(contentEFormCallEventUri, true, resultContentObserver);

        Log.d(TAG, "sessionKey Viewer [" + sessionKey + "]");

        forceExitEventUri = Uri.parse("content://kr.co.welnonor.clipeform.data" + "/" + ProviderAction.FORCE_EXIT);

        forceExitObserver = new ForceExitObserver(forceExitHandler);

        context.getContentResolver().registerContentObserver(forceExitEventUri, true, forceExitObserver);
    }

    /**
     * Runs on the main thread, where ResultContentObserver forwards onChange as message 0; the
     * message content is ignored, and each message triggers a fresh GET_PROCESS_STAT read for this
     * session that replaces processType and message.
     */
    private Handler toolkitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 툴킷에서 프로세스 타입값 전달받음
            logger.info("Toolkit -> Viewer ProcessType 갱신 확인");

            Bundle paramFromViewer = new Bundle();

            paramFromViewer.putString("sessionKey", sessionKey);

            Bundle resultFromToolkit = context.getContentResolver().call(contentEFormUri, "", ProviderAction.GET_PROCESS_STAT.toString(), paramFromViewer);

            processType = resultFromToolkit.getString("processType");
            message = resultFromToolkit.getString("message");

            logger.info("processType:[" + processType + "], message[" + message + "]");
        }
    };

    /**
     * Receives ForceExitObserver's message on the main thread and shuts the viewer down through
     * forceExit, whatever the message content.
     */
    private Handler forceExitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            logger.info("forceExit Called");
            eFormViewer.forceExit();
        }
    };

    /**
     * Uploads data in pieces of at most 400000 characters between DATA_UPLOAD_START, which empties
     * the provider's data list, and DATA_UPLOAD_END. For example, 900000 characters go as 400000,
     * 400000 and 100000, so three DATA_UPLOAD calls; empty data sends only the start and end
     * events.
     */
    private void sendDataToToolkit(String data) {
        logger.debug("sendDataToToolkit dataXml 사이즈 : [" + data.length() + "]");
        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putString("sessionKey", sessionKey);

        // Toolkit에 dataXml upload 시작 이벤트 날림
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.DATA_UPLOAD_START.toString(), paramFromViewer);

        int split = 400000;

        int uploadedLength = 0;

        String substring = data;

        // 400000 단위로 잘라서 Toolkit에 Data upload
        while (substring.length() > 0) {
            // split shrinks only on the last piece, when the remainder is shorter; that piece
            // consumes all of the remainder, so the loop ends at the next check.
            if (substring.length() < split) {
                split = substring.length();
            }

            paramFromViewer.putString("data", substring.substring(0, split));

            context.getContentResolver().call(contentEFormUri, "", ProviderAction.DATA_UPLOAD.toString(), paramFromViewer);

            uploadedLength += split;

            // Cuts from the original string by the running total rather than from the previous
            // remainder; both give the same tail.
            substring = data.substring(uploadedLength);
        }

        // Toolkit에 dataXml upload 종료 이벤트 날림
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.DATA_UPLOAD_END.toString(), paramFromViewer);
    }

    public String getFosXml() {
        return this.fosXml;
    }

    public String getMessage() {
        return message;
    }

    public String getProcessType() {
        return processType;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    /**
     * Unregisters each observer once; nulling the fields makes a second call skip them. Also drops
     * the FOS XML held in memory.
     */
    public void releaseObserver() {
        if (resultContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(resultContentObserver);
            resultContentObserver = null;
        }

        if (forceExitObserver != null) {
            context.getContentResolver().unregisterContentObserver(forceExitObserver);
            forceExitObserver = null;
        }

        fosXml = "";
    }

    public void resetProcessAndMessage() {
        message = "";
        processType = "None";
    }

    /**
     * Sends nothing when the viewer, its state or its FOS finder is missing, or when the session
     * has expired. Otherwise it stamps the current form's open sequence and name onto the data
     * when FOS is loaded and a document is current (number not -1), then hands the data to the
     * provider under SET_PENDRAWING_DATA.
     */
    public void sendPenDrawingDataToToolkit(PenDrawingData penDrawingData) {
        if (eFormViewer == null
                || eFormViewer.getViewerState() == null || eFormViewer.getViewerState().isExpiredSession()
                || eFormViewer.getFOSFinder() == null) {
            return;
        }

        // 로드되어 있는 문서가 있다면, 이벤트 정보를 전달한다.
        if (eFormViewer.getFOSFinder().getFos() != null
                && eFormViewer.getViewerState().getCurrentDocumentNumber() != -1) {
            final Form form = eFormViewer.getFOSFinder().getCurrentForm();
            penDrawingData.setFormOpenSequence(form.getOpenSequence());
            penDrawingData.setFormName(form.getName());
        }

        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putSerializable("penDrawingData", penDrawingData);

        paramFromViewer.putString("sessionKey", sessionKey);

        // Toolkit에 펜 전자서명 이벤트 결과값 전달
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.SET_PENDRAWING_DATA.toString(), paramFromViewer);
    }

    /**
     * Stamps form identity under the same loaded-document test as the other send methods, then
     * passes the event under SET_PRINT_EVENT_DATA.
     */
    public void sendPrintEventDataToToolkit(PrintEventData pEventData) {
        //뷰어의 이벤트를 Toolkit에 전달한다.
        // 로드되어 있는 문서가 있다면, 이벤트 정보를 전달한다.
        if (eFormViewer.getFOSFinder().getFos() != null
                && eFormViewer.getViewerState().getCurrentDocumentNumber() != -1) {
            final Form form = eFormViewer.getFOSFinder().getCurrentForm();
            pEventData.setFormOpenSequence(form.getOpenSequence());
            pEventData.setFormName(form.getName());
        }

        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putSerializable("printEventData", pEventData);

        paramFromViewer.putString("sessionKey", sessionKey);

        logger.debug("sendPrintEventDataToToolkit Toolkit에게 뷰어의 이벤트를 전달");
        // Toolkit에 결과값 전달
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.SET_PRINT_EVENT_DATA.toString(), paramFromViewer);
    }

    /**
     * Uses the same guard and form stamping as sendPenDrawingDataToToolkit, and also copies page
     * counts from the current document's page manager when the document, its form section and the
     * manager all exist.
     */
    public void sendResultDataToToolkit(ResultData resultData) {
        //뷰어의 결과값을 Toolkit에 전달한다.
        if (eFormViewer == null
                || eFormViewer.getViewerState() == null || eFormViewer.getViewerState().isExpiredSession()
                || eFormViewer.getFOSFinder() == null) {
            return;
        }

        // 로드되어 있는 문서가 있다면, 이벤트 정보를 전달한다.
        if (eFormViewer.getFOSFinder().getFos() != null
                && eFormViewer.getViewerState().getCurrentDocumentNumber() != -1) {
            final Form form = eFormViewer.getFOSFinder().getCurrentForm();
            resultData.setFormOpenSequence(form.getOpenSequence());
            resultData.setFormName(form.getName());
        }

        logger.debug("sendResultDataToToolkit 시작");
        // Times the whole send; the log divides milliseconds by 1000, so 1534 ms prints as 1.534.
        long start = System.currentTimeMillis();

        // sending pagecount to toolkit
        final Document doc = eFormViewer.getDocumentFinder().getDocument();
        if (doc != null && doc.getFormSection() != null && doc.getFormSection().getPageManager() != null) {
            final PageManager pageManager = doc.getFormSection().getPageManager();
            resultData.setTotalPagesCountInSystemField(pageManager.getTotalNormalPageCount());
            resultData.setTotalPagesCount(pageManager.getOrderingPageListSize());
        }

        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putSerializable("resultData", resultData);

        paramFromViewer.putString("sessionKey", sessionKey);

        //save, tempsave, tempsave2 process도 추가
        if (resultData.getResultCode() == ResultCode.SAVE ||
                resultData.getResultCode() == ResultCode.TEMP_SAVE ||
                resultData.getResultCode() == ResultCode.TEMP_SAVE2) {
            // Only SAVE, TEMP_SAVE and TEMP_SAVE2 upload the data XML, in chunks through
            // sendDataToToolkit and before SET_RESULT_DATA; the field is then emptied ahead of the
            // SET_RESULT_DATA call.
            sendDataToToolkit(resultData.getDataXml());
            resultData.setDataXml("");
        }

        // Toolkit에 결과값 전달
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.SET_RESULT_DATA.toString(), paramFromViewer);

        long end = System.currentTimeMillis();

        logger.debug("sendResultDataToToolkit 완료 소요시간: " + (double) (end - start) / 1000);
    }

    //Exit를 불러올 시!!
    public void sendResultDataToToolkitExit(ResultData resultData) {
        // Exit variant: it applies the same guard and form stamping but skips page counts and the
        // data upload, sending only SET_RESULT_DATA.
        if (eFormViewer == null
                || eFormViewer.getViewerState() == null || eFormViewer.getViewerState().isExpiredSession()
                || eFormViewer.getFOSFinder() == null) {
            return;
        }

        // 로드되어 있는 문서가 있다면, 이벤트 정보를 전달한다.
        if (eFormViewer.getFOSFinder().getFos() != null
                && eFormViewer.getViewerState().getCurrentDocumentNumber() != -1) {
            final Form form = eFormViewer.getFOSFinder().getCurrentForm();
            resultData.setFormOpenSequence(form.getOpenSequence());
            resultData.setFormName(form.getName());
        }


        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putSerializable("resultData", resultData);

        paramFromViewer.putString("sessionKey", sessionKey);

        // Toolkit에 결과값 전달
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.SET_RESULT_DATA.toString(), paramFromViewer);

        logger.debug(" sendResultDataToToolkit Exit Toolkit에게 결과값을 반환");
    }

    /**
     * Stamps form identity when a document is loaded, then forwards the action event under
     * SET_VIEWER_ACTION_EVENT_DATA.
     */
    public void sendViewerActionEventDataToToolkit(ViewerActionEventData viewerActionEventData) {
        //뷰어의 이벤트를 Toolkit에 전달한다.
        // 로드되어 있는 문서가 있다면, 이벤트 정보를 전달한다.
        if (eFormViewer.getFOSFinder().getFos() != null
                && eFormViewer.getViewerState().getCurrentDocumentNumber() != -1) {
            final Form form = eFormViewer.getFOSFinder().getCurrentForm();
            viewerActionEventData.setFormOpenSequence(form.getOpenSequence());
            viewerActionEventData.setFormName(form.getName());
        }


        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putSerializable("viewerActionEventData", viewerActionEventData);

        paramFromViewer.putString("sessionKey", sessionKey);

        logger.debug("sendViewerActionEventDataToToolkit Toolkit에게 뷰어의 이벤트를 전달");
        // Toolkit에 결과값 전달
        context.getContentResolver().call(contentEFormUri, "", ProviderAction.SET_VIEWER_ACTION_EVENT_DATA.toString(), paramFromViewer);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    /**
     * Asks the provider whether a session with this key exists; the provider answers VALID_SESSION
     * without creating one. A null reply counts as invalid.
     */
    public boolean validSession() {
        boolean result = false;

        Bundle paramFromViewer = new Bundle();

        paramFromViewer.putString("sessionKey", sessionKey);

        Bundle resultFromToolkit = context.getContentResolver().call(contentEFormUri, "", ProviderAction.VALID_SESSION.toString(), paramFromViewer);

        if (resultFromToolkit != null) {
            result = resultFromToolkit.getBoolean("validSession");
        }

        logger.debug("세션키: " + sessionKey + ", 세션 유효 여부: " + result);

        return result;
    }
}
