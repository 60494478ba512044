/*
 * Gives the viewer a single Toast, a default toast view and an alert toast view, each created
 * lazily from the stored context and then reused. showDefaultToast puts the default view, with new
 * text, into the shared Toast, shows it, and schedules its cancel after a caller-given delay. Only
 * the most recent scheduled cancel is kept, so a new call replaces the pending one. release drops
 * the context and every cached object, so the getters must not be called afterwards.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import kr.co.welnonor.eform.ui.toast.AlertToastView;
import kr.co.welnonor.eform.ui.toast.DefaultToastView;
import kr.co.welnonor.eform.util.IRelease;

public class ToastManager implements IRelease{
    private Context context = null;
    private View parentView = null;
    private boolean isTablet = true;

    /**
     * One Toast instance is shared by every showDefaultToast call.
     */
    private Toast toast = null;

    /**
     * Remembers where the last cancel was posted, so the next show can withdraw it.
     */
    private Handler cancelHandler = null;
    private Runnable cancelRunnable = null;

    private DefaultToastView defaultToastView = null;
    private AlertToastView alertToastView = null;

    public ToastManager(Context context, View parentView, boolean isTablet){
        this.context = context;
        this.parentView = parentView;
        this.isTablet = isTablet;
    }

    /**
     * The alert view is built on first request with the tablet flag and then returned as is.
     */
    public AlertToastView getAlertToastView(){
        if(alertToastView == null){
            alertToastView = new AlertToastView(context, isTablet);
        }
        return alertToastView;
    }

    /**
     * Resolves the resource id through the stored context, then reuses the text overload.
     */
    public DefaultToastView getDefaultToastView(int stringResourceId){
        String text = context.getString(stringResourceId);
        return getDefaultToastView(text);
    }

    /**
     * The view is shared, so setting text here also changes the text of any earlier returned
     * reference.
     */
    public DefaultToastView getDefaultToastView(String text){
        if(defaultToastView == null){
            defaultToastView = new DefaultToastView(context, isTablet);
        }
        defaultToastView.setToastText(text);
        return defaultToastView;
    }

    /**
     * Same lazy creation as the text overload, but the current text is left untouched.
     */
    public DefaultToastView getDefaultToastView(){
        if(defaultToastView == null){
            defaultToastView = new DefaultToastView(context, isTablet);
        }
        return defaultToastView;
    }

    /**
     * The Toast starts with empty text, centred with zero offsets, and its view is replaced later
     * by showDefaultToast.
     */
    public Toast getToast(){
        if(toast == null){
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    /**
     * Nulls the Toast and both views after releasing the views, so later calls rebuild them only
     * if a context is supplied again.
     */
    @Override
    public void release() {
        context = null;
        parentView = null;
        toast = null;
        if(defaultToastView != null){
            defaultToastView.release();
            defaultToastView = null;
        }
        if(alertToastView != null){
            alertToastView.release();
            alertToastView = null;
        }
    }

    /**
     * Example: call with 2000, then again 500 ms later with 3000. The first cancel is withdrawn,
     * and the toast closes 3000 ms after the second call, 3500 ms after the first.
     */
    public void showDefaultToast(String text, int timer){
        final Toast toast = getToast();
        toast.setView(getDefaultToastView(text));
        toast.show();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The timer is in milliseconds. Because the Toast is shared, the cancel posted by
        // an earlier call is withdrawn before a new one is posted.
        if(cancelHandler != null && cancelRunnable != null){
            cancelHandler.removeCallbacks(cancelRunnable);
        }
        Handler handler = new Handler();
        cancelRunnable = new Runnable() {
            @Override
            public void run() {
                // Cancels the shared Toast captured at show time, whatever view it holds by then.
                toast.cancel();
            }
        };
        cancelHandler = handler;
        handler.postDelayed(cancelRunnable, timer);
    }

    /**
     * Resolves the text from the resource id, then delegates, so the same cancel scheduling
     * applies.
     */
    public void showDefaultToast(int stringResourceId, int timer){
        String text = context.getString(stringResourceId);
        showDefaultToast(text, timer);
    }
}
