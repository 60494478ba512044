/*
 * Lays out the alert toast content: the root LinearLayout holds one container whose width is fixed
 * at a share of the screen's shorter side, and that container centres a white TextView on a
 * rounded black background. The constructor reads the display metrics first because the container
 * width and the text padding both depend on them. It then builds the container and adds the text
 * view into it.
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

public class AlertToastView extends LinearLayout implements IRelease {

    private Context context = null;
    private LinearLayout toastContainer = null;
    private TextView toastText = null;

    private boolean isTablet = false;

    /**
     * Fraction of the shorter screen side used as the fixed container width.
     */
    private final double maxScreenRatio = 0.9;
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    private DisplayMetrics displayMetrics = null;

    public AlertToastView(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;

        getDeviceSize();
        setLayoutParamsOnToast();
    }

    private void addTextView() {
        this.toastText = new TextView(context);
        if (isTablet)
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 37f);
        else
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20f);
        toastText.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toastText.setLayoutParams(linearLayoutParams);

        // Horizontal padding of 2 mm is converted with the display's xdpi; at an xdpi of 254, for
        // example, this is 2 * 254 / 25.4 = 20 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, displayMetrics);
        toastText.setPadding(margin, 0, margin, 0);
        toastText.setGravity(android.view.Gravity.CENTER);
        toastText.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_black);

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

        // Using the shorter side keeps the width within the screen in either orientation; on a
        // 1080 x 1920 display the container is 1080 * 0.9 = 972 px wide, and longer text wraps
        // inside it.
        double shortLength = Math.min(deviceWidth, deviceHeight);
        double maxWidth = shortLength * maxScreenRatio;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)maxWidth, LayoutParams.WRAP_CONTENT);
        addView(toastContainer, params);

        toastContainer.setGravity(android.view.Gravity.CENTER);
        // The root wraps its content, so its width follows the fixed-width container.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addTextView();
    }

    @Override
    public void release() {
        // After release the setters must not be called, because they dereference toastText.
        context = null;
        toastContainer = null;
        toastText = null;
        displayMetrics = null;
    }

    public void setToastText(String text) {
        toastText.setText(text);
    }

    public void setToastTextSize(float size) {
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }

    /**
     * Switches to the smaller size set, 20 pt on tablet or 15 pt on phone;
     * setToastTextSizePageAlert restores the 37 pt or 20 pt applied at construction.
     */
    public void setToastTextSizeNormal() {
        if(isTablet)
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20f);
        else
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 15f);
    }

    public void setToastTextSizePageAlert() {
        if(isTablet)
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 37f);
        else
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20f);
    }

    public void setToastText(int unicodeId) {
        setToastText(context.getString(unicodeId));
    }
}
