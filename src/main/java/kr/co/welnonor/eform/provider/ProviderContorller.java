/*
 * Connects one viewer session to the result content provider. The constructor registers an
 * observer on the session's eForm call event URI, joins the uploaded fos XML chunks into one
 * string and then empties the provider's copy. Results, pen drawing data and viewer action events
 * are sent as Bundles through ContentResolver.call keyed by the session key, with saved data XML
 * uploaded separately in chunks. When the provider signals an eForm call, the handler rereads the
 * process type and message into fields that callers read and reset; the context must be a
 * ViewerActivity, since the send methods cast it.
 */
package kr.co.welnonor.eform.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.form.FormInfo;
import kr.co.welnonor.eform.document.section.manager.PageManager;
import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

import org.apache.log4j.Logger;

public class ProviderContorller {
	private static String TAG = "kr.co.welnonor.eform.provider.ProviderContorller";
	private static Logger Log = Logger.getLogger(ProviderContorller.class);

	private Context _context;
	private String _sessionKey;

	/* provider에서 처리한 결과값 */
	private String _processType = "None";
	private String _message = "";

	/* Toolkit에서 Viewer로 전달된 fos */
	private String _fosXml = "";

	/* 콘텐트 프로바이더 */
	private Uri _contentEFormUri;
	/**
	 * Built from the base URI, the EFORM_CALL_EVENT action name and the session key, so each
	 * session observes its own path.
	 */
	private Uri _contentEFFormCallEventUri;
	private ResultContentObserver _resultContentObserver;

	public ProviderContorller(Context context, String sessionKey){
		this._context = context;
		this._sessionKey = sessionKey;
		// Viewer 초기화시 처리해야할 부분은 여기에서
		initializeProvider();
		// The URIs must be set before this read, and clearing comes after it so the provider keeps
		// no stale chunks for a later read.
		_fosXml = getFosXmlFromContentProvider();
		clearProviderInnerFosList();
	}
	
	/******************************************************************
	 *
	 * 함수명 : initializeProvider <br/>
	 *
	 * 함수설명 : Viewer 초기화시 처리해야할 부분은 여기서 처리한다.
	 *
	 *******************************************************************/
	private void initializeProvider() {
		// 1. Uri설정
		_contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
		_contentEFFormCallEventUri = Uri.parse("content://kr.co.welnonor.clipeform.data" + "/" + ProviderAction.EFORM_CALL_EVENT.toString() + "/" + _sessionKey);

		// 2.리스너 등록
		_resultContentObserver = new ResultContentObserver(_toolkitHandler);
		// Registering with descendants set to true also catches notifications on paths below this
		// URI; the handler is a field initializer, which runs before the constructor body, so it
		// is not null here.
		_context.getContentResolver().registerContentObserver(_contentEFFormCallEventUri, true, _resultContentObserver);

		android.util.Log.d(TAG, "sessionKey Viewer [" + _sessionKey + "]");
	}

	/******************************************************************
	 *
	 * 함수명 : sendResultDataToToolkit <br/>
	 *
	 * 함수설명 : Viewer -> Toolkit 으로 결과값 전달
	 *
	 * @param resultData
	 *
	 *******************************************************************/
	public void sendResultDataToToolkit(ResultData resultData)
	{
		ViewerActivity viewerActivity = (ViewerActivity)_context;

		// Viewing Information
		if( (viewerActivity.getViewingInfo() != null) && (viewerActivity.getFormView() != null)){
			// The current form view's index selects the FormInfo whose open sequence and name are
			// stamped on the result.
			FormInfo formInfo = viewerActivity.getViewingInfo().getFormInfoList().getFormInfo(viewerActivity.getFormView().getFormIndex());
			resultData.setFormOpenSequence(formInfo.getFormOpenSequence());
			resultData.setFormName(formInfo.getFormName());
		}

		// 페이지 수 정보 채우기
		if( (viewerActivity.getDocumentView() != null)
				&& (viewerActivity.getDocumentView().getDocument() != null)
				&& (viewerActivity.getDocumentView().getDocument().getPageManager() != null)){
			PageManager pm = viewerActivity.getDocumentView().getDocument().getPageManager();
			resultData.setTotalPagesCountInSystemField(pm.getTotalCountOnNormalPage());
			resultData.setTotalPagesCount(pm.getTotalPageCount());
		}

		/* 1. 프로바이더 호출 */
		Bundle bExtra = new Bundle();
		bExtra.putSerializable("resultData", resultData);
		bExtra.putString("sessionKey", _sessionKey);

		/* 2. 기존에 생성한 문서 데이터를 데이터 프로바이더로 전송 */
		if (resultData.getResultCode() == ResultCode.SAVE
				|| resultData.getResultCode() == ResultCode.TEMP_SAVE
				|| resultData.getResultCode() == ResultCode.TEMP_SAVE2 ){
			sendDataToToolkit(resultData.getDataXml());
			resultData.setDataXml("");
		}
		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.SET_RESULT_DATA.toString(), bExtra);

