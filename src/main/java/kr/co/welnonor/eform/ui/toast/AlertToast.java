/*
 * Builds a centred Android toast whose content is an AlertToastView sized for tablet or phone. The
 * constructor creates and attaches that view, so every text setter here forwards to it straight
 * away. The two static makeToast factories take the text as a string or as a string resource id,
 * then set the duration, and leave show() to the caller.
 */
package kr.co.welnonor.eform.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class AlertToast extends Toast {

    private Context context = null;
    private AlertToastView alertToastView = null;
    private boolean isTablet = true;

    public AlertToast(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;
        initializeView();
    }

    private void initializeView() {
        setGravity(android.view.Gravity.CENTER, 0, 0);
        alertToastView = new AlertToastView(context, isTablet);
        setView(alertToastView);
    }

    public static AlertToast makeToast(Context context, boolean isTablet, String text, int duration) {
        AlertToast toast = new AlertToast(context, isTablet);
        toast.setToastText(text);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Repositions the toast with the given gravity and zero x and y offsets, replacing the centred
     * placement set at construction.
     */
    public void setGravity(int gravity) {
        super.setGravity(gravity, 0, 0);
    }

    public void setToastText(String text) {
        alertToastView.setToastText(text);
    }

    public void setToastTextSize(float size) {
        alertToastView.setToastTextSize(size);
    }

    public void setToastText(int unicodeId) {
        setToastText(context.getString(unicodeId));
    }

    public static AlertToast makeToast(Context context, boolean isTablet, int unicodeId, int duration) {
        AlertToast toast = new AlertToast(context, isTablet);
        toast.setToastText(unicodeId);
        toast.setDuration(duration);
        return toast;
    }

}
