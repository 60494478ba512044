/*
 * Keeps a draggable button on the bottom edge of the ScrollView in step with horizontal scroll.
 * scrollTo places it from a scroll position, and dragging moves it and reports the new x as a
 * ratio of maxOffset to the OnScrollChangeListener. The overridden setX clamps every x to the
 * range that refreshScrollButton computes, so that refresh must run before positions are set.
 */
package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.ui.R;

/**
 * 가로 스크롤 버튼
 */
public class HorizontalScrollButton extends AbstractScrollButton {

    /**
     * Raw screen x of the previous touch, so the delta does not shift as the button itself moves.
     */
    private float lastTouchX = 0f;

    /**
     * HorizontalScrollButton 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public HorizontalScrollButton(Context context, ScrollView scrollView) {
        super(context, scrollView);
        setBackgroundResource(R.drawable.clip_eform_button_scroll_horizontal);
        setLayoutParams(new FrameLayout.LayoutParams(bigSize, smallSize));
    }

    @Override
    public int getScrollRange() {
        return scrollView.getContentsWidth() - scrollView.getContentsViewWidth();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();

                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getRawX() - lastTouchX) + 0f;
                lastTouchX = event.getRawX();

                int startPos = (int) (this.getX() + dx);
                // The ratio uses the unclamped position, so dragging past an end can report below
                // 0 or above 1; e.g. x 50 plus dx 12.7 truncates to 62, and 62 / 200 = 0.31.
                float ratio = (float) ((double) startPos / (double) maxOffset);

                scrollChangeListener.onScrollChange(ratio);

                setX(startPos);
                break;
        }

        // Consuming every event keeps MOVE events coming after DOWN.
        return true;
    }

    @Override
    public void refreshScrollButton() {
        super.refreshScrollButton();

        layoutWidth = scrollView.getScrollViewLayoutWidth();
        positionY = scrollView.getScrollViewLayoutHeight() - smallSize;
        setY(positionY);

        minOffset = 0;
        maxOffset = layoutWidth - bigSize - smallSize;
    }

    @Override
    public void scrollTo(int position) {
        float percentage = (float) position / (float) getScrollRange();
        thumbOffset = (float) Math.ceil(maxOffset * percentage);

        setX(thumbOffset);
    }

    @Override
    public void setX(float x) {
        // Bounds are truncated to int first, so a maxOffset of 230.6 caps x at 230.
        if (x < (int) minOffset)
            x = (int) minOffset;

        if (x > (int) maxOffset)
            x = (int) maxOffset;

        super.setX(x);
    }
}
