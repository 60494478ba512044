package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 스크롤 바 클래스
 */
public abstract class AbstractScrollBar extends View implements IRelease {
    /**
     * ScrollView
     */
    protected ScrollView scrollView = null;
    /**
     * 현재 위치
     */
    protected int scrollPosition;
    /**
     * 스크롤 바 위치 X
     */
    protected int positionX;
    /**
     * 스크롤 바 위치 Y
     */
    protected int positionY;
    /**
     * 뷰 width
     */
    protected int layoutWidth;
    /**
     * 뷰 height
     */
    protected int layoutHeight;
    /**
     * 스크롤 thumb 위치 offset
     */
    protected float thumbOffset;
    /**
     * 스크롤 바 thumb 최솟값
     */
    protected float minOffset;
    /**
     * 스크롤 바 thumb 최댓값
     */
    protected float maxOffset;
    /**
     * 스크롤 바 두께
     */
    protected int thickness = 0;
    /**
     * 스크롤 thumb width
     */
    protected int thumbWidth;
    /**
     * 스크롤 thumb height
     */
    protected int thumbHeight;

    /**
     * AbstractScrollBar 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public AbstractScrollBar(Context context, ScrollView scrollView) {
        // The bar adds itself to scrollView as a child here, so scrollView must be non-null. It is
        // attached before any sizes are known.
        super(context);

        this.scrollView = scrollView;
        scrollView.addView(this);

        initialize();
    }

    /**
     * 스크롤 바 visibility
     */
    private void changeVisibilityByScrollBarType() {
        // Only the two ScrollType values listed below change visibility. Any other value leaves it
        // as it was.
        switch (scrollView.getScrollType()) {
            case ScrollBar:
                setVisibility(VISIBLE);
                break;
            case ScrollButton:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 초기화
     */
    private void initialize() {
        // getDimension returns pixels as a float, and the cast truncates it; for example, 6.75
        // becomes 6.
        thickness = (int) this.getResources().getDimension(R.dimen.clip_eform_scroll_bar_thickness);
        setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_dark_gray_scroll);

        // The bar starts hidden until a refresh or ScrollView.setScrollType() shows it.
        this.setVisibility(GONE);
    }

    /**
     * 스크롤 바 새로고침
     */
    public void refreshScrollBar() {
        // The type is applied first so the range check below can still hide the bar in ScrollBar
        // mode. A range of 0 or less means the contents fit.
        this.changeVisibilityByScrollBarType();

        if (getScrollRange() <= 0) {
            this.setVisibility(GONE);
        }
    }

    /**
     * 스크롤 범위(길이) 반환
     *
     * @return 스크롤 범위(길이)
     */
    abstract public int getScrollRange();

    @Override
    public void release() {
        // After this, refreshScrollBar() and getScrollRange() throw NullPointerException. The view
        // stays attached to its parent.
        scrollView = null;
    }

    /**
     * 스크롤 이동
     *
     * @param position 이동 위치
     */
    public void scrollTo(int position) {
        // The position is stored as given, without clamping to 0..getScrollRange().
        scrollPosition = position;
    }
}