		Log.debug(" sendResultDataToToolkit Toolkit에게 결과값을 반환");
	}

	/******************************************************************
	 *
	 * 함수명 : sendPenDrawingDataToToolkit <br/>
	 *
	 * 함수설명 : Viewer -> Toolkit 으로 펜드로잉 데이터 전달
	 *
	 * @param penDrawingData
	 *******************************************************************/
	public void sendPenDrawingDataToToolkit(PenDrawingData penDrawingData) {
		ViewerActivity viewerActivity = (ViewerActivity) _context;

		// Viewing Information
		if ((viewerActivity.getViewingInfo() != null) && (viewerActivity.getFormView() != null)) {
			FormInfo formInfo = viewerActivity.getViewingInfo().getFormInfoList().getFormInfo(viewerActivity.getFormView().getFormIndex());
			penDrawingData.setFormOpenSequence(formInfo.getFormOpenSequence());
			penDrawingData.setFormName(formInfo.getFormName());
		}

		Bundle bExtra = new Bundle();
		bExtra.putSerializable("penDrawingData", penDrawingData);
		bExtra.putString("sessionKey", _sessionKey);
		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.SET_PENDRAWING_DATA.toString(), bExtra);
	}

	/******************************************************************
	 *
	 * 함수명 : sendDataToToolkit <br/>
	 *
	 * 함수설명 : Viewer -> Toolkit 으로 400000자 마다 분할하여 data 전달
	 *
	 * @param dataXml
	 *
	 *******************************************************************/
	private void sendDataToToolkit(String dataXml) {
		// dataXml must not be null because its length is read first; the provider clears its data
		// list on DATA_UPLOAD_START and appends one chunk per DATA_UPLOAD.
		android.util.Log.d(TAG, "sendDataToToolkit dataXml 사이즈 : [" + dataXml.length() + "]");

		Bundle bExtra = new Bundle();
		bExtra.putString("sessionKey", _sessionKey);
		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.DATA_UPLOAD_START.toString(), bExtra);

		int transferSize = 400000;

		// For 900000 characters the loop sends 400000, then 400000, then shrinks transferSize to
		// 100000 for the last chunk and stops at length 0; an empty string sends only the start
		// and end calls, leaving the provider's list empty.
		while (dataXml.length() > 0) {
			if (dataXml.length() < transferSize) {
				transferSize = dataXml.length();
			}

			String transTemp = dataXml.substring(0, transferSize);

			bExtra.putString("data", transTemp);
			_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.DATA_UPLOAD.toString(), bExtra);

			dataXml = dataXml.substring(transferSize);
		}

		// The same Bundle is reused, so this end call still carries the last chunk under "data";
		// the provider only logs the list size for it.
		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.DATA_UPLOAD_END.toString(), bExtra);
	}

	/******************************************************************
	 * 함수명 : sendViewerActionEventDataToToolkit <br/>
	 *
	 * 함수설명 : Viewer -> Toolkit 으로 뷰어 이벤트 데이터 전달
	 *
	 * @param viewerActionEventData
	 *******************************************************************/
	public void sendViewerActionEventDataToToolkit(ViewerActionEventData viewerActionEventData) {
		ViewerActivity viewerActivity = (ViewerActivity) _context;

		// Viewing Information
		if ((viewerActivity.getViewingInfo() != null) && (viewerActivity.getFormView() != null)) {
			FormInfo formInfo = viewerActivity.getViewingInfo().getFormInfoList().getFormInfo(viewerActivity.getFormView().getFormIndex());
			viewerActionEventData.setFormOpenSequence(formInfo.getFormOpenSequence());
			viewerActionEventData.setFormName(formInfo.getFormName());
		}

		Bundle bExtra = new Bundle();
		bExtra.putSerializable("viewerActionEventData", viewerActionEventData);
		bExtra.putString("sessionKey", _sessionKey);
		Log.debug("sendViewerActionEventDataToToolkit Toolkit에게 뷰어의 이벤트를 전달");
		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.SET_VIEWER_ACTION_EVENT_DATA.toString(), bExtra);

	}
	
	/******************************************************************
	 *
	 * 함수명 : getFosXmlFromContentProvider <br/>
	 *
	 * 함수설명 : 콘텐츠 프로바이드에 들어와 있는 fos string이 나뉘어 들어와 있는데
	 * 		  실제로 합쳐서 보내야 한다.
	 *
	 *******************************************************************
	 */	
	private String getFosXmlFromContentProvider() {
		// 데이터프로바이드 설정 (저장데이터 Get)
		Bundle bExtra = new Bundle();
		bExtra.putString("sessionKey", _sessionKey);
		// The provider holds the fos XML as a list of string chunks: the count comes first, then
		// each index is fetched with the same Bundle, its fosListIndex overwritten each pass, and
		// chunks are appended in order; a count of zero gives an empty string.
		Bundle cBundle = _context.getContentResolver().call(_contentEFormUri, "", ProviderAction.GET_FOS_LIST_COUNT.toString(), bExtra);
		int countOfFosList = cBundle.getInt("fosListCount");
		StringBuffer fosStringBuffer  = new StringBuffer();
		for(int i = 0 ; i < countOfFosList ; i++){
			bExtra.putInt("fosListIndex", i);
			cBundle = _context.getContentResolver().call(_contentEFormUri, "", ProviderAction.GET_FOS_LIST_DATA.toString(), bExtra);
			fosStringBuffer.append(cBundle.getString("fos"));
		}

		String fosXml = fosStringBuffer.toString();
		fosStringBuffer.setLength(0);

		android.util.Log.d(TAG, "getFosXmlFromContentProvider fos 사이즈 : [" + fosXml.length() + "]");

		return fosXml;
	}

	/******************************************************************
	 *
	 * 함수명 : clearProviderInnerFosList <br/>
	 *
	 * 함수설명 : 프로바이더에 남아 있는 fos 리스트 비우기
	 *
	 *******************************************************************
	 */	
	private void clearProviderInnerFosList() {
		Bundle bExtra = new Bundle();
		bExtra.putString("sessionKey", _sessionKey);

		_context.getContentResolver().call(_contentEFormUri, "", ProviderAction.CLEAR_FOS_LIST.toString(), bExtra);
	}

	/******************************************************************
	 * 
	 * 함수명 : resetProcessAndMessage <br/>
	 * 
	 * 함수설명 : 프로세스 타입과 메시지 초기화
	 * 
	 *******************************************************************/
	public void resetProcessAndMessage() {
		_message = "";
		_processType = "None";
	}

	/******************************************************************
	 *
	 * 함수명 : releaseResultContentObserver <br/>
	 *
	 * 함수설명 : 프로바이드 리스너 릴리즈
	 *
	 *******************************************************************
	 */
	public void releaseResultContentObserver() {
		// The null check and reset make a second call do nothing beyond clearing the fos string.
		if(_resultContentObserver != null){
			_context.getContentResolver().unregisterContentObserver(_resultContentObserver);
			_resultContentObserver = null;
		}
		_fosXml="";
	}
	
	public String getSessionKey() {
		return _sessionKey;
	}

	public String getProcessType() {
		return _processType;
	}

	public void setProcessType(String processType) {
		this._processType = processType;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		this._message = message;
	}

	public String getFosXml() {
		return _fosXml;
	}

	/* Toolkit이 이벤트를 보내면 프로세스 타입과 메시지를 갱신하는 핸들러 */
	private Handler _toolkitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.info("Toolkit -> Viewer ProcessType 갱신 확인");
			// 프로세스 타입, 메시지 조회
			Bundle bExtra = new Bundle();
			bExtra.putString("sessionKey", _sessionKey);
			// The notification carries no data, so current values are fetched with
			// GET_PROCESS_STAT, which the provider answers from what SEND_EFORM stored for this
			// session.
			Bundle cBundle = _context.getContentResolver().call(_contentEFormUri, "", ProviderAction.GET_PROCESS_STAT.toString(), bExtra);
			_processType = cBundle.getString("processType");
			_message = cBundle.getString("message");
			Log.info("processType:[" + _processType + "], message[" + _message + "]");
		}
	};
}
