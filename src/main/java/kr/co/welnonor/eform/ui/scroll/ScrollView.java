package kr.co.welnonor.eform.ui.scroll;

import android.content.Context;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.ui.enumtype.ScrollType;
import kr.co.welnonor.eform.util.IRelease;

/**
 * ScrollView 클래스
 */
public class ScrollView extends FrameLayout implements IRelease {
    /**
     * ScrollView x 위치
     */
    private int scrollViewX = 0;
    /**
     * ScrollView y 위치
     */
    private int scrollViewY = 0;
    /**
     * ScrollView Width
     */
    private int scrollViewLayoutWidth = 0;
    /**
     * ScrollView Height
     */
    private int scrollViewLayoutHeight = 0;
    /**
     * Contents Width
     */
    private int contentsWidth = 0;
    /**
     * Contents Height
     */
    private int contentsHeight = 0;
    /**
     * ScrollView Contents Width
     */
    private int contentsViewWidth = 0;
    /**
     * ScrollView Contents Height
     */
    private int contentsViewHeight = 0;
    /**
     * 가로 스크롤 바
     */
    private HorizontalScrollBar horizontalScrollBar = null;
    /**
     * 세로 스크롤 바
     */
    private VerticalScrollBar verticalScrollBar = null;
    /**
     * 가로 스크롤 버튼
     */
    private HorizontalScrollButton horizontalScrollButton = null;
    /**
     * 세로 스크롤 버튼
     */
    private VerticalScrollButton verticalScrollButton = null;
    /**
     * 스크롤 타입
     */
    private ScrollType scrollType = ScrollType.ScrollBar;

    /**
     * ScrollView 생성자
     *
     * @param context context
     */
    public ScrollView(Context context) {
        super(context);

        // Each bar and button adds itself as a child in its constructor. FrameLayout draws later
        // children on top, so the buttons draw above the bars. The bars refresh in their
        // constructors while every size is still 0. scrollType is already ScrollBar at that point,
        // because field initializers run before this body.
        horizontalScrollBar = new HorizontalScrollBar(context, this);
        verticalScrollBar = new VerticalScrollBar(context, this);

        horizontalScrollButton = new HorizontalScrollButton(context, this);
        verticalScrollButton = new VerticalScrollButton(context, this);
    }

    /**
     * 컨텐츠 높이 반환
     *
     * @return 컨텐츠 높이
     */
    public int getContentsHeight() {
        return contentsHeight;
    }

    /**
     * 컨텐츠 높이 설정
     *
     * @param contentsHeight 컨텐츠 높이
     */
    public void setContentsHeight(int contentsHeight) {
        // Setters only store the value. Call refreshScroll() to apply it to the bars and buttons.
        this.contentsHeight = contentsHeight;
    }

    /**
     * 컨텐츠 뷰 높이 반환
     *
     * @return 컨텐츠 뷰 높이
     */
    public int getContentsViewHeight() {
        return contentsViewHeight;
    }

    /**
     * 컨텐츠 뷰 높이 설정
     *
     * @param contentsViewHeight 컨텐츠 뷰 높이
     */
    public void setContentsViewHeight(int contentsViewHeight) {
        this.contentsViewHeight = contentsViewHeight;
    }

    /**
     * 컨텐츠 뷰 넓이 반환
     *
     * @return 컨텐츠 뷰 넓이
     */
    public int getContentsViewWidth() {
        return contentsViewWidth;
    }

    /**
     * 컨텐츠 뷰 너비 설정
     *
     * @param contentsViewWidth 컨텐츠 뷰 넓이
     */
    public void setContentsViewWidth(int contentsViewWidth) {
        this.contentsViewWidth = contentsViewWidth;
    }

    /**
     * 컨텐츠 넓이 반환
     *
     * @return 컨텐츠 넓이
     */
    public int getContentsWidth() {
        return contentsWidth;
    }

    /**
     * 컨텐츠 넓이 설정
     *
     * @param contentsWidth 컨텐츠 넓이
     */
    public void setContentsWidth(int contentsWidth) {
        this.contentsWidth = contentsWidth;
    }

    /**
     * 스크롤 타입 반환
     *
     * @return 스크롤 타입
     */
    public ScrollType getScrollType() {
        return scrollType;
    }

    /**
     * ScrollView 높이 반환
     *
     * @return ScrollView 높이
     */
    public int getScrollViewLayoutHeight() {
        return scrollViewLayoutHeight;
    }

    /**
     * ScrollView 높이 설정
     *
     * @param scrollViewLayoutHeight ScrollView 높이
     */
    public void setScrollViewLayoutHeight(int scrollViewLayoutHeight) {
        this.scrollViewLayoutHeight = scrollViewLayoutHeight;
    }

    /**
     * ScrollView 넓이 반환
     *
     * @return ScrollView 넓이
     */
    public int getScrollViewLayoutWidth() {
        return scrollViewLayoutWidth;
    }

    /**
     * ScrollView 넓이 설정
     *
     * @param scrollViewLayoutWidth ScrollView 넓이
     */
    public void setScrollViewLayoutWidth(int scrollViewLayoutWidth) {
        this.scrollViewLayoutWidth = scrollViewLayoutWidth;
    }

