/*
 * Draws a vertical scroll thumb on the right edge of the ScrollView and slides it in proportion to
 * a vertical scroll position. refreshScrollBar must run after the ScrollView's sizes change,
 * because scrollTo reads the maxOffset it stores.
 */
package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 세로 스크롤 바
 */
public class VerticalScrollBar extends AbstractScrollBar {

    /**
     * VerticalScrollBar 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public VerticalScrollBar(Context context, ScrollView scrollView) {
        super(context, scrollView);

        refreshScrollBar();
    }

    @Override
    public int getScrollRange() {
        return scrollView.getContentsHeight() - scrollView.getContentsViewHeight();
    }

    @Override
    public void refreshScrollBar() {
        super.refreshScrollBar();

        int contentsHeight = scrollView.getContentsHeight();
        layoutHeight = scrollView.getScrollViewLayoutHeight();
        positionX = scrollView.getScrollViewLayoutWidth() - thickness;
        setX(positionX);

        // Thumb length is the layout height times its visible share of the content, e.g. 500 *
        // (500 / 2000) = 125.
        thumbHeight = (int) (layoutHeight * ((float) layoutHeight / (float) contentsHeight));

        setLayoutParams(new FrameLayout.LayoutParams(thickness, thumbHeight));

        minOffset = 0;
        // With thickness 10, a 125 thumb in a 500 layout gets maxOffset 500 - 125 - 10 = 365.
        maxOffset = layoutHeight - thumbHeight - thickness;
    }

    @Override
    public void scrollTo(int position) {
        super.scrollTo(position);

        float percentage = (float) position / (float) (getScrollRange());
        // E.g. position 750 of a range 1500 gives 0.5, and ceil(365 * 0.5) = 183 pixels from the
        // top.
        thumbOffset = (float) Math.ceil(maxOffset * percentage);

        setY(thumbOffset);
    }
}
