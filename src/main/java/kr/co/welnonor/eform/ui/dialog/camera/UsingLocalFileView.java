/*
 * A pop-up panel that asks whether to use the camera or a local file. It starts hidden, inflates a
 * layout holding three bordered buttons, and turns each button click into its own event; the
 * camera and close buttons hide the panel before raising theirs, while the local-file button
 * leaves it open. setSize fixes the panel size and derives the button heights and vertical spacing
 * from it. show and dismiss switch the visibility and the isShowing flag together.
 */
package kr.co.welnonor.eform.ui.dialog.camera;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 로컬 파일 사용 여부를 선택하기 위해 사용되는 UI와 이벤트 클래스 입니다.
 * <p/>
 * 버튼 클릭 이벤트 및 팝업창의 아이템들의 위치 조정 등을 수행합니다.
 */
public class UsingLocalFileView extends FrameLayout implements IRelease {

    private Context context = null;
    private View parentView = null;
    /**
     * The same object is reused by setSize, and setButtonsPosition reads its height, so button
     * positions follow the last setSize call.
     */
    private FrameLayout.LayoutParams layoutParams = null;

    /**
     * Changed only by show and dismiss; calling setVisibility directly leaves it stale.
     */
    private boolean isShowing = false;
    private BorderButton useCameraButton = null;
    private BorderButton useLocalFileButton = null;
    private BorderButton closeButton = null;
    private Event<ButtonClickEventArgs> useCameraButtonClickEvent = null;
    private Event<ButtonClickEventArgs> useLocalFileButtonClickEvent = null;
    private Event<ButtonClickEventArgs> closeButtonClickEvent = null;

    /**
     * Attached to the camera button's tree observer, so it runs after each layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Returns early once the buttons are null, as they are after release.
            if (useCameraButton == null)
                return;

            useCameraButton.autoReduceTextSize();
            useLocalFileButton.autoReduceTextSize();
            closeButton.autoReduceTextSize();

            // Each button first shrinks its own text to fit, then all three take the local-file
            // button's size so their fonts match.
            useCameraButton.setFontSize(useLocalFileButton.getFontSize());
            closeButton.setFontSize(useLocalFileButton.getFontSize());
        }
    };

    public UsingLocalFileView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public UsingLocalFileView(Context context, View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        initialize();
    }

    /**
     * 팝업 UI 버튼과 레이아웃, 이벤트 리스너를 초기화 합니다.
     */
    private void initialize() {
        // The panel stays hidden until show is called, which matches the initial isShowing of
        // false.
        setVisibility(GONE);

        // Attaching to this view makes the buttons its children, so findViewById in
        // initializeButtons can find them; inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.clip_eform_control_camera_using_local_file, this, true);
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // A 1 mm padding converted to pixels with the display metrics, applied on the left and
        // right only.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 1,
                getResources().getDisplayMetrics());

        setPadding(padding, 0, padding, 0);
        setLayoutParams(layoutParams);

        setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_gray);

        setTouchListenerOnLayout();

        initializeButtons();
        // The click listeners read the event fields only when clicked, so creating the events
        // after the buttons is fine.
        initializeButtonEvent();
    }

    private void initializeButtonEvent() {
        useCameraButtonClickEvent = new Event<ButtonClickEventArgs>();
        useLocalFileButtonClickEvent = new Event<ButtonClickEventArgs>();
        closeButtonClickEvent = new Event<ButtonClickEventArgs>();
    }

    /**
     * 버튼들을 초기화하며 클릭 이벤트를 설정 합니다.
     */
    private void initializeButtons() {
        useCameraButton = (BorderButton) findViewById(R.id.use_camera_button);
        useLocalFileButton = (BorderButton) findViewById(R.id.use_local_file_button);
        closeButton = (BorderButton) findViewById(R.id.close_button);

        useCameraButton.getViewTreeObserver().addOnGlobalLayoutListener(
                onGlobalLayoutListener);

        useCameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding first means the handler already sees the panel as dismissed.
                dismiss();
                useCameraButtonClickEvent
                        .raiseEvent(UsingLocalFileView.this, new ButtonClickEventArgs());
            }
        });

        useLocalFileButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                useLocalFileButtonClickEvent.raiseEvent(UsingLocalFileView.this,
                        new ButtonClickEventArgs());
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                closeButtonClickEvent.raiseEvent(UsingLocalFileView.this,
                        new ButtonClickEventArgs());
            }
        });
    }

    private void setButtonsHeight(int layoutHeight) {
        // For example, a layout height of 500 gives buttons 100 pixels tall.
        int buttonHeight = (int) ((double) layoutHeight / 5);

        useCameraButton.getLayoutParams().height = buttonHeight;
        useLocalFileButton.getLayoutParams().height = buttonHeight;
        closeButton.getLayoutParams().height = buttonHeight;

        setButtonsPosition(buttonHeight);
    }

    private void setButtonsPosition(int buttonHeight) {
        // The height is split into quarters and each button is centred on one quarter line. For a
        // height of 400 with 80-pixel buttons, top is 100 - 40 = 60, so the buttons sit at 60, 160
        // and 260.
        double buttonPositionCategorizeHeight = ((double) layoutParams.height / 4);
        double top = (buttonPositionCategorizeHeight - ((double) buttonHeight / 2));

        useCameraButton.setY((int) top);
        useLocalFileButton.setY((int) (top + buttonPositionCategorizeHeight));
        closeButton.setY((int) (top + buttonPositionCategorizeHeight * 2));
    }

    /**
     * 팝업창 터치 리스너를 설정합니다.<br>
     * 팝업창 아래의 뷰로 터치 이벤트가 전달되지 않도록 모든 터치를 소비합니다.
     */
    private void setTouchListenerOnLayout() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch so it does not reach views below the panel.
                return true;
            }
        });
    }

    /**
     * 팝업창을 닫습니다.
     */
    public void dismiss() {
        setVisibility(GONE);
        isShowing = false;
    }

    /**
     * 팝업창의 상태를 반환합니다.
     *
     * @return 팝업창 표시여부
     */
    public boolean isShowing() {
        return isShowing;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void release() {
        // The non-deprecated removal method exists only from API 16; older versions use the
        // deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            useCameraButton.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            useCameraButton.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }

        // After this point the buttons and events are null, so no other method of this view may be
        // called.
        context = null;
        parentView = null;
        layoutParams = null;
        useCameraButton = null;
        useLocalFileButton = null;
        useCameraButtonClickEvent = null;
        useLocalFileButtonClickEvent = null;
        closeButton = null;
        closeButtonClickEvent = null;
    }

    public void setCloseButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> handler) {
        closeButtonClickEvent.setEventHandler(handler);
    }

    /**
     * 팝업 창의 위치를 지정합니다.
     *
     * @param x X축 좌표(pixel 기준)
     * @param y Y축 좌표(pixel 기준)
     */
    public void setPosition(float x, float y) {
        // Sets the view's X and Y within its parent, in pixels.
        this.setX(x);
        this.setY(y);
    }

    /**
     * 팝업 창의 크기를 지정합니다.<br>
     * 해당 메서드가 실행되면 뷰의 레이아웃을 다시 설정합니다.
     *
     * @param width  너비(pixel 기준)
     * @param height 높이(pixel 기준)
     */
    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;

        // Re-applying the params triggers a new layout; the button heights are then derived from
        // the new height.
        setLayoutParams(layoutParams);
        setButtonsHeight(height);
    }

    public void setUseCameraButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> handler) {
        useCameraButtonClickEvent.setEventHandler(handler);
    }

    public void setUseLocalFileButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> handler) {
        useLocalFileButtonClickEvent.setEventHandler(handler);
    }

    /**
     * 팝업창을 보여주기 위해서 사용됩니다.
     */
    public void show() {
        // Calling show again while the panel is visible does nothing.
        if (!isShowing()) {
            isShowing = true;
            setVisibility(View.VISIBLE);
        }
    }
}
