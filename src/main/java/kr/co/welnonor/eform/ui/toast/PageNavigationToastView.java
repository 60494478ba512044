/*
 * Shows a page indicator built from an XML layout, choosing the tablet or phone layout, and widens
 * that layout's container to nearly the full shorter screen side. The constructor order matters:
 * the screen size is read first, then the layout is inflated and its views looked up, and only
 * then is the container's width changed, since toastContainer stays null until selectLayout runs.
 * The public setters change the text or the point size of the current index, slash and total
 * views.
 */
package kr.co.welnonor.eform.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;

public class PageNavigationToastView extends LinearLayout {

    private Context context = null;
    private LinearLayout toastContainer = null;
    private TextView currentPageIndexText = null;
    private TextView totalPageCountText = null;
    private TextView slash = null;

    private boolean isTablet = false;

    private final double maxScreenRatio = 0.99;
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    public PageNavigationToastView(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;

        getDeviceSize();
        selectLayout();
        setLayoutParamsOnToast();
    }

    private void getDeviceSize() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        deviceWidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;
    }

    private void selectLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with attachToRoot true adds the layout's views as children of this view; both
        // layouts must define the four ids looked up below, or the matching field stays null.
        if (isTablet)
            inflater.inflate(R.layout.clip_eform_toast_page_navigation_tablet, this, true);
        else
            inflater.inflate(R.layout.clip_eform_toast_page_navigation_phone, this, true);

        toastContainer = (LinearLayout)findViewById(R.id.toast_container);
        currentPageIndexText = (TextView)findViewById(R.id.current_page_index_in_toast);
        totalPageCountText = (TextView)findViewById(R.id.whole_page_count_in_toast);
        slash = (TextView)findViewById(R.id.slash);
    }

    private void setLayoutParamsOnToast() {
        this.setBaselineAligned(true);

        double shortLength = Math.min(deviceWidth, deviceHeight);
        double maxWidth = shortLength * maxScreenRatio;
        // The cast requires toast_container's parent in the layout to be a LinearLayout; on a 1080
        // x 1920 display the width set here is (int)(1080 * 0.99) = 1069 px.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) toastContainer.getLayoutParams();
        linearLayoutParams.width = (int) maxWidth;
        toastContainer.setLayoutParams(linearLayoutParams);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentPageIndex(String text) {
        currentPageIndexText.setText(text);
    }

    public void setCurrentPageIndexTextSize(float size) {
        currentPageIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }

    public void setSlashTextSize(float size) {
        slash.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }

    public void setTotalPageCount(String text) {
        totalPageCountText.setText(text);
    }

    public void setTotalPageCountTextSize(float size) {
        totalPageCountText.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }
}
