/*
 * A zoomable, pannable form viewer surface that routes each touch by the toolbar's form view mode.
 * Normal and keyboard modes offer the touch to the business handler first, then to the pinch and
 * gesture detectors; pen modes send draw or erase events carrying form-space coordinates. Gesture
 * callbacks, the fling scroller and the scroll bar listeners only change the scale, pivot and
 * scroll fields and then request a redraw. onDraw clamps those fields, recomputes scroll limits
 * from the scaled canvas clip, centres a form smaller than the view, and passes the result to the
 * master view. Animated scale and scroll changes are queued as delayed runnables on the
 * main-thread handler, which release clears.
 */
package kr.co.welnonor.eform.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.Calendar;

import kr.co.welnonor.eform.event.ScaleEvent;
import kr.co.welnonor.eform.event.TouchEvent;
import kr.co.welnonor.eform.event.TouchViewDrawingEvent;
import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchViewDrawingEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.type.data.TouchNormalEventData;
import kr.co.welnonor.eform.type.data.TouchPenDrawEventData;
import kr.co.welnonor.eform.type.data.TouchPenEraseEventData;
import kr.co.welnonor.eform.type.enumtype.DrawingMode;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.management.PenManager;
import kr.co.welnonor.eform.ui.management.ToolbarManager;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.scroll.AbstractScrollButton;
import kr.co.welnonor.eform.ui.scroll.ScrollView;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;

/**
 * Implements IRelease so the owner can drop references and pending redraw work once the view is
 * discarded.
 */
public class TouchView extends FrameLayout implements IRelease {

    private Logger Log = Logger.getLogger(TouchView.class);
    private Context context = null;
    private int displayWidth = 0;
    private int displayHeight = 0;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private int minScrollX = 0;
    private int minScrollY = 0;
    private int maxScrollX = 0;
    private int maxScrollY = 0;
    private boolean toolbarVisible = true;
    private int currentScrollX = 0;
    /**
     * Starts above the form; the first onDraw pulls it into the scroll limits or centres it,
     * unless a non-TextEdit input control is active.
     */
    private int currentScrollY = -500;
    /**
     * Screen-space gesture start and end points recorded by handleScrollMode. The end point is
     * reset to 0 on each ACTION_DOWN, so 0 means no ACTION_UP has been seen yet.
     */
    private int touchStartX = 0;
    private int touchStartY = 0;
    private int touchEndX = 0;
    private int touchEndY = 0;
    /**
     * Whether the scroll sat at each edge, within 2 units, when the finger went down. These flags
     * are passed to the business handler in TouchNormalEventData.
     */
    private boolean maxXScrollWhenTouch = false;
    private boolean minXScrollWhenTouch = false;
    private boolean maxYScrollWhenTouch = false;
    private boolean minYScrollWhenTouch = false;
    /**
     * Screen-space focus of the last pinch, used as the canvas.scale pivot in onDraw.
     */
    private int pivotX = 0;
    private int pivotY = 0;
    /**
     * Scale at which the form width fills the view. refreshDisplaySize recomputes it on every
     * reDraw.
     */
    private float minScale = 1.0f;
    /**
     * True between onScaleBegin and onScaleEnd. While set, onScroll is ignored and no pen events
     * are raised.
     */
    private boolean enableScale = false;
    /**
     * While set, fling is ignored; onDraw clears it after drawing.
     */
    private boolean pageMove = false;
    private OverScroller overScroller;
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private float scale = 0.0f;
    private float maxScale = 4.0f;
    /**
     * One-shot requests consumed by the next onDraw.
     */
    private boolean resetScroll = false;
    private boolean resetScale = false;
    /**
     * Form-space rectangle visible after scaling and scrolling, captured on each full onDraw. It
     * is null until the first full draw.
     */
    private RectF canvasClipBounds = null;

    // 마지막으로 그린 스케일과 스크롤 상태를 백업하여 변경이 없으면 다시 그리지 않도록 한다.
    private float backupScale = 0.0f;
    private int backupPivotX = 0;
    private int backupPivotY = 0;
    private int backupCurrentScrollX = 0;
    private int backupCurrentScrollY = 0;
    /**
     * Timestamp in milliseconds; onDraw skips its no-change check for 500 ms around it. The value
     * -1 turns this off.
     */
    private long rotationTime = -1;
    /**
     * Set by changeConfiguration. onDraw clears it only once the drawn size matches the view, so
     * until then every draw repeats the configuration-change work.
     */
    private boolean isConfigurationChanged = false;
    /**
     * Forces onDraw past its no-change check. onDraw clears it unless the drawn height is more
     * than 100 px shorter than the view.
     */
    private boolean unconditionalDrawingOnKeyboardInputChangeControlValue = false;
    private boolean isTextEditActivated = false;
    private boolean isKeyboardShown = false;
    private int keyboardHeight = 0;

    private TouchEvent<TouchEventArgs> touchEvent = null;
    private ScaleEvent<ScaleEventArgs> scaleEvent = null;
    private TouchViewDrawingEvent touchViewDrawingEvent = null;
    /**
     * Control paths, where an empty string means no control. They are compared with equals and
     * contains, so release must not run before the last onDraw.
     */
    private String touchedControl = "";
    private String activatedInputControl = "";
    private String backupActivatedInputControl = "";
    private ScrollView scrollView = null;

    // 카메라 객체가 삽입된 Form을 카메라용 최소 크기로 보여주기 위한 옵션
    private boolean onlyMinScaleOnCamera = false;
    /**
     * Scale that fits the form height into the view, never larger than minScale. It is applied
     * whenever onlyMinScaleOnCamera is set.
     */
    private float cameraAttachMinScale = 1f;

    /**
     * Zero means there is nothing for restorationScale to return to.
     */
    private float restoreScale = 0f;

    /**
     * True while a non-TextEdit input control is active and scrolled more than a 15 mm margin
     * above minScrollY with the top toolbar shown. While set, onDraw neither clamps to maxScrollY
     * nor centres vertically.
     */
    private boolean behindToolBar = false;

    private ViewerMasterView viewerMasterView;

