/*
 * Holds per-session exchange state for the viewer and the Toolkit in memory and serves it only
 * through call(); the query, insert, update, delete and getType overrides do nothing. call() reads
 * the action name from its arg string and the session key from extras, finds or creates the
 * matching ResultProviderSession, refreshes its update time and then runs the action. SET actions
 * store a Bundle and notify the Toolkit, GET actions return stored data, and the upload actions
 * rebuild the FOS and data lists chunk by chunk. call() is synchronized, so one call at a time
 * works on the session list.
 */
package kr.co.welnonor.eform.viewer.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ResultProvider extends ContentProvider {

    private static String TAG = "kr.co.welnonor.eform.provider.ResultProvider";

    /**
     * Sessions live only in memory; call() looks up by key before creating, so each key maps to
     * one entry.
     */
    private ArrayList<ResultProviderSession> sessionList = new ArrayList<ResultProviderSession>();
    // forceExit 호출시 모든 프로세스에 알리기 위한 URI
    private Uri forceExitEventUri = Uri.parse("content://kr.co.welnonor.clipeform.data" + "/" + ProviderAction.FORCE_EXIT);
    /**
     * Devices below API level 30 get Toolkit notifications through notifyChange on a URI; level 30
     * and above get a broadcast Intent instead.
     */
    private final int minOSVersionBroadcast = 30;

    public ResultProvider() {

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    private ResultProviderSession createResultProviderSession(String sessionKey) {
        ResultProviderSession resultProviderSession = new ResultProviderSession(sessionKey);
        sessionList.add(resultProviderSession);

        return resultProviderSession;
    }

    /**
     * Linear scan by exact key match; returns null when no session has the key.
     */
    private ResultProviderSession getResultProviderSession(String sessionKey) {
        for (ResultProviderSession
                resultProviderSession : sessionList) {
            if (resultProviderSession.getSessionKey().equals(sessionKey)) {
                return resultProviderSession;
            }
        }

        return null;
    }

    /**
     * Clears each session's data before dropping all of them from the list.
     */
    private void removeAllSession() {
        Log.d("removeAllSession", "removeAllSession");

        for (ResultProviderSession
                resultProviderSession : sessionList) {
            resultProviderSession.clearData();
        }

        sessionList.clear();
    }

    /**
     * Walks backwards so that removing index i doesn't shift entries not yet checked. Drops
     * sessions other than newSessionKey that have been idle more than 600000 ms (ten minutes): one
     * last updated 11 minutes ago goes, and one updated 5 minutes ago stays.
     */
    private void removeOtherSession(String newSessionKey) {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        for (int i = sessionList.size() - 1; i >= 0; i--) {
            if (!sessionList.get(i).getSessionKey().equals(newSessionKey)) {
                if (currentTime - sessionList.get(i).getUpdateTime() > 600000) {
                    sessionList.get(i).clearData();
                    sessionList.remove(i);
                }
            }
        }
    }

    /**
     * Removes the entry from the list, then clears its data.
     */
    private void removeSession(ResultProviderSession resultProviderSession) {
        Log.d("removeSession", "removeSession");

        sessionList.remove(resultProviderSession);

        resultProviderSession.clearData();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * The method argument is unused; the action comes from arg, and an unknown or null name leaves
     * it NONE, which can still create or touch a session but runs no action.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Log.d("provider", "Viewer 신호 받음 arg: " + arg);

        Bundle result = new Bundle();

        if (extras == null) {
            extras = new Bundle();
        }

        ProviderAction providerAction = ProviderAction.NONE;

        try {
            providerAction = ProviderAction.valueOf(arg);
        } catch (Exception ignored) {
        }

        String key = "";

        if (extras.containsKey("sessionKey")) {
            key = extras.getString("sessionKey");
        }

        //세션키 확인작업
        if (key.equals("") && providerAction != ProviderAction.REMOVE_ALL_SESSION && providerAction != ProviderAction.FORCE_EXIT) {
            // An empty key ends the call with an empty Bundle, except for REMOVE_ALL_SESSION and
            // FORCE_EXIT, which act on every session.
            return result;
        }

        // Unknown keys create a session on demand, except for VALID_SESSION and
        // REMOVE_ALL_SESSION, so VALID_SESSION reports only sessions already present. FORCE_EXIT
        // with an empty key therefore creates a session keyed by an empty string, which
        // removeAllSession then discards.
        ResultProviderSession resultProviderSession = getResultProviderSession(key);

        if (resultProviderSession == null && providerAction != ProviderAction.VALID_SESSION
                && providerAction != ProviderAction.REMOVE_ALL_SESSION ) {
            resultProviderSession = createResultProviderSession(key);
        }

        // Every call that ends up with a session stamps its update time, which keeps that session
        // inside removeOtherSession's ten-minute window.
        if (resultProviderSession != null) {
            resultProviderSession.setUpdateTime(Calendar.getInstance().getTimeInMillis());
        }

        switch (providerAction) {
            // Starting a session sweeps out other sessions idle over ten minutes; the new one was
            // already created above.
            case CREATE_SESSION: {
                removeOtherSession(key);
                break;
            }
            case GET_PROCESS_STAT:
                result.putString("processType", resultProviderSession.getProcessType());
                result.putString("message", resultProviderSession.getMessage());
                break;
            // Stores the result Bundle, then notifies the Toolkit through the per-session
            // result-change URI or Intent, chosen by API level; the pen, viewer-action and print
            // SET cases follow the same pattern.
            case SET_RESULT_DATA:
                resultProviderSession.setResultData(extras);

                if ((Build.VERSION.SDK_INT < minOSVersionBroadcast)) {
                    getContext().getContentResolver().notifyChange(resultProviderSession.getContentResultDataChangeEventToToolkitUri(), null);
                } else {

                    getContext().sendBroadcast(new Intent(resultProviderSession.getContentResultDataChangeEventToToolkitIntent()));
                }
                break;
            case GET_RESULT_DATA:
                result = resultProviderSession.getResultData();
                break;
            case SET_PENDRAWING_DATA:
                resultProviderSession.setPenDrawingData(extras);

                if ((Build.VERSION.SDK_INT < minOSVersionBroadcast)) {
                    getContext().getContentResolver().notifyChange(resultProviderSession.getContentPenDrawingDataChangeEventToToolkitUri(), null);
                } else {

                    getContext().sendBroadcast(new Intent(resultProviderSession.getContentPenDrawingDataChangeEventToToolkitIntent()));
                }
                break;
            case GET_PENDRAWING_DATA:
                result = resultProviderSession.getPenDrawingData();
                break;
            case SET_VIEWER_ACTION_EVENT_DATA:
                resultProviderSession.setViewerActionEventData(extras);

                if ((Build.VERSION.SDK_INT < minOSVersionBroadcast)) {
                    getContext().getContentResolver().notifyChange(resultProviderSession.getContentViewerActionEventDataChangeEventToToolkitUri(), null);
                } else {

                    getContext().sendBroadcast(new Intent(resultProviderSession.getContentViewerActionEventDataChangeEventToToolkitIntent()));
                }

                break;
            case GET_VIEWER_ACTION_EVENT_DATA:
                result = resultProviderSession.getViewerActionEventData();
                break;
            case SET_PRINT_EVENT_DATA:
                resultProviderSession.setPrintEventData(extras);

                if ((Build.VERSION.SDK_INT < minOSVersionBroadcast)) {
                    getContext().getContentResolver().notifyChange(resultProviderSession.getContentPrintEventDataChangeEventToToolkitUri(), null);
                } else {

                    getContext().sendBroadcast(new Intent(resultProviderSession.getContentPrintEventDataChangeEventToToolkitIntent()));
                }

                break;
            case GET_PRINT_EVENT_DATA:
                result = resultProviderSession.getPrintEventData();
                break;
            // Stores the Toolkit's process type and message, then notifies the session's
            // call-event URI; ProviderController, observing EFORM_CALL_EVENT/<its key>, reads them
            // back with GET_PROCESS_STAT.
            case SEND_EFORM:
                resultProviderSession.setProcessType(extras.getString("processType"));
                resultProviderSession.setMessage(extras.getString("message"));
                getContext().getContentResolver().notifyChange(resultProviderSession.getContentEFormCallEventUri(), null);
                break;
            // Runs on the session just found or created, so removing an unknown key leaves the
            // list as it was.
            case REMOVE_SESSION:
                removeSession(resultProviderSession);
                break;
            // FOS_UPLOAD_START empties the list and each FOS_UPLOAD appends one piece, so
            // GET_FOS_LIST_DATA at index i returns the i-th uploaded piece; FOS_UPLOAD_END only
            // logs the count.
            case FOS_UPLOAD_START:
                resultProviderSession.getFos().clear();
                break;
            case FOS_UPLOAD:
                resultProviderSession.getFos().add(extras.getString("fos"));
                break;
            case FOS_UPLOAD_END:
                Log.d(TAG, "fos list size : [" + resultProviderSession.getFos().size() + "]");
                break;
            case GET_FOS_LIST_COUNT:
                result.putInt("fosListCount", resultProviderSession.getFos().size());
                break;
            case GET_FOS_LIST_DATA:
                // The index must lie between 0 and count-1 as returned by GET_FOS_LIST_COUNT;
                // ArrayList.get throws outside that range, and a missing fosListIndex reads as 0.
                int index = extras.getInt("fosListIndex");

                result.putString("fos", resultProviderSession.getFos().get(index));
                break;
            case CLEAR_FOS_LIST:
                resultProviderSession.getFos().clear();
                break;
            // Mirror of the FOS actions for the data list that
            // ProviderController.sendDataToToolkit fills.
            case DATA_UPLOAD_START:
                resultProviderSession.getData().clear();
                break;
            case DATA_UPLOAD:
                resultProviderSession.getData().add(extras.getString("data"));
                break;
            case DATA_UPLOAD_END:
                Log.d(TAG, "data list size : [" + resultProviderSession.getData().size() + "]");
                break;
            case GET_DATA_LIST_COUNT:
                result.putInt("dataListCount", resultProviderSession.getData().size());
                break;
            case GET_DATA_LIST_DATA:
                int dataListIndex = extras.getInt("dataListIndex");

                result.putString("data", resultProviderSession.getData().get(dataListIndex));
                break;
            case CLEAR_DATA_LIST:
                resultProviderSession.getData().clear();
                break;
            // Notifies the shared force-exit URI before clearing, so every observing viewer gets
            // forceExit, then drops all sessions, including this call's.
            case FORCE_EXIT:
                getContext().getContentResolver().notifyChange(forceExitEventUri, null);
                removeAllSession();
                break;
            case VALID_SESSION:
                // Scans the list directly; no session was created above for this action.
                boolean validSession = false;

                for (ResultProviderSession session : sessionList) {
                    if (key.equals(session.getSessionKey())) {
                        validSession = true;
                        break;
                    }
                }

                result.putBoolean("validSession", validSession);

                break;
            case REMOVE_ALL_SESSION:
                removeAllSession();

                break;
            default:
                break;
        }

        // Logs every registered session key and the count after each call.
        for (ResultProviderSession session : sessionList) {
            Log.d(TAG, "등록되어있는 세션 [" + session.getSessionKey() + "]");
        }

        Log.d(TAG, "등록되어있는 세션 수[" + sessionList.size() + "]");

        return result;
    }
}