    /**
     * ScrollView x 위치 반환
     *
     * @return ScrollView x 위치
     */
    public int getScrollViewX() {
        return scrollViewX;
    }

    /**
     * ScrollView x 위치 설정
     *
     * @param scrollViewX ScrollView x 위치
     */
    public void setScrollViewX(int scrollViewX) {
        this.scrollViewX = scrollViewX;
    }

    /**
     * ScrollView y 위치 반환
     *
     * @return ScrollView y 위치
     */
    public int getScrollViewY() {
        return scrollViewY;
    }

    /**
     * ScrollView y 위치 설정
     *
     * @param scrollViewY ScrollView y 위치
     */
    public void setScrollViewY(int scrollViewY) {
        this.scrollViewY = scrollViewY;
    }

    /**
     * ScrollView 가로 방향 스크롤 이동
     *
     * @param scrollX 이동 위치 x
     */
    public void horizontalScrollTo(int scrollX) {
        // Both the bar and the button are moved, so the hidden one stays in step if the scroll
        // type changes.
        horizontalScrollBar.scrollTo(scrollX);
        horizontalScrollButton.scrollTo(scrollX);
    }

    /**
     * ScrollView 가로, 세로 방향 스크롤 이동
     *
     * @param scrollX 이동 위치 x
     * @param scrollY 이동 위치 y
     */
    @Override
    public void scrollTo(int scrollX, int scrollY) {
        // Each axis value goes to both widgets of that axis. Each widget maps it to a thumb offset
        // through its own getScrollRange().
        horizontalScrollBar.scrollTo(scrollX);
        verticalScrollBar.scrollTo(scrollY);

        horizontalScrollButton.scrollTo(scrollX);
        verticalScrollButton.scrollTo(scrollY);
    }

    /**
     * ScrollView 새로고침
     */
    public void refreshScroll() {
        // 뷰 넓이, 높이, 위치 변경
        setLayoutParams(new FrameLayout.LayoutParams(scrollViewLayoutWidth, scrollViewLayoutHeight));
        // Size and position come from the stored fields, not from measurement. The children read
        // the same fields during their own refresh.
        setX(scrollViewX);
        setY(scrollViewY);

        // 스크롤 바 새로 고침
        horizontalScrollBar.refreshScrollBar();
        // Bars and buttons all refresh regardless of type. Each sets its own visibility from
        // getScrollType() and hides itself when its range is 0 or less.
        verticalScrollBar.refreshScrollBar();

        horizontalScrollButton.refreshScrollButton();
        verticalScrollButton.refreshScrollButton();
    }

    /**
     * 스크롤 타입 설정
     *
     * @param scrollType 스크롤 타입
     */
    public void setScrollType(ScrollType scrollType) {
        // refreshScroll() below reapplies this visibility and may still hide an axis whose
        // contents fit.
        this.scrollType = scrollType;

        // 설정에 따라서 스크롤 바/버튼 visibility 설정
        switch (this.scrollType) {
            case ScrollBar:
                horizontalScrollBar.setVisibility(VISIBLE);
                verticalScrollBar.setVisibility(VISIBLE);

                horizontalScrollButton.setVisibility(GONE);
                verticalScrollButton.setVisibility(GONE);
                break;
            case ScrollButton:
                horizontalScrollBar.setVisibility(GONE);
                verticalScrollBar.setVisibility(GONE);

                horizontalScrollButton.setVisibility(VISIBLE);
                verticalScrollButton.setVisibility(VISIBLE);
                break;
        }

        refreshScroll();
    }

    /**
     * 세로 방향 스크롤 이동
     *
     * @param scrollY 이동 위치 y
     */
    public void verticalScrollTo(int scrollY) {
        verticalScrollBar.scrollTo(scrollY);
        verticalScrollButton.scrollTo(scrollY);
    }

    @Override
    public void release() {
        // The null checks make a second release() a no-op. Afterwards, scrollTo, refreshScroll and
        // the listener setters throw NullPointerException. The children stay attached.
        if (horizontalScrollBar != null) {
            horizontalScrollBar.release();
            horizontalScrollBar = null;
        }

        if (verticalScrollBar != null) {
            verticalScrollBar.release();
            verticalScrollBar = null;
        }

        if (horizontalScrollButton != null) {
            horizontalScrollButton.release();
            horizontalScrollButton = null;
        }

        if (verticalScrollButton != null) {
            verticalScrollButton.release();
            verticalScrollButton = null;
        }
    }

    /**
     * ScrollView 가로방향 스크롤 변경 Listener 설정
     *
     * @param listener ScrollView 가로방향 스크롤 변경 Listener
     */
    public void setOnHorizontalScrollChangeListener(AbstractScrollButton.OnScrollChangeListener listener) {
        // Only the buttons report drags, since the bars have no touch handling. The listener must
        // not be null.
        horizontalScrollButton.setOnScrollChangeListener(listener);
    }

    /**
     * ScrollView 세로방향 스크롤 변경 Listener 설정
     *
     * @param listener ScrollView 세로방향 스크롤 변경 Listener
     */
    public void setOnVerticalScrollChangeListener(AbstractScrollButton.OnScrollChangeListener listener) {
        verticalScrollButton.setOnScrollChangeListener(listener);
    }
}
