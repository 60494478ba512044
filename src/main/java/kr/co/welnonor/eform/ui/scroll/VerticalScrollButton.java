/*
 * Keeps a draggable button on the right edge of the ScrollView in step with vertical scroll.
 * scrollTo places it from a scroll position, and dragging moves it and reports the new y as a
 * ratio of maxOffset to the OnScrollChangeListener. The overridden setY clamps every y to the
 * range that refreshScrollButton computes, so that refresh must run before positions are set.
 */
package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.ui.R;

/**
 * 세로 스크롤 버튼
 */
public class VerticalScrollButton extends AbstractScrollButton {

    /**
     * Raw screen y of the previous touch, so the delta does not shift as the button itself moves.
     */
    private float lastTouchY = 0f;

    /**
     * VerticalScrollButton 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public VerticalScrollButton(Context context, ScrollView scrollView) {
        super(context, scrollView);
        setBackgroundResource(R.drawable.clip_eform_button_scroll_vertical);
        setLayoutParams(new FrameLayout.LayoutParams(smallSize, bigSize));
    }

    @Override
    public int getScrollRange() {
        return scrollView.getContentsHeight() - scrollView.getContentsViewHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getRawY() - lastTouchY) + 0f;
                lastTouchY = event.getRawY();

                int startPos = (int) (this.getY() + dy);
                // The ratio uses the unclamped position, so dragging past an end can report below
                // 0 or above 1; e.g. y 100 plus dy 8.4 truncates to 108, and 108 / 420 is about
                // 0.26.
                float ratio = (float) ((double) startPos / (double) maxOffset);

                scrollChangeListener.onScrollChange(ratio);

                setY(startPos);
                break;
        }

        // Consuming every event keeps MOVE events coming after DOWN.
        return true;
    }

    @Override
    public void refreshScrollButton() {
        super.refreshScrollButton();

        layoutHeight = scrollView.getScrollViewLayoutHeight();
        positionX = scrollView.getScrollViewLayoutWidth() - smallSize;
        // Only setY is clamped here, so this x is applied as given.
        setX(positionX);

        minOffset = 0;
        // Only the button's long side is subtracted, e.g. 500 - 80 = 420.
        maxOffset = layoutHeight - bigSize;
    }

    @Override
    public void scrollTo(int position) {
        super.scrollTo(position);

        float percentage = (float) position / (float) getScrollRange();
        thumbOffset = (float) Math.ceil(maxOffset * percentage);

        setY(thumbOffset);
    }

    @Override
    public void setY(float y) {
        // Bounds are truncated to int first, so a maxOffset of 420.7 caps y at 420.
        if (y < (int) minOffset)
            y = (int) minOffset;

        if (y > (int) maxOffset)
            y = (int) maxOffset;

        super.setY(y);
    }
}
