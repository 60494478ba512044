/*
 * Holds the state of one viewer session identified by a session key: result, viewer action, pen
 * drawing and print Bundles, two string lists, a message, a process type and an update time. The
 * constructor derives five content URIs and four intent strings from the key, and other code reads
 * them through getters to address change events for this session. Fields are otherwise plain
 * accessors. clearData empties both lists and nulls most fields, including the key and every
 * derived URI and intent string, so those getters return null afterwards.
 */
package kr.co.welnonor.eform.viewer.provider;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ResultProviderSession
{
    private static String TAG = "kr.co.welnonor.eform.provider.ResultProviderSession";
    private Uri contentPenDrawingDataChangeEventToToolkitUri;
    private Uri contentPrintEventDataChangeEventToToolkitUri;
    private Uri contentResultDataChangeEventToToolkitUri;
    private Uri contentViewerActionEventDataChangeEventToToolkitUri;
    private ArrayList<String> data;
    private ArrayList<String> fos;
    private Bundle penDrawingData;
    private Bundle printEventData;
    private Bundle resultData;
    private Bundle viewerActionEventData;
    private String message = "";
    /**
     * Starts as "None" but becomes null after clearData, so readers of getProcessType must handle
     * both values.
     */
    private String processType = "None";
    private String sessionKey = "";
    /**
     * Stays -1 until setUpdateTime is called, and neither initialization nor clearData resets it.
     */
    private long updateTime = -1;
    private Uri contentEFormCallEventUri;
    private String contentResultDataChangeEventToToolkitIntent = "";
    private String contentViewerActionEventDataChangeEventToToolkitIntent = "";
    private String contentPenDrawingDataChangeEventToToolkitIntent = "";
    private String contentPrintEventDataChangeEventToToolkitIntent = "";

    public ResultProviderSession(String sessionKey)
    {
        this.sessionKey = sessionKey;
        // Every derived URI and intent string is built here from the key passed now, and only the
        // constructor calls this method.
        initializeResultProviderSession();
    }

    private void initializeResultProviderSession()
    {
        Log.d(TAG, sessionKey);
        fos = new ArrayList<String>();
        data = new ArrayList<>();
        resultData = null;
        viewerActionEventData = null;
        penDrawingData = null;
        printEventData = null;
        message = "";
        processType = "None";
        contentResultDataChangeEventToToolkitUri = Uri.parse(new StringBuilder().append("content://kr.co.welnonor.clipeform.data/").append(sessionKey).toString());
        contentViewerActionEventDataChangeEventToToolkitUri = Uri.parse(new StringBuilder().append("content://kr.co.welnonor.clipeform.data/").append(ProviderAction.VIEWER_ACTION_EVENT.toString()).append("/").append(sessionKey).toString());
        contentPenDrawingDataChangeEventToToolkitUri = Uri.parse(new StringBuilder().append("content://kr.co.welnonor.clipeform.data/").append(ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString()).append("/").append(sessionKey).toString());
        contentPrintEventDataChangeEventToToolkitUri = Uri.parse(new StringBuilder().append("content://kr.co.welnonor.clipeform.data/").append(ProviderAction.PRINT_DATA_SAVE_EVENT.toString()).append("/").append(sessionKey).toString());
        contentEFormCallEventUri = Uri.parse(new StringBuilder().append("content://kr.co.welnonor.clipeform.data/").append(ProviderAction.EFORM_CALL_EVENT.toString()).append("/").append(sessionKey).toString());
        // Intent strings have no content scheme and join the authority and the action with no
        // separator: "kr.co.welnonor.clipeform.data" + action + "/abc". Whoever matches them must
        // build exactly the same string.
        contentResultDataChangeEventToToolkitIntent = new StringBuilder().append("kr.co.welnonor.clipeform.data").append(ProviderAction.RESULT_DATA_EVENT.toString()).append("/").append(sessionKey).toString();
        contentPenDrawingDataChangeEventToToolkitIntent = new StringBuilder().append("kr.co.welnonor.clipeform.data").append(ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString()).append("/").append(sessionKey).toString();
        contentViewerActionEventDataChangeEventToToolkitIntent = new StringBuilder().append("kr.co.welnonor.clipeform.data").append(ProviderAction.VIEWER_ACTION_EVENT.toString()).append("/").append(sessionKey).toString();
        contentPrintEventDataChangeEventToToolkitIntent = new StringBuilder().append("kr.co.welnonor.clipeform.data").append(ProviderAction.PRINT_DATA_SAVE_EVENT.toString()).append("/").append(sessionKey).toString();
    }

    public void clearData()
    {
        Log.d(TAG, "Clear Data");
        // The lists are emptied in place, so a caller still holding a list from getData or getFos
        // sees it become empty. Both fields must be non-null here, or this throws
        // NullPointerException.
        fos.clear();
        data.clear();
        // Initialization sets message to "" and processType to "None", but clearing sets both to
        // null.
        message = null;
        processType = null;
        resultData = null;
        penDrawingData = null;
        // Once the key and derived addresses are null, this object cannot rebuild them because the
        // initializer is private and constructor-only, so a fresh session object is needed.
        sessionKey = null;
        viewerActionEventData = null;
        contentResultDataChangeEventToToolkitUri = null;
        contentViewerActionEventDataChangeEventToToolkitUri = null;
        contentPenDrawingDataChangeEventToToolkitUri = null;
        contentEFormCallEventUri = null;
        contentPrintEventDataChangeEventToToolkitUri = null;
        contentResultDataChangeEventToToolkitIntent = null;
        contentPenDrawingDataChangeEventToToolkitIntent = null;
        contentViewerActionEventDataChangeEventToToolkitIntent = null;
        contentPrintEventDataChangeEventToToolkitIntent = null;
    }

    public Uri getContentEFormCallEventUri()
    {
        return contentEFormCallEventUri;
    }

    public String getContentPenDrawingDataChangeEventToToolkitIntent()
    {
        return contentPenDrawingDataChangeEventToToolkitIntent;
    }

    public Uri getContentPenDrawingDataChangeEventToToolkitUri()
    {
        return contentPenDrawingDataChangeEventToToolkitUri;
    }

    public String getContentPrintEventDataChangeEventToToolkitIntent()
    {
        return contentPrintEventDataChangeEventToToolkitIntent;
    }

    public Uri getContentPrintEventDataChangeEventToToolkitUri()
    {
        return contentPrintEventDataChangeEventToToolkitUri;
    }

    public String getContentResultDataChangeEventToToolkitIntent()
    {
        return contentResultDataChangeEventToToolkitIntent;
    }

    public Uri getContentResultDataChangeEventToToolkitUri()
    {
        return contentResultDataChangeEventToToolkitUri;
    }

    public String getContentViewerActionEventDataChangeEventToToolkitIntent()
    {
        return contentViewerActionEventDataChangeEventToToolkitIntent;
    }

    public Uri getContentViewerActionEventDataChangeEventToToolkitUri()
    {
        return contentViewerActionEventDataChangeEventToToolkitUri;
    }

    /**
     * Returns the live list rather than a copy, so edits by the caller change the session's state.
     */
    public ArrayList<String> getData()
    {
        return data;
    }

    public ArrayList<String> getFos()
    {
        return fos;
    }

    public String getMessage()
    {
        return message;
    }

    public Bundle getPenDrawingData()
    {
        return penDrawingData;
    }

    public Bundle getPrintEventData()
    {
        return printEventData;
    }

    public String getProcessType()
    {
        return processType;
    }

    public Bundle getResultData()
    {
        return resultData;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public Bundle getViewerActionEventData()
    {
        return viewerActionEventData;
    }

    /**
     * The caller's list becomes the session's own list and is emptied in place by clearData.
     */
    public void setData(ArrayList<String> data)
    {
        this.data = data;
    }

    public void setFos(ArrayList<String> fos)
    {
        this.fos = fos;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPenDrawingData(Bundle penDrawingData)
    {
        this.penDrawingData = penDrawingData;
    }

    public void setPrintEventData(Bundle printEventData)
    {
        this.printEventData = printEventData;
    }

    public void setProcessType(String processType)
    {
        this.processType = processType;
    }

    public void setResultData(Bundle resultData)
    {
        this.resultData = resultData;
    }

    /**
     * Changes only the key: the URIs and intent strings keep the key that was passed to the
     * constructor.
     */
    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setViewerActionEventData(Bundle viewerActionEventData)
    {
        this.viewerActionEventData = viewerActionEventData;
    }

}
