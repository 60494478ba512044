/*
 * Builds a centred Android toast that shows a page position as current index, slash and total
 * count, using a PageNavigationToastView created in the constructor. makeToast fills in both
 * numbers as strings and sets the duration, but it does not show the toast. Each setter forwards
 * to the matching text view, and the three size setters let the index, slash and total be resized
 * independently in points.
 */
package kr.co.welnonor.eform.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class PageNavigationToast extends Toast {

    private Context context = null;
    private PageNavigationToastView pageNavigationToastView = null;
    private boolean isTablet = true;

    public PageNavigationToast(Context context, boolean isTablet) {
        super(context);
        this.context = context;
        this.isTablet = isTablet;
        initializeView();
    }

    private void initializeView() {
        setGravity(android.view.Gravity.CENTER, 0, 0);
        pageNavigationToastView = new PageNavigationToastView(context, isTablet);
        setView(pageNavigationToastView);
    }

    /**
     * The values are taken as strings and displayed as given, with no formatting.
     */
    public static PageNavigationToast makeToast(Context context, boolean isTablet, String currentPageIndex, String totalPageCount, int duration) {
        PageNavigationToast toast = new PageNavigationToast(context, isTablet);
        toast.setCurrentPageIndex(currentPageIndex);
        toast.setTotalPageCount(totalPageCount);
        toast.setDuration(duration);
        return toast;
    }

    public void setCurrentPageIndex(String text) {
        pageNavigationToastView.setCurrentPageIndex(text);
    }

    public void setCurrentPageIndexTextSize(float size) {
        pageNavigationToastView.setCurrentPageIndexTextSize(size);
    }

    /**
     * Replaces the centred placement with the given gravity and zero offsets.
     */
    public void setGravity(int gravity) {
        super.setGravity(gravity, 0, 0);
    }

    public void setSlashTextSize(float size) {
        pageNavigationToastView.setSlashTextSize(size);
    }

    public void setTotalPageCount(String text) {
        pageNavigationToastView.setTotalPageCount(text);
    }

    public void setTotalPageCountTextSize(float size) {
        pageNavigationToastView.setTotalPageCountTextSize(size);
    }
}
