/*
 * Builds a centred Android toast whose content is a DefaultToastView sized for tablet or phone.
 * The view is created in the constructor, so every setter forwards to it at once. The two static
 * makeToast factories differ only in taking the text as a string or as a string resource id, which
 * is resolved through the stored context, and neither of them calls show().
 */
package kr.co.welnonor.eform.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class DefaultToast extends Toast {

    private Context context = null;
    private DefaultToastView defaultToastView = null;
    private boolean isTablet = true;

    public DefaultToast(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;
        initializeView();
    }

    private void initializeView() {
        setGravity(android.view.Gravity.CENTER, 0, 0);
        defaultToastView = new DefaultToastView(context, isTablet);
        setView(defaultToastView);
    }

    public static DefaultToast makeToast(Context context, boolean isTablet, String text, int duration) {
        DefaultToast toast = new DefaultToast(context, isTablet);
        toast.setToastText(text);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Replaces the centred placement with the given gravity and zero x and y offsets.
     */
    public void setGravity(int gravity) {
        super.setGravity(gravity, 0, 0);
    }

    public void setToastText(String text) {
        defaultToastView.setToastText(text);
    }

    public void setToastTextSize(float size) {
        defaultToastView.setToastTextSize(size);
    }

    public void setToastText(int unicodeId) {
        setToastText(context.getString(unicodeId));
    }

    public static DefaultToast makeToast(Context context, boolean isTablet, int unicodeId, int duration) {
        DefaultToast toast = new DefaultToast(context, isTablet);
        toast.setToastText(unicodeId);
        toast.setDuration(duration);
        return toast;
    }

}
