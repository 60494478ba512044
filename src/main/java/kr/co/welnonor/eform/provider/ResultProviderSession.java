/*
 * Holds the state of one provider session: a session key, a message, a process state, two string
 * lists, result, viewer-action and pen-drawing Bundles, an update time, and four content Uris
 * built from the key. The constructor stores the key and then calls the initializer, which sets
 * the defaults and builds each Uri under the kr.co.welnonor.clipeform.data authority. clearData
 * empties both lists and sets every other reference field to null, including the key and the Uris.
 * setSessionKey does not rebuild the Uris.
 */
package kr.co.welnonor.eform.provider;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ResultProviderSession {

    private static String TAG = "kr.co.welnonor.eform.provider.ResultProviderSession";

    /** 메시지. */
    private String _message = "";

    /** 프로세스 상태. */
    private String _processType = "None";

    /** 세션 키. */
    private String _sessionKey = "";

    /**
     * Created empty by the initializer and emptied by clearData; setFos replaces the reference as
     * given.
     */
    private ArrayList<String> _fos;

    /** 리스트 값. */
    private ArrayList<String> _data;

    /** 결과 데이터. */
    private Bundle _resultData;

    /** 뷰어 액션 이벤트 데이터. */
    private Bundle _viewerActionEventData;

    /** 업데이트 시간. */
    private long _updateTime = -1;

    /** 결과를 받기 위한 Uri */
    private Uri _contentResultDataChangeEventToToolkitUri;
    private Uri _contentViewerActionEventDataChangeEventToToolkitUri;

    /** PenDrawing 데이터 */
    private Bundle _penDrawingData;
    private Uri _contentPenDrawingDataChangeEventToToolkitUri;

    private Uri _contentEFFormCallEventUri;

    /**
     * The key is stored before initialization because every Uri embeds it; a null key becomes the
     * text "null" in the paths through string concatenation.
     */
    public ResultProviderSession(String keyspace) {
        this._sessionKey = keyspace;
        initializeResultProviderSession();
    }

    /**
     * _updateTime is not touched here, so it keeps its -1 starting value.
     */
    private void initializeResultProviderSession(){
        Log.d(TAG, this._sessionKey);
        this._fos = new ArrayList<>();
        this._data = new ArrayList<>();
        this._resultData = null;
        this._viewerActionEventData = null;
        this._penDrawingData = null;
        this._message = "";
        this._processType = "None";

        this._contentResultDataChangeEventToToolkitUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + this._sessionKey);
        this._contentViewerActionEventDataChangeEventToToolkitUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + ProviderAction.VIEWER_ACTION_EVENT.toString() + "/" + this._sessionKey);
        this._contentPenDrawingDataChangeEventToToolkitUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString() + "/" + this._sessionKey);
        this._contentEFFormCallEventUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + ProviderAction.EFORM_CALL_EVENT.toString() + "/" + this._sessionKey);
    }

    /**
     * 데이터를 초기화 합니다
     */
    public void clearData() {
        Log.d(TAG, "Clear Data");
        this._fos.clear();
        this._data.clear();
        // After clearing, message and process type are null rather than the "" and "None" set at
        // initialization, so callers reading them must handle null.
        this._message = null;
        this._processType = null;
        this._resultData = null;
        this._penDrawingData = null;
        // The key and all four Uris become null, and nothing in this class rebuilds them, so the
        // session cannot be addressed again.
        this._sessionKey = null;
        this._viewerActionEventData = null;
        this._contentResultDataChangeEventToToolkitUri = null;
        this._contentViewerActionEventDataChangeEventToToolkitUri = null;
        this._contentPenDrawingDataChangeEventToToolkitUri = null;
        this._contentEFFormCallEventUri = null;
    }

    public String getMessage() {
        return _message;
    }

    public void setMessage(String message) {
        this._message = message;
    }

    public String getProcessType() {
        return _processType;
    }

    public void setProcessType(String processType) {
        this._processType = processType;
    }

    public String getSessionKey() {
        return _sessionKey;
    }

    /**
     * Only the key changes; each Uri keeps the key it was built with.
     */
    public void setSessionKey(String sessionKey) {
        this._sessionKey = sessionKey;
    }

    public Bundle getResultData() {
        return _resultData;
    }

    public void setResultData(Bundle resultData) {
        this._resultData = resultData;
    }

    public Bundle getViewerActionEventData() {
        return _viewerActionEventData;
    }

    public void setViewerActionEventData(Bundle viewerActionEventData) {
        this._viewerActionEventData = viewerActionEventData;
    }

    /**
     * Returns the live list, so changes made by the caller change the session state.
     */
    public ArrayList<String> getFos() {
        return _fos;
    }

    public void setFos(ArrayList<String> fos) { this._fos = fos; }

    public ArrayList<String> getData() {
        return _data;
    }

    public void setData(ArrayList<String> data) {
        this._data = data;
    }

    /**
     * Starts at -1 and stays there until setUpdateTime is called; clearData does not reset it.
     */
    public long getUpdateTime() {
        return _updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this._updateTime = updateTime;
    }

    public Uri getContentEFFormCallEventUri() {
        return this._contentEFFormCallEventUri;
    }

    public Uri getContentResultDataChangeEventToToolkitUri() {
        return _contentResultDataChangeEventToToolkitUri;
    }


    public Uri getContentViewerActionEventDataChangeEventToToolkitUri() {
        return _contentViewerActionEventDataChangeEventToToolkitUri;
    }

    public Bundle getPenDrawingData() {
        return _penDrawingData;
    }

    public void setPenDrawingData(Bundle penDrawingData) {
        this._penDrawingData = penDrawingData;
    }

    public Uri getContentPenDrawingDataChangeEventToToolkitUri() {
        return _contentPenDrawingDataChangeEventToToolkitUri;
    }
}
