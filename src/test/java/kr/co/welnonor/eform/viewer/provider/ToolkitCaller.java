package kr.co.welnonor.eform.viewer.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

/**
 * An example of the app that calls the viewer with localOpen false, doing what a calling app does
 * through its ContentResolver: it creates the session in the provider, uploads the FOS in chunks,
 * builds the intent that starts ViewerActivity with the session key, takes what the viewer sends
 * (result data with the data XML, page moves, pen drawing saves, prints) and answers with
 * SEND_EFORM. Not part of the library.
 */
public class ToolkitCaller {

    private static final String AUTHORITY = "kr.co.welnonor.clipeform.data";
    private static final Uri PROVIDER_URI = Uri.parse("content://" + AUTHORITY);
    private static final int FOS_CHUNK = 1000;

    private final Context context;
    private final String sessionKey;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<ContentObserver> observers = new ArrayList<>();

    /** The answer to a save, a pen drawing save or a print: "OK" goes on, "Cancel" shows the message. */
    public String processType = "OK";
    public String message = "";

    /** What the viewer sent, in the order it arrived. */
    public final List<ResultData> results = new ArrayList<>();
    public final List<String> dataXmls = new ArrayList<>();
    public final List<Serializable> viewerActionEvents = new ArrayList<>();
    public final List<Serializable> penDrawings = new ArrayList<>();
    public final List<Serializable> prints = new ArrayList<>();

    /** sessionKey: 16 or 32 characters when the FOS and RunOption go encrypted. */
    public ToolkitCaller(Context context, String sessionKey) {
        this.context = context;
        this.sessionKey = sessionKey;
    }

    /** Creates the session, uploads the FOS and returns the intent that starts the viewer. */
    public Intent open(String fos, String runOption, int toolkitVersion, boolean encrypt) throws Exception {
        if (encrypt) {
            ClipCryptographer cryptographer = new ClipCryptographer(sessionKey, "00:00:00:00:00:00", context);
            fos = cryptographer.encodeToString(fos.getBytes("UTF-8"), false);
            runOption = cryptographer.encodeToString(runOption.getBytes("UTF-8"), false);
        }

        call(ProviderAction.CREATE_SESSION, new Bundle());
        call(ProviderAction.FOS_UPLOAD_START, new Bundle());
        for (int start = 0; start < fos.length(); start += FOS_CHUNK) {
            Bundle extras = new Bundle();
            extras.putString("fos", fos.substring(start, Math.min(fos.length(), start + FOS_CHUNK)));
            call(ProviderAction.FOS_UPLOAD, extras);
        }
        call(ProviderAction.FOS_UPLOAD_END, new Bundle());

        listen(ProviderAction.RESULT_DATA_EVENT, sessionKey, this::onResultData);
        listen(ProviderAction.VIEWER_ACTION_EVENT, ProviderAction.VIEWER_ACTION_EVENT + "/" + sessionKey,
                () -> viewerActionEvents.add(received(ProviderAction.GET_VIEWER_ACTION_EVENT_DATA, "viewerActionEventData")));
        listen(ProviderAction.PENDRAWING_DATA_SAVE_EVENT, ProviderAction.PENDRAWING_DATA_SAVE_EVENT + "/" + sessionKey, () -> {
            penDrawings.add(received(ProviderAction.GET_PENDRAWING_DATA, "penDrawingData"));
            answer();
        });
        listen(ProviderAction.PRINT_DATA_SAVE_EVENT, ProviderAction.PRINT_DATA_SAVE_EVENT + "/" + sessionKey, () -> {
            prints.add(received(ProviderAction.GET_PRINT_EVENT_DATA, "printEventData"));
            answer();
        });

        Intent intent = new Intent();
        intent.setClassName("kr.co.welnonor.eform", "kr.co.welnonor.eform.ViewerActivity");
        intent.putExtra("RunOption", runOption);
        intent.putExtra("localOpen", false);
        intent.putExtra("sessionKey", sessionKey);
        intent.putExtra("toolkitVersion", toolkitVersion);
        return intent;
    }

    /** Ends every viewer that listens to the provider. */
    public void forceExit() {
        call(ProviderAction.FORCE_EXIT, new Bundle());
    }

    public void close() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        for (ContentObserver observer : observers) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        call(ProviderAction.REMOVE_SESSION, new Bundle());
    }

    private void onResultData() {
        ResultData resultData = (ResultData) received(ProviderAction.GET_RESULT_DATA, "resultData");
        results.add(resultData);

        // A save is followed by its data XML in the data list, and the viewer waits for the answer.
        ResultCode code = resultData.getResultCode();
        if (code == ResultCode.SAVE || code == ResultCode.TEMP_SAVE || code == ResultCode.TEMP_SAVE2) {
            StringBuilder dataXml = new StringBuilder();
            int count = call(ProviderAction.GET_DATA_LIST_COUNT, new Bundle()).getInt("dataListCount");
            for (int i = 0; i < count; i++) {
                Bundle extras = new Bundle();
                extras.putInt("dataListIndex", i);
                dataXml.append(call(ProviderAction.GET_DATA_LIST_DATA, extras).getString("data"));
            }
            call(ProviderAction.CLEAR_DATA_LIST, new Bundle());
            dataXmls.add(dataXml.toString());
            answer();
        }
    }

    private void answer() {
        Bundle extras = new Bundle();
        extras.putString("processType", processType);
        extras.putString("message", message);
        call(ProviderAction.SEND_EFORM, extras);
    }

    /**
     * Reads what the viewer set. The calling app lives in another process, so it gets a copy, as
     * the Binder hands a Serializable over; the viewer goes on changing its own object.
     */
    private Serializable received(ProviderAction action, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(call(action, new Bundle()).getSerializable(key));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (Serializable) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Bundle call(ProviderAction action, Bundle extras) {
        extras.putString("sessionKey", sessionKey);
        return context.getContentResolver().call(PROVIDER_URI, "", action.toString(), extras);
    }

    /** The provider notifies a content URI below Android R and sends a broadcast from R on. */
    private void listen(ProviderAction event, String path, Runnable onEvent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    onEvent.run();
                }
            };
            context.getContentResolver().registerContentObserver(Uri.parse("content://" + AUTHORITY + "/" + path), false, observer);
            observers.add(observer);
        } else {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onEvent.run();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(AUTHORITY + event + "/" + sessionKey), Context.RECEIVER_EXPORTED);
            receivers.add(receiver);
        }
    }
}