    /**
     * Bound to the main looper, so reDrawOnUiThread and the delayed animation steps run reDraw on
     * the UI thread.
     */
    private Handler drawHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reDraw();
        }
    };

    private UISingletonManager uiSingletonManager = null;

    /**
     * The managers must be stored before initialize, because it reads viewer sizes and the scroll
     * view through them.
     */
    public TouchView(Context context, ViewerMasterView viewerMasterView, UISingletonManager uiSingletonManager) {
        super(context);

        this.context = context;
        this.viewerMasterView = viewerMasterView;
        this.uiSingletonManager = uiSingletonManager;

        initialize();
    }

    /**
     * 뷰어 화면으로부터 전달받은 x 좌표에 대해서 전체 폼 기준의 x 좌표로 계산하여 반환한다.
     *
     * @param x 뷰어 화면으로부터 전달받은 x 좌표
     * @return 전체 폼 기준의 계산된 x 좌표
     */
    private int calculateTouchX(int x) {
        // Both branches yield the negation of minScrollX. For example, minScrollX -20, scale 2,
        // currentScrollX 100 and x 300 give 150 + 100 + 20 = 270.
        int offsetX = minScrollX;

        if (offsetX < 0) {
            offsetX = Math.abs(offsetX);
        } else {
            offsetX = Math.abs(offsetX) * -1;
        }

        return (int) ((float) x / scale + currentScrollX + offsetX);
    }

    /**
     * 뷰어 화면으로부터 전달받은 y 좌표에 대해서 전체 폼 기준의 y 좌표로 계산하여 반환한다.
     *
     * @param y 뷰어 화면으로부터 전달받은 y 좌표
     * @return 전체 폼 기준의 계산된 y 좌표
     */
    private int calculateTouchY(int y) {
        int offsetY = minScrollY;
        ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();

        // Under the same conditions onDraw lowers minScrollY by the toolbar height in form units.
        // Adding it back here makes the offset come from the unshifted limit.
        if (!isVerticalBackgroundVisible() && !isTextEditActivated && toolbarManager.isTopToolbarVisible()) {

            offsetY = offsetY + (int) ((float) toolbarManager.getToolbarHeight() / scale);
        }

        // As in calculateTouchX, the result is the negation of offsetY, added after dividing the
        // screen y by scale.
        if (offsetY < 0) {
            offsetY = Math.abs(offsetY);
        } else {
            offsetY = Math.abs(offsetY) * -1;
        }

        return (int) ((float) y / scale + currentScrollY + offsetY);
    }

    /**
     * 터치에 대한 이벤트를 Business 로직으로 넘기고, 처리되지 않은 경우
     * 확대/축소 및 제스처 감지기로 이벤트를 전달한다.
     */
    private boolean handleScrollMode(MotionEvent event) {
        // The raw action is not masked, so only single-pointer DOWN and UP match below. Every
        // other action just rebuilds the event data from the stored points.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();

                // Being within 2 units of the limit counts as being at that edge.
                if (Math.abs(currentScrollX - maxScrollX) < 2) {
                    maxXScrollWhenTouch = true;
                } else {
                    maxXScrollWhenTouch = false;
                }

                if (Math.abs(currentScrollX - minScrollX) < 2) {
                    minXScrollWhenTouch = true;
                } else {
                    minXScrollWhenTouch = false;
                }

                // maxScrollY 와 currentScrollY 의 차이를 계산하였을때 스크롤이 최하단인지 파악하기 위해서 해당 값으로 설정하였다.
                if (Math.abs(currentScrollY - maxScrollY) < 2) {
                    maxYScrollWhenTouch = true;
                } else {

                    // 회색 여백이 보이고 툴바 뒤로 가려져 있지 않을 때 중앙 정렬된 위치에서 터치하였는지 판단한다.
                    if (isVerticalBackgroundVisible() && !behindToolBar) {

                        // This is the same centred position onDraw forces while the vertical
                        // margin is visible. Touching there counts as being at both vertical
                        // edges; for example, min -100 and max -300 give -200.
                        int checkDownScrollY = maxScrollY + ((minScrollY - maxScrollY) / 2);

                        if (currentScrollY == checkDownScrollY) {
                            maxYScrollWhenTouch = true;
                        } else {
                            maxYScrollWhenTouch = false;
                        }
                    } else {
                        maxYScrollWhenTouch = false;
                    }
                }
                // Mirrors the max check: at the limit, or at the centred position while the margin
                // shows, counts as the top edge.
                if (Math.abs(currentScrollY - minScrollY) < 2) {
                    minYScrollWhenTouch = true;
                } else {
                    if (isVerticalBackgroundVisible() && !behindToolBar) {
                        int checkDownScrollY = maxScrollY + ((minScrollY - maxScrollY) / 2);

                        if (currentScrollY == checkDownScrollY) {
                            minYScrollWhenTouch = true;
                        } else {
                            minYScrollWhenTouch = false;
                        }
                    } else {
                        minYScrollWhenTouch = false;
                    }
                }
                touchEndX = 0;
                touchEndY = 0;
                break;

            case MotionEvent.ACTION_UP:
                touchEndX = (int) event.getX();
                touchEndY = (int) event.getY();
                break;
        }

        // Form coordinates always come from the gesture start, even for move and up events.
        int startX = calculateTouchX(touchStartX);
        int startY = calculateTouchY(touchStartY);

        TouchNormalEventData touchNormalEventData = new TouchNormalEventData(action, touchStartX, touchStartY, touchEndX, touchEndY,
                maxXScrollWhenTouch, minXScrollWhenTouch, maxYScrollWhenTouch, minYScrollWhenTouch, startX,
                startY, enableScale);

        // A consumed event returns false and skips both detectors. On ACTION_DOWN, Android then
        // stops delivering the rest of that gesture to this view.
        if (touchEvent.raiseTouchEventNormal(this, new TouchEventArgs(touchNormalEventData))) {
            return false;
        } else {
            // The pinch detector sees only multi-pointer events, while the gesture detector sees
            // all of them.
            passEventOnScaleGestureDetector(event);

            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Detectors are created before refreshDisplaySize, and refreshDisplaySize must run before the
     * last step, because it computes the minScale that becomes the starting zoom.
     */
    private void initialize() {
        this.setBackgroundColor(Color.TRANSPARENT);
        overScroller = new OverScroller(context);
        touchEvent = new TouchEvent<>();
        scaleEvent = new ScaleEvent<>();
        touchViewDrawingEvent = new TouchViewDrawingEvent();

        initializeGestureDetector();
        initializeScaleGestureDetector();
        refreshDisplaySize();

        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();

        contentWidth = Math.round(viewerBasicData.getFormSectionWidth());
        contentHeight = Math.round(viewerBasicData.getFormSectionHeight());

        // Needs viewerMasterView, so it relies on the constructor having set that field.
        initializeScrollView();

        this.scale = minScale;
    }

    private void initializeGestureDetector() {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // A new touch halts any running fling. Returning true lets the detector go on to
                // report scroll and fling.
                stopScroll();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {


                ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();

                // Toolbars toggle only in Normal mode with no forced redraw pending. The 1-unit
                // nudge to currentScrollY makes onDraw's backup comparison differ, so the view
                // redraws.
                if (toolbarManager.getFormViewMode() == FormViewMode.Normal && !unconditionalDrawingOnKeyboardInputChangeControlValue) {
                    toolbarVisible = !toolbarVisible;
                    toolbarManager.setToolbarVisibility(toolbarVisible);
                    currentScrollY = currentScrollY + 1;
                }

                reDraw();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
                // No fling when the whole scaled form is shorter than the view; for example, 1000
                // × 0.5 = 500 < 800.
                boolean fittedHeight = contentHeight * scale < displayHeight;

                if (pageMove || fittedHeight) {
                    return true;
                }

                stopScroll();

                // Velocities are negated because scrolling runs against the finger. Overscroll of
                // half the view is allowed, and computeScroll clamps the result back into limits.
                overScroller.fling(currentScrollX, currentScrollY, (int) (-1f * velocityX), (int) (-1f * velocityY), minScrollX, maxScrollX, minScrollY, maxScrollY, displayWidth / 2, displayHeight / 2);

                // Invalidating makes the framework call computeScroll, which advances the fling.
                reDraw();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {


                if (enableScale) {
                    return true;
                }

                // Screen pixels become form units; at scale 2, a 40 px drag moves 20 units. The
                // compound add truncates to int.
                distanceX = distanceX / scale;
                distanceY = distanceY / scale;

                currentScrollX += distanceX;
                currentScrollY += distanceY;

                reDraw();
                return true;
            }
        });
    }

    private void initializeScaleGestureDetector() {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                // The product is clamped to 0.1–10, rounded to two decimals, then clamped to
                // minScale–maxScale; for example, 1.234 becomes 1.23.
                scale *= scaleGestureDetector.getScaleFactor();
                scale = Math.max(0.1f, Math.min(scale, 10.0f));

                // 소수점 두자리까지만 사용하도록 반올림한다.
                scale = Math.round(scale * 100.0f) / 100.0f;

                if (scale < minScale) {
                    scale = minScale;
                } else if (scale > maxScale) {
                    scale = maxScale;
                }

                pivotX = (int) scaleGestureDetector.getFocusX();
                pivotY = (int) scaleGestureDetector.getFocusY();

                // The pivot is still updated, but an unchanged rounded scale raises no event and
                // skips the redraw.
                if (scale == backupScale) {
                    return true;
                }

                scaleEvent.raiseScaleEvent(TouchView.this, new ScaleEventArgs(scale));

                reDraw();

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                // Marks the pinch as active, which blocks onScroll and pen events until
                // onScaleEnd.
                enableScale = true;

                scaleEvent.raiseScaleBeginEvent(TouchView.this, new ScaleEventArgs(scale, enableScale));

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                enableScale = false;

                scaleEvent.raiseScaleEndEvent(TouchView.this, new ScaleEventArgs(scale, enableScale));

                // Redraws so onDraw refreshes the scroll bars, because its isHidden test depends
                // on enableScale, which just changed.
                reDraw();
            }
        });
    }

    private void initializeScrollView() {
        scrollView = viewerMasterView.getScrollView();
        scrollView.setOnVerticalScrollChangeListener(new AbstractScrollButton.OnScrollChangeListener() {
            @Override
            public void onScrollChange(float scale) {
                // The listener's argument is a fraction that maps linearly onto the scroll range.
                // For example, min -50, max 950 and 0.5 give 450.
                int startScrollY = maxScrollY - minScrollY;
                int reScroll = (int) (startScrollY * scale) + minScrollY;
                setCurrentScrollY(reScroll);
                reDraw();
            }
        });

        scrollView.setOnHorizontalScrollChangeListener(new AbstractScrollButton.OnScrollChangeListener() {
            @Override
            public void onScrollChange(float scale) {
                // Same mapping horizontally; a fraction of 0 gives minScrollX and 1 gives
                // maxScrollX.
                int startScrollY = maxScrollX - minScrollX;
                int reScroll = (int) (startScrollY * scale) + minScrollX;
                setCurrentScrollX(reScroll);
                reDraw();
            }
        });
    }

    /**
     * True when the form is narrower than the visible clip, so onDraw's lower limit exceeds its
     * upper one.
     */
    private boolean isHorizontalBackgroundVisible() {
        return minScrollX > maxScrollX;
    }

    private void passEventOnScaleGestureDetector(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() >= 2) {
            scaleGestureDetector.onTouchEvent(motionEvent);
        }
    }

    private void reDrawOnUiThread() {
        // The message content is ignored; handleMessage simply calls reDraw on the main thread.
        drawHandler.sendEmptyMessage(0);
    }

    /**
     * Schedules one animation step. setScale does no clamping, and onDraw clamps the value.
     */
    private void reDrawToChangeScale(final float _scale, int _millisecond) {
        // The steps are posted to drawHandler on the main looper, so release can remove them.
        Handler handler = drawHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setScale(_scale);
                reDraw();
            }
        }, _millisecond);
    }

    private void reDrawToChangeScroll(final int _scrollX, final int _scrollY, int _millisecond) {
        Handler handler = drawHandler;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentScrollX(_scrollX);
                setCurrentScrollY(_scrollY);
                reDraw();
            }
        }, _millisecond);
    }

    /**
     * Runs on every reDraw, so the layout size and minScale always follow the current viewer size.
     */
    private void refreshDisplaySize() {

        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();

        displayWidth = viewerBasicData.getViewerWidth();
        displayHeight = viewerBasicData.getViewerHeight();

        this.setLayoutParams(new FrameLayout.LayoutParams(displayWidth, displayHeight));
        viewerMasterView.getExpressView().setLayoutParams(new FrameLayout.LayoutParams(displayWidth, displayHeight));

        // Ratio of view width to form width; for example, 1080 × 100 / 2160 = 50, times 0.01,
        // gives 0.5.
        minScale = (float) ((displayWidth * 100 / viewerBasicData.getFormSectionWidth()) * 0.01);

        // Height ratio, limited to minScale so that both form dimensions fit.
        cameraAttachMinScale =
                (float) ((displayHeight * 100 / viewerBasicData.getFormSectionHeight()) * 0.01);

        cameraAttachMinScale = Math.min(cameraAttachMinScale, minScale);
    }

    /**
     * Updates both the scroll fields and the scroll bar, then redraws via the handler, so it can
     * be called off the UI thread.
     */
    private void scrollImmediately(int _scrollX, int _scrollY) {
        setCurrentScrollX(_scrollX);
        setCurrentScrollY(_scrollY);
        reDrawOnUiThread();
    }

    /**
     * 화면 회전 등 설정이 변경되었음을 표시한다.
     */
    public void changeConfiguration() {
        isConfigurationChanged = true;
    }

    /**
     * Zeroing the backup makes the next onDraw draw again unless its clamped state is all zeros.
     */
    public void clearBackupData() {
        backupScale = 0f;
        backupPivotX = 0;
        backupPivotY = 0;
        backupCurrentScrollX = 0;
        backupCurrentScrollY = 0;
    }

    /**
     * Called by the framework during drawing. The scroller is null after release.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (overScroller == null) {
            return;
        }

        // While a fling runs, its position is clamped into the current limits, because fling
        // allowed overscroll. reDraw then invalidates again so the animation continues.
        if (overScroller.computeScrollOffset()) {
            int ox = overScroller.getCurrX();
            int oy = overScroller.getCurrY();

            if (ox < minScrollX) {
                ox = minScrollX;
            }

            if (oy < minScrollY) {
                oy = minScrollY;
            }

            if (ox > maxScrollX) {
                ox = maxScrollX;
            }

            if (oy > maxScrollY) {
                oy = maxScrollY;
            }

            this.currentScrollX = ox;
            this.currentScrollY = oy;

            reDraw();
        }
    }

    /**
     * Null until the first full onDraw.
     */
    public RectF getCanvasClipBounds() {
        return canvasClipBounds;
    }

    public float getRestoreScale() {
        return this.restoreScale;
    }

    public float getScale() {
        return scale;
    }

    /**
     * 스케일 초기화 여부를 설정한다.
     */
    public void initializePageScale() {
        this.resetScale = true;
    }

    /**
     * 스크롤 초기화 여부를 설정한다.
     */
    public void initializePageScroll() {
        // Stops any fling first, so computeScroll cannot overwrite the reset requested for the
        // next draw.
        stopScroll();
        this.resetScroll = true;
    }

    /**
     * 키보드가 열려있는지 열려 있지 않은지에 대한 상태를 반환한다.
     *
     * @return true – 키보드가 열려있는 상태
     * false – 키보드가 닫혀있는 상태
     */
    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    /**
     * (가상)키보드를 위한 TextEdit 컨트롤이 선택된 상태로 키보드가 동작중인지에 대한 여부를 확인한다.
     *
     * @return true – TextEdit 컨트롤이 활성화된 상태
     * false – TextEdit 컨트롤이 활성화되지 않은 상태
     */
    public boolean isTextEditActivated() {
        return isTextEditActivated;
    }

    /**
     * 실제 Form의 높이가 화면보다 작아 세로 여백이 보이는 상태인지 체크하여 결과를 반환한다.
     *
     * @return true – 세로 여백이 보이는 경우
     * false – 그렇지 않은 경우
     */
    public boolean isVerticalBackgroundVisible() {
        // The lower limit exceeds the upper one when the clip is taller than the form. For
        // example, a clip of 0–1200 on a 1000-high form gives min 0 and max -200.
        return minScrollY > maxScrollY;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        long newTime = Calendar.getInstance().getTimeInMillis();

        boolean isScreenRotation = false;
        ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();
        FormViewMode formViewMode = toolbarManager.getFormViewMode();

        if (rotationTime != -1) {
            // A draw within 500 ms of the recorded rotation time bypasses the no-change check.
            if (Math.abs(rotationTime - newTime) < 500) {
                isScreenRotation = true;
            }
        }
        if (scale < minScale) {
            scale = minScale;
        }

        if (scale > maxScale) {
            scale = maxScale;
        }

        // After a configuration change in Normal mode, zoom returns to fit-width unless a control
        // is touched or active.
        if (formViewMode == FormViewMode.Normal) {
            if (isConfigurationChanged) {
                if (touchedControl.equals("") && activatedInputControl.equals("")) {
                    scale = minScale;
                }
            }
        }

        if (resetScale) {
            scale = minScale;
            resetScale = false;
        }

        // The camera option overrides every earlier scale choice.
        if (onlyMinScaleOnCamera) {
            scale = cameraAttachMinScale;
        }

        // 이전에 그렸던 스케일과 스크롤이 동일하다면 다시 그리지 않는다.
        if (backupScale == scale && pivotX == backupPivotX && pivotY == backupPivotY &&
                currentScrollX == backupCurrentScrollX && currentScrollY == backupCurrentScrollY &&
                !isConfigurationChanged && !unconditionalDrawingOnKeyboardInputChangeControlValue &&
                backupActivatedInputControl.equals(activatedInputControl) && !isScreenRotation
                ) {
            return;
        }

        // Clip bounds read after scaling are in form units of the unscrolled canvas. Limits are
        // then chosen so that translating by the scroll keeps form edges in view; for example,
        // scale 1 with a 1080-wide clip on a 2000-wide form gives X limits 0 and 919.
        canvas.scale(scale, scale, pivotX, pivotY);

        final Rect bounds = canvas.getClipBounds();

        this.minScrollX = 0 - bounds.left;
        this.minScrollY = 0 - bounds.top;
        this.maxScrollX = contentWidth - bounds.right - 1;
        this.maxScrollY = contentHeight - bounds.bottom;

        // X is clamped now; Y is clamped only after the toolbar, keyboard and input-control
        // adjustments below.
        if (currentScrollX < minScrollX) {
            currentScrollX = minScrollX;
        }

        if (currentScrollX > maxScrollX) {
            currentScrollX = maxScrollX;
        }

        int toolbarHeight = toolbarManager.getToolbarHeight();

        // For a form taller than the view, each visible toolbar widens the Y range by its height
        // in form units, so content can scroll out from behind it. For example, 120 px at scale 2
        // adds 60.
        if (!isVerticalBackgroundVisible() && !isTextEditActivated) {
            if (toolbarManager.isTopToolbarVisible()) {
                this.minScrollY = this.minScrollY - (int) ((float) toolbarHeight / scale);
            }

            if (toolbarManager.isBottomToolbarVisible()) {
                this.maxScrollY = this.maxScrollY + (int) ((float) toolbarHeight / scale);
            }
        }

        // 키보드 입력 중인 컨트롤이 없거나 TextEdit일 때 currentScrollY를 minScrollY 이상으로 맞춘다.
        if (!activatedInputControl.equals("") && !activatedInputControl.contains("TextEdit")) {
            if (!activatedInputControl.equals("")) {
                // The 15 mm margin is converted to form units. This branch does not clamp to
                // minScrollY, so the active control may stay behind the top toolbar.
                int addPixel = (int) ((float) Util.getMillimeter(context, 15) / scale);
                if (toolbarManager.isTopToolbarVisible() && currentScrollY < minScrollY - addPixel) {
                    behindToolBar = true;
                } else {
                    behindToolBar = false;
                }
            }
        } else {
            if (currentScrollY < minScrollY) {
                currentScrollY = minScrollY;
            }
        }

        if (isTextEditActivated) {
            // With a TextEdit active, the lower scroll limit grows by toolbar plus keyboard
            // height, rounded up; for example, (120 + 600) / 2 gives 360. No max clamp, reset or
            // centring applies in this case.
            float keyboardPlusToolbarHeightInScale = (toolbarHeight + keyboardHeight) / scale;
            maxScrollY = (int) Math.ceil(maxScrollY + keyboardPlusToolbarHeightInScale);
        } else {
            // 툴바 뒤로 가려진 상태가 아닐 때 currentScrollY를 maxScrollY 이하로 맞춘다.
            if (currentScrollY > maxScrollY && !behindToolBar) {
                currentScrollY = maxScrollY;
            }

            // A reset is applied only after the clamps, and it stays pending while a TextEdit is
            // active.
            if (resetScroll) {
                currentScrollX = minScrollX;
                currentScrollY = minScrollY;
                resetScroll = false;
            }

            // Centring overrides any scroll when the form is smaller than the clip; for example,
            // min 0 and max -200 give -100.
            if (isVerticalBackgroundVisible() && !behindToolBar) {
                currentScrollY = maxScrollY + ((minScrollY - maxScrollY) / 2);
            }

            if (isHorizontalBackgroundVisible()) {
                currentScrollX = maxScrollX + ((minScrollX - maxScrollX) / 2);
            }
        }

        // Visible clip size converted back to screen pixels, compared below and in the
        // configuration check against the view size.
        float currentWidth = bounds.width() * scale;
        float currentHeight = bounds.height() * scale;

        float screenWidth = this.getWidth();
        float screenHeight = this.getHeight();

        // 화면 높이보다 그려진 높이가 충분히 작을 때는 강제 그리기 상태를 유지한다.
        if (unconditionalDrawingOnKeyboardInputChangeControlValue && screenHeight - 100 > currentHeight) {

        } else {
            // Once the drawn height is within 100 px of the view, the forced-draw flag is dropped.
            if (unconditionalDrawingOnKeyboardInputChangeControlValue) {
                unconditionalDrawingOnKeyboardInputChangeControlValue = false;
            }
        }

        // Translating moves form point (currentScrollX, currentScrollY) to the unscrolled clip
        // origin. The clip read afterwards is the visible form rectangle that refreshScrollView
        // and restorationScale use.
        canvas.translate(currentScrollX * -1, currentScrollY * -1);

        final Rect _clipBounds = canvas.getClipBounds();
        this.canvasClipBounds = new RectF(_clipBounds);

        // 스케일 및 스크롤 위치를 백업한다.
        backupScale = scale;
        backupPivotX = pivotX;
        backupPivotY = pivotY;
        backupCurrentScrollX = currentScrollX;
        backupCurrentScrollY = currentScrollY;
        // The active control is included because a change of control alone must trigger a redraw.
        backupActivatedInputControl = activatedInputControl;

        if (isConfigurationChanged) {
            // This local shadows the field and is nonzero only below Android N while the keyboard
            // is shown.
            float keyboardHeight = 0f;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (isKeyboardShown) {
                    keyboardHeight = this.keyboardHeight;
                }
            }

            touchViewDrawingEvent.raiseConfigurationChangeEvent(this);
            uiSingletonManager.getTouchControlViewManager().onOrientationChanged();

            // A touched path containing "IdentityCardCamera" reopens the camera preview on each
            // draw while the configuration flag stays set.
            if (touchedControl.contains("IdentityCardCamera")) {
                uiSingletonManager.getDialogManager().startPreviewCameraDialog();
            }
            // The flag is cleared only when the drawn height is within 100 px of the view, net of
            // the keyboard, and the width is within 2 px. Until then, each draw raises the events
            // above again.
            if (Math.abs(screenHeight - currentHeight - keyboardHeight) < 100 && Math.abs(screenWidth - currentWidth) < 2) {
                if (!touchedControl.equals("")) {
                    if (isKeyboardShown) {
                        touchViewDrawingEvent.raiseConfigurationChangeOnKeyboardShowEvent(this);
                    }
                }

                isConfigurationChanged = false;
            }
        }

        viewerMasterView.reDraw(scale, pivotX, pivotY, currentScrollX, currentScrollY, canvasClipBounds);

        // 그리기가 완료되었음을 호출한다.
        touchViewDrawingEvent.raiseDrawingFinishEvent(this);

        // && binds tighter than ||. Scroll bars update while pinching or moving pages, outside all
        // four pen modes when finger prevention is off, and outside PenSelect and PenSetting when
        // it is on.
        boolean isHidden = enableScale || pageMove || !uiSingletonManager.getPreventingFingerTouchOption().isPreventPenDrawingFingerEvent() && formViewMode != FormViewMode.PenSelect && formViewMode != FormViewMode.PenSetting
                && formViewMode != FormViewMode.PenDraw && formViewMode != FormViewMode.PenErase ||
                uiSingletonManager.getPreventingFingerTouchOption().isPreventPenDrawingFingerEvent() && formViewMode != FormViewMode.PenSelect && formViewMode != FormViewMode.PenSetting;
        if (isHidden) {
            resizeScrollView();
            refreshScrollView();
        }

        // Page-move suppression lasts until one full draw completes.
        if (pageMove) {
            pageMove = false;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();
        FormViewMode formViewMode = toolbarManager.getFormViewMode();

        boolean isFingerTouch = true;

        // Older platforms infer a non-finger from any meta state; newer ones check the tool type
        // of the first pointer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (event.getMetaState() != 0) {
                isFingerTouch = false;
            }
        } else {
            if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                isFingerTouch = false;
            }
        }

        if (formViewMode == FormViewMode.Normal || formViewMode == FormViewMode.keyboard) {
            return handleScrollMode(event);
        } else if (formViewMode == FormViewMode.PenDraw) {

            // With finger prevention on, fingers scroll and zoom while only a pen draws.
            if (uiSingletonManager.getPreventingFingerTouchOption().isPreventPenDrawingFingerEvent() && isFingerTouch) {
                return handleScrollMode(event);
            }

            // Pinching still zooms in pen modes, but no pen event is raised while a pinch is
            // active.
            passEventOnScaleGestureDetector(event);

            // Unlike handleScrollMode, pen events use the current point of each event, not the
            // gesture start.
            int startX = calculateTouchX((int) event.getX());
            int startY = calculateTouchY((int) event.getY());

            PenManager penManager = toolbarManager.getDrawingTopToolbarManager().getPenManager();
            // The second pen mode takes its pen from the second manager.
            if (toolbarManager.getDrawingMode() == DrawingMode.Pen_Second) {
                penManager = toolbarManager.getDrawingTopToolbarManager().getPenManagerSecond();
            }

            PenData penData = penManager.getCurrentPenForPenData();

            TouchPenDrawEventData touchPenDrawEventData = new TouchPenDrawEventData(event, startX, startY, penData);

            if (!enableScale) {
                touchEvent.raiseTouchEventPenDraw(this, new TouchEventArgs(touchPenDrawEventData));
            }
        } else if (formViewMode == FormViewMode.PenErase) {

            if (uiSingletonManager.getPreventingFingerTouchOption().isPreventPenDrawingFingerEvent() && isFingerTouch) {
                return handleScrollMode(event);
            }

            passEventOnScaleGestureDetector(event);

            int startX = calculateTouchX((int) event.getX());
            int startY = calculateTouchY((int) event.getY());

            TouchPenEraseEventData touchPenEraseEventData = new TouchPenEraseEventData(event, startX, startY);

            if (!enableScale) {
                touchEvent.raiseTouchEventPenErase(this, new TouchEventArgs(touchPenEraseEventData));
            }
        } else if (formViewMode == FormViewMode.PenSelect || formViewMode == FormViewMode.PenSetting) {
            // Lifting the finger leaves pen selection or settings and returns to PenDraw.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                toolbarManager.updateFormViewMode(FormViewMode.PenDraw);
            }
        } else if (formViewMode == FormViewMode.AttachPage || formViewMode == FormViewMode.Recorder) {

            // Lifting the finger leaves attach-page or recorder mode and returns to Normal.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                toolbarManager.updateFormViewMode(FormViewMode.Normal);
            }
        }

        // Returning true keeps the rest of the gesture coming to this view in every non-scroll
        // mode.
        return true;
    }

    /**
     * Sizes are refreshed before invalidating so that minScale and layout match the viewer.
     * invalidate needs the UI thread, so off-thread callers use reDrawOnUiThread.
     */
    public void reDraw() {
        this.refreshDisplaySize();
        this.invalidate();
    }

    /**
     * 폼의 스크롤 상태에 따라서 스크롤뷰 컨트롤이 움직일 수 있도록 처리한다.
     */
    public void refreshScrollView() {
        // Nothing can be positioned before the first full draw sets the clip.
        if (canvasClipBounds == null) {
            return;
        }

        float contentWidth = (float) this.contentWidth;

        int contentHeight = (int) (this.contentHeight * scale);
        contentWidth = contentWidth * scale;

        scrollView.setContentsWidth((int) contentWidth);
        scrollView.setContentsHeight(contentHeight);
        scrollView.refreshScroll();

        // The visible form origin in screen pixels serves as the scroll bar position; for example,
        // clip left 100 at scale 1.5 gives 150.
        float currentScrollXScale = canvasClipBounds.left * scale;
        float currentScrollYScale = canvasClipBounds.top * scale;

        scrollView.scrollTo((int) currentScrollXScale, (int) currentScrollYScale);
    }

    @Override
    public void release() {
        Log = null;
        viewerMasterView = null;
        context = null;
        overScroller = null;
        gestureDetector = null;
        scaleGestureDetector = null;
        canvasClipBounds = null;

        touchEvent = null;
        scaleEvent = null;
        touchViewDrawingEvent = null;
        touchedControl = null;
        activatedInputControl = null;
        backupActivatedInputControl = null;
        scrollView = null;
        // Pending messages and animation runnables are removed before the handler is dropped, so
        // no queued step runs reDraw afterwards. No other member may be called after release,
        // because most of them dereference the nulled fields.
        drawHandler.removeCallbacksAndMessages(null);
        drawHandler = null;
        uiSingletonManager = null;
    }

    /**
     * Sets raw values without moving the scroll bar or redrawing; the next onDraw clamps or
     * centres them.
     */
    public void resetScroll() {
        currentScrollX = 0;
        currentScrollY = 0;
    }

    /**
     * 뷰어 사이즈에 따라서 스크롤 뷰 컨트롤을 변경한다.
     */
    public void resizeScrollView() {

        // The scroll view is fetched again from the master view on each call.
        scrollView = viewerMasterView.getScrollView();

        scrollView.setScrollViewLayoutWidth(displayWidth);

        int scrollViewLayoutHeight = displayHeight;
        int scrollViewY = 0;
        int contentsViewHeight = displayHeight;
        int contentsViewWidth = displayWidth;
        ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();
        int toolbarHeight = toolbarManager.getToolbarHeight();

        // Track height is the view height minus the keyboard and each visible toolbar. For
        // example, 2000 − 800 − 120 − 120 gives 960 at y 120, with a contents view height of 1200.
        if (isKeyboardShown) {
            contentsViewHeight -= keyboardHeight;
            scrollViewLayoutHeight -= keyboardHeight;
        }

        if (toolbarManager.isTopToolbarVisible()) {
            scrollViewLayoutHeight -= toolbarHeight;
            scrollViewY += toolbarHeight;
        }

        if (toolbarManager.isBottomToolbarVisible()) {
            scrollViewLayoutHeight -= toolbarHeight;
        }

        if (toolbarManager.isKeyboardToolbarVisible()) {
            scrollViewLayoutHeight -= toolbarHeight;
        }

        scrollView.setScrollViewY(scrollViewY);
        scrollView.setScrollViewLayoutHeight(scrollViewLayoutHeight);
        scrollView.setContentsViewWidth(contentsViewWidth);
        scrollView.setContentsViewHeight(contentsViewHeight);
        scrollView.refreshScroll();
    }

    public void restorationScale() {
        // Runs only when no control is touched. restoreScale is cleared whether or not zooming out
        // was needed.
        if (touchedControl.equals("")) {
            if (restoreScale != 0f) {
                if (scale > restoreScale) {
                    scaleSmoothly(scale, restoreScale);

                    // The pivot moves to the visible centre at once, while the scale steps are
                    // delayed, so the animation zooms about that centre.
                    pivotX = (int) canvasClipBounds.centerX();
                    pivotY = (int) canvasClipBounds.centerY();
                }

                restoreScale = 0f;
            }
        }
    }

    /**
     * Steps the scale by 0.3 every 30 ms, starting at 1 ms, and finishes with the exact target.
     * For example, 2.0 → 1.0 schedules about 1.7, 1.4 and 1.1 at 1, 31 and 61 ms, then 1.0 at 91,
     * and returns 91.
     */
    public int scaleSmoothly(float startScale, float endScale) {
        int millisecond = 1;
        float delta = 0.3f;

        if (startScale > endScale) {
            while (Math.abs(startScale - endScale) > delta) {
                startScale -= delta;

                reDrawToChangeScale(startScale, millisecond);

                millisecond += 30;
            }
        } else {
            while (Math.abs(startScale - endScale) > delta) {
                startScale += delta;

                reDrawToChangeScale(startScale, millisecond);

                millisecond += 30;
            }
        }

        // An extra step is added only when the loop did not land exactly on the target.
        if (startScale != endScale) {
            reDrawToChangeScale(endScale, millisecond);
        }

        return millisecond;
    }

    public int scrollSmoothly(int startScrollX, int endScrollX, int startScrollY, int endScrollY) {
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();

        int millisecond = 1;
        // Step size is a tenth of the shorter viewer side, times scale; for example, 1080 / 10 × 1
        // gives 108.
        int deltaX = (int) (Math.min(viewerBasicData.getViewerWidth(), viewerBasicData.getViewerHeight()) / 10 * scale);
        int deltaY = (int) (Math.min(viewerBasicData.getViewerWidth(), viewerBasicData.getViewerHeight()) / 10 * scale);

        // -32767 marks an axis that should stay at the current scroll.
        if (endScrollX == -32767) {
            endScrollX = currentScrollX;
        }

        if (endScrollY == -32767) {
            endScrollY = currentScrollY;
        }

        int movePixelX = startScrollX - endScrollX;
        int movePixelY = startScrollY - endScrollY;

        // Each axis steps on its own; an axis already within one step waits for the final exact
        // step. For example, 0 → 300 schedules 108 and 216 at 1 and 31 ms, then 300 at 61, and
        // returns 61.
        while (Math.abs(movePixelX) > deltaX || Math.abs(movePixelY) > deltaY) {
            if (Math.abs(movePixelX) > deltaX) {
                if (movePixelX > 0) {
                    movePixelX -= deltaX;
                    startScrollX -= deltaX;
                } else if (movePixelX < 0) {
                    movePixelX += deltaX;
                    startScrollX += deltaX;
                }
            }

            if (Math.abs(movePixelY) > deltaY) {
                if (movePixelY > 0) {
                    movePixelY -= deltaY;
                    startScrollY -= deltaY;
                } else if (movePixelY < 0) {
                    movePixelY += deltaY;
                    startScrollY += deltaY;
                }
            }

            reDrawToChangeScroll(startScrollX, startScrollY, millisecond);

            millisecond += 30;
        }

        reDrawToChangeScroll(endScrollX, endScrollY, millisecond);

        return millisecond;
    }

    /**
     * 키보드에 의해서 컨트롤을 위치시키기 위한 함수
     */
    public void scrollToActivateControlOnKeyboardShow(RectF scrollControlPosition, float keyboardHeight) {
        // Copies the clip so the field is not changed. It then raises the bottom by the keyboard
        // height in form units and by the toolbar height.
        RectF canvasClipBounds = new RectF(this.canvasClipBounds);

        float height = keyboardHeight / scale;
        canvasClipBounds.bottom = canvasClipBounds.bottom - height - uiSingletonManager.getToolbarManager().getToolbarHeight();

        scrollToActivatedControl(scrollControlPosition, canvasClipBounds, true);
    }

    /**
     * Returns the animation duration, or 0 when no scroll was needed or it was immediate. The
     * passed target rectangle is shrunk in place.
     */
    public int scrollToActivatedControl(RectF controlBounds, RectF scrollTargetWithoutKeyboard, boolean isAnimation) {
        stopScroll();
        int delay = 0;
        // Cancels any pending reset so it cannot undo this scroll on the next draw.
        resetScroll = false;
        // A 15 mm margin in form units keeps the control away from the visible edges.
        float restrictMargin = (float) Util.getMillimeter(context, 15) / scale;

        scrollTargetWithoutKeyboard.left += restrictMargin;
        scrollTargetWithoutKeyboard.top += restrictMargin;
        scrollTargetWithoutKeyboard.right -= restrictMargin;
        scrollTargetWithoutKeyboard.bottom -= restrictMargin;

        if (!scrollTargetWithoutKeyboard.contains(controlBounds)) {
            int scrollToX = -32767;
            int scrollToY = -32767;
            float fixedPosition = 0;

            // When the control sticks out on an axis, the nearer edge is aligned, or the top or
            // left edge when the control is larger than the target. For example, target 100–500
            // with control 550–600 aligns the bottoms and scrolls down by 100.
            if (scrollTargetWithoutKeyboard.top > controlBounds.top || scrollTargetWithoutKeyboard.bottom <= controlBounds.bottom) {
                if (scrollTargetWithoutKeyboard.height() < controlBounds.height() || Math.abs(scrollTargetWithoutKeyboard.top - controlBounds.top) < Math.abs(scrollTargetWithoutKeyboard.bottom - controlBounds.bottom)) {
                    fixedPosition = controlBounds.top - scrollTargetWithoutKeyboard.top;
                } else {
                    fixedPosition = controlBounds.bottom - scrollTargetWithoutKeyboard.bottom;
                }

                scrollToY = currentScrollY + (int) fixedPosition;
            }

            if (scrollTargetWithoutKeyboard.left > controlBounds.left || scrollTargetWithoutKeyboard.right <= controlBounds.right) {
                if (scrollTargetWithoutKeyboard.width() < controlBounds.width() || Math.abs(scrollTargetWithoutKeyboard.left - controlBounds.left) < Math.abs(scrollTargetWithoutKeyboard.right - controlBounds.right)) {
                    fixedPosition = controlBounds.left - scrollTargetWithoutKeyboard.left;
                } else {
                    fixedPosition = controlBounds.right - scrollTargetWithoutKeyboard.right;
                }

                scrollToX = currentScrollX + (int) fixedPosition;
            }

            if (isAnimation) {
                delay = scrollSmoothly(currentScrollX, scrollToX, currentScrollY, scrollToY);
            } else {
                scrollImmediately(scrollToX == -32767 ? currentScrollX : scrollToX, scrollToY == -32767 ? currentScrollY : scrollToY);
            }
        }

        return delay;
    }

    public void scrollToInputControl(RectF scrollControlPosition) {

    }

    public void scrollToTouchedControl(RectF scrollControlPosition) {

    }

    public void setActivatedInputControl(String activatedControlPath) {
        this.activatedInputControl = activatedControlPath;

        // Clearing the control also clears behindToolBar, so the max clamp and centring apply
        // again.
        if (activatedControlPath.equals("")) {
            behindToolBar = false;
        }
    }

    /**
     * Keeps the scroll bar in step with the field; scrollView must be set.
     */
    public void setCurrentScrollX(int _currentScrollX) {
        currentScrollX = _currentScrollX;

        scrollView.horizontalScrollTo(_currentScrollX);
    }

    public void setCurrentScrollY(int _currentScrollY) {
        currentScrollY = _currentScrollY;

        scrollView.verticalScrollTo(_currentScrollY);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void setKeyboardShown(boolean isKeyboardShown) {
        this.isKeyboardShown = isKeyboardShown;
    }

    public void setOnlyMinScaleOnCamera(boolean value) {
        onlyMinScaleOnCamera = value;
    }

    public void setPageMove(boolean pageMove) {
        this.pageMove = pageMove;
    }

    public void setResetScroll(boolean _resetScroll) {
        this.resetScroll = _resetScroll;
    }

    public void setRestoreScale(float scale) {
        restoreScale = scale;
    }

    /**
     * Compared with calendar time in milliseconds in onDraw.
     */
    public void setRotationTime(long timeValue) {
        this.rotationTime = timeValue;
    }

    /**
     * Not clamped here; onDraw clamps to minScale–maxScale before drawing.
     */
    public void setScale(float _scale) {
        scale = _scale;
    }

    public void setScaleEventHandler(IScaleEventHandler<ScaleEventArgs> iScaleEventHandler) {
        scaleEvent.setEventHandler(iScaleEventHandler);
    }

    public void setTextEditActivated(boolean isTextEditActivated) {
        this.isTextEditActivated = isTextEditActivated;
    }

    public void setTouchEventHandler(ITouchEventHandler<TouchEventArgs> iTouchEventHandler) {
        touchEvent.setEventHandler(iTouchEventHandler);
    }

    public void setTouchViewDrawingEventHandler(ITouchViewDrawingEventHandler touchViewDrawingEventHandler) {
        touchViewDrawingEvent.setEventHandler(touchViewDrawingEventHandler);
    }

    public void setTouchedControl(String touchedControlPath) {
        this.touchedControl = touchedControlPath;
    }

    public void setUnconditionalDrawingOnKeyboardInputChangeControlValue(boolean value) {
        unconditionalDrawingOnKeyboardInputChangeControlValue = value;
    }

    /**
     * Once forced to finish, computeScroll stops moving the scroll.
     */
    public void stopScroll() {
        overScroller.forceFinished(true);
    }
}
