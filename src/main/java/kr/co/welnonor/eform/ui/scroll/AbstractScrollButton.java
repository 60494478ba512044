package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 스크롤 버튼 클래스
 */
public abstract class AbstractScrollButton extends AppCompatButton implements View.OnTouchListener, IRelease {
    /**
     * ScrollView
     */
    protected ScrollView scrollView = null;
    /**
     * 현재 위치
     */
    protected int scrollPosition;
    /**
     * 버튼 위치 X
     */
    protected int positionX;
    /**
     * 버튼 위치 Y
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
     * 스크롤 버튼 thumb 위치 offset
     */
    protected float thumbOffset;
    /**
     * 스크롤 버튼 thumb 최솟값
     */
    protected float minOffset;
    /**
     * 스크롤 버튼 thumb 최댓값
     */
    protected float maxOffset;
    /**
     * 스크롤 버튼 긴 변 크기
     */
    protected int bigSize;
    /**
     * 스크롤 버튼 짧은 변 크기
     */
    protected int smallSize;
    /**
     * The default is a no-op so onTouch can call the listener without a null check. Any listener
     * set later must therefore not be null.
     */
    protected OnScrollChangeListener scrollChangeListener = new OnScrollChangeListener() {
        @Override
        public void onScrollChange(float ratio) {
        }
    };

    /**
     * AbstractScrollButton 생성자
     *
     * @param context    context
     * @param scrollView ScrollView
     */
    public AbstractScrollButton(Context context, ScrollView scrollView) {
        super(context);

        this.scrollView = scrollView;
        // The button attaches itself to scrollView, so the construction order in ScrollView
        // decides which child is drawn on top.
        scrollView.addView(this);

        // Touches are routed to the subclass's onTouch, which consumes them.
        setOnTouchListener(this);

        initialize();
    }

    /**
     * 버튼 visibility
     */
    private void changeVisibilityByScrollBarType() {
        // This is the reverse of the bar: buttons show only in ScrollButton mode.
        switch (scrollView.getScrollType()) {
            case ScrollBar:
                setVisibility(GONE);
                break;
            case ScrollButton:
                setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 초기화 작업
     */
    private void initialize() {
        // default visibility gone
        this.setVisibility(GONE);

        // Both sizes are pixels truncated to int. As the subclasses' layout params show, bigSize
        // is the length along the scroll direction and smallSize is the cross size.
        bigSize = (int) this.getContext().getResources().getDimension(R.dimen.clip_eform_scroll_button_side_big);
        smallSize = (int) this.getContext().getResources().getDimension(R.dimen.clip_eform_scroll_button_side_small);
    }

    /**
     * 버튼 새로고침
     */
    public void refreshScrollButton() {
        // The type is applied first, then the button is hidden when the contents fit (range 0 or
        // less).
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
        // After this, refreshScrollButton() and getScrollRange() throw NullPointerException.
        scrollView = null;
    }

    /**
     * 스크롤 이동
     *
     * @param position 이동 위치
     */
    public void scrollTo(int position) {
        // The raw position is stored without clamping.
        scrollPosition = position;
    }

    /**
     * This replaces the no-op default. With null, the next drag throws.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * OnScrollChangeListener 인터페이스 클래스
     */
    public interface OnScrollChangeListener {
        /**
         * ratio is the button offset divided by maxOffset. It is not clamped, so it can fall below
         * 0 or above 1.
         */
        void onScrollChange(float ratio);
    }
}
