package kr.co.welnonor.eform.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ResultProvider extends ContentProvider {
	/* Debug */
	private static String TAG = "kr.co.welnonor.eform.provider.ResultProvider";

	/* 내부 변수 */
	private ArrayList<ResultProviderSession> _sessionList = new ArrayList<ResultProviderSession>();

	/******************************************************************
	 * 
	 * 함수명 : delete <br/>
	 * 
	 * 함수설명 : 필요없는 메소더. 부모클래스의 오버라이딩 메소드 
	 * 
	 *******************************************************************/
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/******************************************************************
	 * 
	 * 함수명 : getType <br/>
	 * 
	 * 함수설명 : 필요없는 메소더. 부모클래스의 오버라이딩 메소드
	 * 
	 *******************************************************************/
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/******************************************************************
	 * 
	 * 함수명 : insert <br/>
	 * 
	 * 함수설명 : 필요없는 메소더. 부모클래스의 오버라이딩 메소드
	 * 
	 *******************************************************************/
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/******************************************************************
	 * 
	 * 함수명 : onCreate <br/>
	 * 
	 * 함수설명 : 제일 먼저 생성되는 메소더, 부모클래스의 오버라이딩 메소드
	 * 
	 *******************************************************************/
	@Override
	public boolean onCreate() {
		return false;
	}

	/******************************************************************
	 * 
	 * 함수명 : query <br/>
	 * 
	 * 함수설명 : 부모클래스의 오버라이딩 메소드
	 * 
	 *******************************************************************/
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	/******************************************************************
	 * 
	 * 함수명 : update <br/>
	 * 
	 * 함수설명 :  부모클래스의 오버라이딩 메소드
	 * 
	 *******************************************************************/
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	/******************************************************************
	 * 
	 * 함수명 : call <br/>
	 * 
	 * 함수설명 : 부모 클래스의 오버라이딩 메소드 
	 *           Uri를 통해 이 메소드가 호출될 때 수행된다.
	 * 
	 * @param arg - 수행할 작업(ProviderAction 이름)을 정의한다.
	 *
	 * @param extras - 모든 작업은 세션에 대한 작업이다.
	 *         세션은 하나의 뷰어를 나타낸다
	 *
	 *******************************************************************/
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {

		Bundle resultBundle = new Bundle();

		if(extras == null){
			extras = new Bundle();
		}		
	
		String sessionKey = "";
		if(extras.containsKey("sessionKey")){
			sessionKey = extras.getString("sessionKey");
		}

		if(sessionKey.equals("")){
			return resultBundle;
		}

		ResultProviderSession resultProviderSession = getResultProviderSession(sessionKey);
		Log.d(TAG, "call method Type[" + arg + "] sessionKey[" + sessionKey + "]");
		if(resultProviderSession == null){
			/* 새로운 세션이다. 새로 생성시킨다. */
			resultProviderSession = createResultProviderSession(sessionKey);
		}

		// updateTime 업데이트
		resultProviderSession.setUpdateTime(Calendar.getInstance().getTimeInMillis());

		ProviderAction providerAction = ProviderAction.NONE;

		try{
			providerAction = ProviderAction.valueOf(arg);
		}catch(Exception e){
		}

		switch(providerAction){

			/* 오래된 다른 세션 정리 */
			case CREATE_SESSION:
				removeOtherSession(sessionKey);
				break;
	
			/* 프로세스 타입과 메시지를 뽑아온다.*/
			case GET_PROCESS_STAT:
				resultBundle.putString("processType", resultProviderSession.getProcessType());
				resultBundle.putString("message", resultProviderSession.getMessage());
				break;

			/* ResultData 회신 받는다. */
			case SET_RESULT_DATA:
				resultProviderSession.setResultData(extras);
				Uri resultDataEventUri = resultProviderSession.getContentResultDataChangeEventToToolkitUri();
				getContext().getContentResolver().notifyChange(resultDataEventUri, null);
				break;

			/* 데이터를 가져간다. */
			case GET_RESULT_DATA:
				resultBundle = resultProviderSession.getResultData();
				break;

			/* PenDrawingData 를 회신 받는다. */
			case SET_PENDRAWING_DATA:
				resultProviderSession.setPenDrawingData(extras);
				Uri penDrawingDataEventUri = resultProviderSession.getContentPenDrawingDataChangeEventToToolkitUri();
				getContext().getContentResolver().notifyChange(penDrawingDataEventUri, null);
				break;

			/* 데이터를 가져간다. */
			case GET_PENDRAWING_DATA:
				resultBundle = resultProviderSession.getPenDrawingData();
				break;

			/* ViewerActionEventData 를 회신 받는다. */
			case SET_VIEWER_ACTION_EVENT_DATA:
				resultProviderSession.setViewerActionEventData(extras);
				Uri viewerActionEventDataEventUri = resultProviderSession.getContentViewerActionEventDataChangeEventToToolkitUri();
				getContext().getContentResolver().notifyChange(viewerActionEventDataEventUri, null);
				break;

			/* 데이터를 가져간다. */
			case GET_VIEWER_ACTION_EVENT_DATA:
				resultBundle = resultProviderSession.getViewerActionEventData();
				break;

			/* eForm함수 실행시 */
			case SEND_EFORM:
				resultProviderSession.setProcessType(extras.getString("processType"));
				resultProviderSession.setMessage(extras.getString("message"));
				Uri eFormCallEventEventUri = resultProviderSession.getContentEFFormCallEventUri();
				getContext().getContentResolver().notifyChange(eFormCallEventEventUri, null);
				break;

			case REMOVE_SESSION:
				removeSession(resultProviderSession);
				break;

			/* fos 콘텐츠프로바이드에 넣기 */
			case FOS_UPLOAD_START:
				resultProviderSession.getFos().clear();
				break;
			case FOS_UPLOAD:
				resultProviderSession.getFos().add(extras.getString("fos"));
				break;
			case FOS_UPLOAD_END:
				Log.d(TAG, "fos list size : [" + resultProviderSession.getFos().size() + "]");
				break;

			/* fos 콘텐츠프로바이드에서 꺼내기 */
			case GET_FOS_LIST_COUNT:
				resultBundle.putInt("fosListCount", resultProviderSession.getFos().size());
				break;
			case GET_FOS_LIST_DATA:
				int fosListIndex = extras.getInt("fosListIndex");
				resultBundle.putString("fos", (String) resultProviderSession.getFos().get(fosListIndex));
				break;
			case CLEAR_FOS_LIST:
				resultProviderSession.getFos().clear();
				break;

			/* data 콘텐츠프로바이드에 넣기 */
			case DATA_UPLOAD_START:
				resultProviderSession.getData().clear();
				break;
			case DATA_UPLOAD:
				resultProviderSession.getData().add(extras.getString("data"));
				break;
			case DATA_UPLOAD_END:
				Log.d(TAG, "data list size : [" + resultProviderSession.getData().size() + "]");
				break;

			/* data 콘텐츠프로바이드에서 꺼내기 */
			case GET_DATA_LIST_COUNT:
				resultBundle.putInt("dataListCount", resultProviderSession.getData().size());
				break;

			case GET_DATA_LIST_DATA:
				int dataListIndex = extras.getInt("dataListIndex");
				resultBundle.putString("data", (String) resultProviderSession.getData().get(dataListIndex));
				break;
			case CLEAR_DATA_LIST:
				resultProviderSession.getData().clear();
				break;

		}

		for(ResultProviderSession rps: _sessionList){
			Log.d(TAG, "등록되어있는 세션 ["+ rps.getSessionKey()+"]");
		}
		Log.d(TAG, "등록되어있는 세션 수["+ _sessionList.size()+"]");
		return resultBundle;
	}



	/*****************************************************************************
	 *
	 * 함수명 : getResultProviderSession <br/>
	 *
	 * 함수설명 : sessionList에 동일 세션이 있는 새션이 있으면 리턴
	 *
	 * @param sessionKey - 세션 키
	 * @return 세션아이템
	 *
	 ****************************************************************************/
	private ResultProviderSession getResultProviderSession(String sessionKey){
		for(ResultProviderSession rps: _sessionList){
			if (rps.getSessionKey().equals(sessionKey)) {
	        	 return rps;
	        }
		}
		return null;
	}


	/*****************************************************************************
	 * 
	 * 함수명 : createResultProviderSession <br/>
	 *  
	 * 함수설명 : 주어지는 sessionKey로 세션을 생성하고 sessionList에 추가
	 * 
	 * @param sessionKey - 세션 키
	 * @return 세션아이템 
	 * 
	 ****************************************************************************/
	private ResultProviderSession createResultProviderSession(String sessionKey){		
		ResultProviderSession rps = new ResultProviderSession(sessionKey);
		_sessionList.add(rps);		
		return rps;
	}


	/*****************************************************************************
	 *
	 * 함수명 : removeOtherSession <br/>
	 *
	 * 함수설명 : 클라이언트 비정상 종료 등으로 제거되지 못한 세션 제거
	 *          해당 세션을 제외하고 10분 이상 갱신되지 않은 세션을 제거한다.
	 *
	 * @param clientSessionKey - 제외할 세션 키
	 *
	 ****************************************************************************/
	private void removeOtherSession(String clientSessionKey){
		long timeGap = Calendar.getInstance().getTimeInMillis();
		for(int i=_sessionList.size()-1; i>=0; i--){
			if( !_sessionList.get(i).getSessionKey().equals(clientSessionKey)
					&& ( (timeGap - _sessionList.get(i).getUpdateTime()) > (60 * 1000 * 10) ) ){
				_sessionList.get(i).clearData();
				_sessionList.remove(i);
			}
		}
	}

	private void removeSession(ResultProviderSession resultProviderSession){
		_sessionList.remove(resultProviderSession);
		resultProviderSession.clearData();
	}
}
