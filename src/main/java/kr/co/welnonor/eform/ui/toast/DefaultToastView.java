/*
 * Lays out the default toast content: the root LinearLayout holds a container fixed at a share of
 * the screen's shorter side, and that container centres a white TextView on a rounded dark gray
 * background. Unlike AlertToastView it uses smaller text, 13 pt on tablet and 10 pt on phone, and
 * no horizontal padding. The display metrics must be read before the container is built because
 * its width comes from them, and the container must exist before the text view is added to it.
 */
package kr.co.welnonor.eform.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class DefaultToastView extends LinearLayout implements IRelease {

    private Context context = null;
    private LinearLayout toastContainer = null;
    private TextView toastText = null;

    private boolean isTablet = false;

    private final double maxScreenRatio = 0.9;
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    private DisplayMetrics displayMetrics = null;

    public DefaultToastView(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;

        getDeviceSize();
        setLayoutParamsOnToast();
    }

    private void addTextView() {
        this.toastText = new TextView(context);
        if (isTablet)
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 13f);
        else
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10f);
        toastText.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toastText.setLayoutParams(linearLayoutParams);

        toastText.setGravity(android.view.Gravity.CENTER);
        toastText.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_darkgray);

        toastContainer.addView(toastText);
    }

    private void getDeviceSize() {
        Resources resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        deviceWidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;
    }

    private void setLayoutParamsOnToast() {
        toastContainer = new LinearLayout(context);

        // On a 720 x 1280 display the container is 720 * 0.9 = 648 px wide; taking the shorter
        // side keeps it within the screen in either orientation.
        double shortLength = Math.min(deviceWidth, deviceHeight);
        double maxWidth = shortLength * maxScreenRatio;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)maxWidth, LayoutParams.WRAP_CONTENT);
        addView(toastContainer, params);

        toastContainer.setGravity(android.view.Gravity.CENTER);
        // The root wraps its content, so it takes the container's fixed width.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addTextView();
    }

    @Override
    public void release() {
        // Clears the references; the setters dereference toastText and must not be called
        // afterwards.
        context = null;
        toastContainer = null;
        toastText = null;
        displayMetrics = null;
    }

    public void setToastText(String text) {
        toastText.setText(text);
    }

    /**
     * The size is in points, the same unit as the defaults set in addTextView.
     */
    public void setToastTextSize(float size) {
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }

    public void setToastText(int unicodeId) {
        setToastText(context.getString(unicodeId));
    }
}
