/*
 * Draws a horizontal scroll thumb on the bottom edge of the ScrollView and slides it in proportion
 * to a horizontal scroll position. refreshScrollBar must run after the ScrollView's sizes change,
 * because scrollTo reads the maxOffset it stores.
 */
package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 가로 스크롤 바
 */
public class HorizontalScrollBar extends AbstractScrollBar {

    /**
     * HorizontalScrollBar 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public HorizontalScrollBar(Context context, ScrollView scrollView) {
        super(context, scrollView);

        refreshScrollBar();
    }

    @Override
    public int getScrollRange() {
        return scrollView.getContentsWidth() - scrollView.getContentsViewWidth();
    }

    @Override
    public void refreshScrollBar() {
        super.refreshScrollBar();

        int contentsWidth = scrollView.getContentsWidth();
        layoutWidth = scrollView.getScrollViewLayoutWidth();
        positionY = scrollView.getScrollViewLayoutHeight() - thickness;
        setY(positionY);

        // Thumb length is the layout width times its visible share of the content, e.g. 400 * (400
        // / 1000) = 160.
        thumbWidth = (int) (layoutWidth * ((float) layoutWidth / (float) contentsWidth));

        setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thickness));

        minOffset = 0;
        // With thickness 10, a 160 thumb in a 400 layout gets maxOffset 400 - 160 - 10 = 230.
        maxOffset = layoutWidth - thumbWidth - thickness;
    }

    @Override
    public void scrollTo(int position) {
        super.scrollTo(position);

        float percentage = (float) position / (float) getScrollRange();
        // E.g. position 300 of a range 600 gives 0.5, and ceil(230 * 0.5) = 115 pixels from the
        // left.
        thumbOffset = (float) Math.ceil(maxOffset * percentage);

        setX(thumbOffset);
    }
}
