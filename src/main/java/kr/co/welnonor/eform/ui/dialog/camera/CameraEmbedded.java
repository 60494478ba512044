/*
 * An embedded camera panel that lets the user watch a live preview, take a shot, review it, and
 * then apply or discard it. Each state is a CameraMode value, and setMode shows the matching views
 * and buttons for it. Shooting disables the controls and asks CameraSurface to focus and then
 * capture. pictureTaken rotates the JPEG bytes, shows them and switches to ShowPicturePreview.
 * Apply raises an event carrying those bytes, cancel restarts the preview, and remove clears them.
 * Button and text sizes follow the viewer's zoom scale through refreshButtonLayout, and release
 * must come last because it nulls every collaborator.
 */
package kr.co.welnonor.eform.ui.dialog.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.control.ITouchControlView;
import kr.co.welnonor.eform.ui.enumtype.CameraDisplayMode;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.event.CameraApplyEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.ImageCore;

/**
 * Embedded 카메라 컨트롤
 */
public class CameraEmbedded extends FrameLayout implements ICamera, ITouchControlView {

    /**
     * Container sized by setSize; its parameters are cast to LinearLayout.LayoutParams, so in the
     * inflated layout it must sit inside a LinearLayout.
     */
    private FrameLayout cameraLayout = null;

    private CameraSurface cameraSurface = null;
    private ImageView cameraImage = null;

    private TextView guideScalingTextView = null;

    private Context context = null;

    private LinearLayout buttonLayout = null;
    /**
     * A single LayoutParams instance taken from closeButton; refreshButtonLayout mutates it and
     * assigns it to all five bordered buttons, so they always share one width and height.
     */
    private LinearLayout.LayoutParams buttonLayoutParams = null;

    private BorderButton closeButton = null;
    private ImageView switchButton = null;
    private BorderButton shootButton = null;
    private BorderButton cancelButton = null;
    private BorderButton applyButton = null;
    private BorderButton removeButton = null;

    private Event<ButtonClickEventArgs> closeButtonClickEvent = null;
    private Event<ButtonClickEventArgs> switchButtonClickEvent = null;
    private Event<ButtonClickEventArgs> shootButtonClickEvent = null;
    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<CameraApplyEventArgs> applyButtonClickEvent = null;
    private Event<ButtonClickEventArgs> removeButtonClickEvent = null;

    /**
     * Lets show() run its toolbar hiding and refresh once per show/dismiss cycle; repeated show()
     * calls are ignored until dismiss() clears it.
     */
    private boolean isShowing = false;

    private int cameraLayoutWidth = 0;
    private int cameraLayoutHeight = 0;

    /**
     * Current UI state; closeButtonClick and dismiss read it to turn ReShoot back into
     * ShowSavedPicture.
     */
    private CameraMode cameraMode = CameraMode.Off;
    private CameraDisplayMode cameraDisplayMode = CameraDisplayMode.Zoom;

    /**
     * Raised by dismiss with null arguments.
     */
    private Event dismissEvent = null;

    /**
     * Rotated picture bytes from the last shot; null before any shot and after cancel or remove,
     * and passed as-is to the apply listener.
     */
    private byte[] imageByteArray = null;

    /**
     * Base pixel sizes from dimension resources; refreshButtonLayout multiplies them by the scale
     * factor rather than accumulating, so repeated calls do not compound.
     */
    private int buttonWidth = 0;
    private int buttonHeight = 0;
    private int switchButtonSize = 0;
    /**
     * Base text size in points (applied with COMPLEX_UNIT_PT), scaled by the same factor as the
     * buttons.
     */
    private final int buttonTextSize = 10;

    /**
     * Passed as the JPEG callback of takePicture, so data is the encoded JPEG of the shot.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() { // 카메라 촬영 후 호출

        public void onPictureTaken(byte[] data, Camera camera) {
            pictureTaken(data);
        }
    };

    /**
     * The focus result is ignored: the picture is taken whether or not autofocus succeeded.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocus();
        }
    };

    /**
     * Runs on the main looper; switchButtonClick posts an empty message here, so the camera swap
     * happens after the click handler has returned.
     */
    private Handler switchCameraFaceHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            cameraSurface.switchCameraFacing();

            // Re-enables the three buttons that switchButtonClick disabled before posting the
            // message.
            closeButton.setEnable(true);
            shootButton.setEnable(true);
            switchButton.setEnabled(true);
        }
    };

    private UISingletonManager uiSingletonManager = null;
    /**
     * Read once from the UI style in initializeButtons and consulted only when entering Preview or
     * ReShoot.
     */
    private boolean switchButtonVisible = false;

    private boolean isTakingPicture = false; // 찍은 사진을 처리중에는 터치 이벤트 처리 막기 위해

    /**
     * The view starts INVISIBLE in Off mode; a caller must register handlers, size it, set a mode
     * and call show() before it is usable.
     */
    public CameraEmbedded(Context context, UISingletonManager uiSingletonManager) {
        super(context);

        this.context = context;
        this.uiSingletonManager = uiSingletonManager;

        initialize();
    }

    /**
     * Does not change the mode or clear the bytes, so what happens after apply is left to the
     * registered listener.
     */
    private void applyButtonClick() {
        applyButtonClickEvent.raiseEvent(this, new CameraApplyEventArgs(imageByteArray));
    }

    /**
     * 자동 포커스 완료 후 사진을 촬영한다.
     */
    private void autoFocus() {
        // The empty shutter callback and null raw callback mean only the JPEG data is delivered,
        // through pictureCallback.
        cameraSurface.getCamera().takePicture(new Camera.ShutterCallback() {

            public void onShutter() {
            }
        }, null, pictureCallback);
    }

    /**
     * Clears the flag first so tap-to-focus works again once the live preview resumes; the bytes
     * are dropped only after listeners have been told.
     */
    private void cancelButtonClick() {
        isTakingPicture = false;

        setMode(CameraMode.Preview);

        cameraSurface.startPreview();

        cancelButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());

        imageByteArray = null;
    }

    private void closeButtonClick() {
        // Closing while re-shooting falls back to ShowSavedPicture so the previously saved image
        // is shown again.
        if (cameraMode == CameraMode.ReShoot) {
            setMode(CameraMode.ShowSavedPicture);
        }

        closeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

    private void initialize() {
        setVisibility(View.INVISIBLE);

        // Inflates with attachToRoot true, so the children become this view's own and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.clip_eform_dialog_control_camera_embedded, this, true);

        // All events are created before the click listeners are wired, so a click never reaches a
        // null event; handlers may only be set after construction.
        closeButtonClickEvent = new Event<ButtonClickEventArgs>();
        switchButtonClickEvent = new Event<ButtonClickEventArgs>();
        shootButtonClickEvent = new Event<ButtonClickEventArgs>();
        cancelButtonClickEvent = new Event<ButtonClickEventArgs>();
        applyButtonClickEvent = new Event<CameraApplyEventArgs>();
        removeButtonClickEvent = new Event<ButtonClickEventArgs>();

        dismissEvent = new Event();

        cameraLayout = (FrameLayout) findViewById(R.id.camera_layout);

        cameraSurface = (CameraSurface) findViewById(R.id.camera_surface);
        cameraImage = (ImageView) findViewById(R.id.camera_image);

        guideScalingTextView = (TextView) findViewById(R.id.text_guide_scaling);

        initializeButtons();
        initializeCameraTouchListener();
    }

    private void initializeButtons() {
        buttonLayout = (LinearLayout) findViewById(R.id.button_panel);

        closeButton = (BorderButton) findViewById(R.id.close_button);
        switchButton = (ImageView) findViewById(R.id.switch_camera_face_button);
        shootButton = (BorderButton) findViewById(R.id.shoot_button);
        cancelButton = (BorderButton) findViewById(R.id.cancel_button);
        applyButton = (BorderButton) findViewById(R.id.apply_button);
        removeButton = (BorderButton) findViewById(R.id.remove_button);

        // The button sizes come from resources, not from these parameters; only the object itself
        // is reused.
        buttonLayoutParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();

        buttonWidth = (int) getResources().getDimension(R.dimen.clip_eform_control_camera_button_width);
        buttonHeight = (int) getResources().getDimension(R.dimen.clip_eform_control_camera_button_height);
        switchButtonSize = (int) getResources().getDimension(R.dimen.clip_eform_control_camera_switch_button_size);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeButtonClick();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchButtonClick();
            }
        });

        shootButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shootButtonClick();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelButtonClick();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyButtonClick();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeButtonClick();
            }
        });

        switchButtonVisible = uiSingletonManager
                .getUiStyle()
                .getControlStyle()
                .getCameraStyle()
                .isCameraSwitchButtonVisible();
    }

    private void initializeCameraTouchListener() {
        // On ACTION_UP a tap refocuses and then re-enables continuous focus; the listener returns
        // true for every action, so the surface consumes all touches, including those ignored
        // during capture.
        cameraSurface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cameraSurface != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // 촬영 처리중에는 터치 이벤트 무시
                            if (isTakingPicture == true) {
                                return true;
                            }
                            cameraSurface.autoFocus();
                            cameraSurface.setAutoContinuousFocus();
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * 카메라가 촬영한 사진을 바이트 배열로 받는다. 사진이 촬영되었을 때 호출되는 메소드
     *
     * @param data 촬영한 사진 데이터
     */
    private void pictureTaken(byte[] data) {
        // The live preview is stopped before the shot is shown so the surface stays still while
        // the user reviews.
        cameraSurface.stopPreview();

        // The stored bytes are the rotated image, not the raw camera data; the orientation and
        // front-facing flag let ImageCore undo the sensor rotation and mirroring.
        imageByteArray = ImageCore.rotateImage(data, cameraSurface.getCameraOrientation(), cameraSurface.isCameraFacingFront());

        // The displayed bitmap is decoded from the rotated bytes, so what the user reviews matches
        // what apply will send.
        cameraImage.setImageBitmap(ImageCore.convertByteArrayToBitmap(imageByteArray));

        setMode(CameraMode.ShowPicturePreview);

        // Clearing the flag lets taps focus again; the buttons re-enabled below stay hidden in
        // this mode until the next Preview.
        isTakingPicture = false;

        closeButton.setEnable(true);
        switchButton.setEnabled(true);
        shootButton.setEnable(true);
    }

    /**
     * The mode is left unchanged here; the bytes are cleared only after the listener has run.
     */
    private void removeButtonClick() {
        removeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        imageByteArray = null;
    }

    /**
     * Controls are disabled and the flag set before capture starts, so a second tap cannot start
     * another capture or a focus pass; pictureTaken undoes both.
     */
    private void shootButtonClick() {
        switchButton.setEnabled(false);
        closeButton.setEnable(false);
        shootButton.setEnable(false);
        isTakingPicture = true;

        cameraSurface.focusAndTakePicture(autoFocusCallback);

        shootButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

    /**
     * The buttons are disabled until the posted handler message finishes the swap, so no shot or
     * close can happen mid-switch.
     */
    private void switchButtonClick() {
        switchButton.setEnabled(false);
        shootButton.setEnable(false);
        closeButton.setEnable(false);

        switchCameraFaceHandler.sendEmptyMessage(0);

        switchButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

    /**
     * Hides the whole panel and the surface, restores ReShoot to ShowSavedPicture, forces the
     * toolbar back, and then notifies the dismiss listener.
     */
    public void dismiss() {
        setVisibility(GONE);
        cameraSurface.setVisibility(INVISIBLE);

        if (cameraMode == CameraMode.ReShoot) {
            setMode(CameraMode.ShowSavedPicture);
        }

        uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(true);
        isShowing = false;

        dismissEvent.raiseEvent(this, null);
    }

    /**
     * Returns the measured height of the button panel, so it reflects the last layout pass, not
     * the resource dimensions.
     */
    public int getButtonHeight() {
        return buttonLayout.getMeasuredHeight();
    }

    public CameraMode getMode() {
        return cameraMode;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onOrientationChanged() {
        refresh();
    }

    /**
     * Both scale callbacks do the same work, keeping the controls in step with the live scale
     * during and after a pinch.
     */
    public void onScale(float scale) {
        refreshButtonLayout(scale);
        cameraSurface.scaleCameraView(scale);
    }

    public void onScaleEnd(float scale) {
        refreshButtonLayout(scale);
        cameraSurface.scaleCameraView(scale);
    }

    /**
     * Reads the viewer's current scale so the controls match it after show() or an orientation
     * change.
     */
    public void refresh() {
        float scale = uiSingletonManager.getTouchControlViewManager().getViewerMasterView().getTouchView().getScale();
        refreshButtonLayout(scale);
        cameraSurface.refreshCameraSurfaceByScale(scale);
    }

    /**
     * Computes an inverse factor so the controls keep roughly the same on-screen size under zoom.
     * For scale 0.5, newScale = 1 + 0.5 = 1.5; for scale 2, newScale = 0.5; for scale 1, it is 1.
     * With buttonHeight 100 px at scale 0.5, buttons become 150 px tall and text becomes 15 pt.
     */
    public void refreshButtonLayout(float scale) {
        float newScale = 1;
        if (scale < 1) {
            newScale = 1 + Math.abs(1 - scale);
        } else {
            newScale = 1 / scale;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        // The panel height tracks one scaled button height.
        layoutParams.height = (int) (buttonHeight * newScale);
        buttonLayout.setLayoutParams(layoutParams);

        buttonLayoutParams.width = (int) (buttonWidth * newScale);
        buttonLayoutParams.height = (int) (buttonHeight * newScale);

        closeButton.setLayoutParams(buttonLayoutParams);
        shootButton.setLayoutParams(buttonLayoutParams);
        cancelButton.setLayoutParams(buttonLayoutParams);
        applyButton.setLayoutParams(buttonLayoutParams);
        removeButton.setLayoutParams(buttonLayoutParams);

        // The switch button's own parameters are changed in place and stay square at
        // switchButtonSize times the factor.
        switchButton.getLayoutParams().width = (int) (switchButtonSize * newScale);
        switchButton.getLayoutParams().height = (int) (switchButtonSize * newScale);

        float finalSize = newScale * buttonTextSize;

        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, finalSize);
        shootButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, finalSize);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, finalSize);
        applyButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, finalSize);
        removeButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, finalSize);
    }

    @Override
    public void release() {
        cameraLayout = null;
        if (cameraSurface != null) {
            cameraSurface.release();
            cameraSurface = null;
        }
        cameraImage = null;

        guideScalingTextView = null;

        context = null;

        if (closeButton != null) {
            closeButton.release();
            closeButton = null;
        }
        switchButton = null;
        if (shootButton != null) {
            shootButton.release();
            shootButton = null;
        }
        if (cancelButton != null) {
            cancelButton.release();
            cancelButton = null;
        }
        if (applyButton != null) {
            applyButton.release();
            applyButton = null;
        }
        if (removeButton != null) {
            removeButton.release();
            removeButton = null;
        }

        closeButtonClickEvent = null;
        shootButtonClickEvent = null;
        cancelButtonClickEvent = null;
        applyButtonClickEvent = null;
        removeButtonClickEvent = null;

        cameraMode = null;
        cameraDisplayMode = null;

        dismissEvent = null;

        imageByteArray = null;

        pictureCallback = null;
        autoFocusCallback = null;

        switchCameraFaceHandler = null;

        // Unregisters from the touch control view manager before the manager reference is dropped.
        uiSingletonManager.getTouchControlViewManager().removeTouchControlView(this);
        uiSingletonManager = null;
    }

    public void setApplyButtonClickEventHandler(IEventHandler<CameraApplyEventArgs> eventHandler) {
        this.applyButtonClickEvent.setEventHandler(eventHandler);
    }

    /**
     * Only Stretch changes the image scale type to FIT_XY; any other mode leaves the image's
     * current scale type as it was.
     */
    public void setCameraDisplayMode(CameraDisplayMode cameraDisplayMode) {
        this.cameraDisplayMode = cameraDisplayMode;
        cameraSurface.setCameraDisplayMode(cameraDisplayMode);

        if (this.cameraDisplayMode == CameraDisplayMode.Stretch) {
            cameraImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * A null bitmap clears the picture but keeps the current mode; a non-null one switches to
     * showing the saved picture.
     */
    public void setCameraImage(Bitmap bitmap) {
        cameraImage.setImageBitmap(bitmap);
        if (bitmap != null) {
            setMode(CameraMode.ShowSavedPicture);
        }
    }

    /**
     * 카메라 해상도를 변경한다.
     *
     * @param resolutionType CameraResolutionType
     */
    public void setCameraResolutionType(CameraResolutionType resolutionType) {
        cameraSurface.setCameraResolutionType(resolutionType);
    }

    /**
     * Cancel button에 대하여 Event listener를 등록한다.
     */
    public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        this.cancelButtonClickEvent.setEventHandler(eventHandler);
    }

    /**
     * Close button에 대하여 Event listener를 등록한다.
     */
    public void setCloseButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        this.closeButtonClickEvent.setEventHandler(eventHandler);
    }

    public void setDismissEventHandler(IEventHandler eventHandler) {
        this.dismissEvent.setEventHandler(eventHandler);
    }

    /**
     * The mode is stored before the switch, so getMode reflects the request even for views this
     * branch does not touch.
     */
    public void setMode(CameraMode mode) {
        this.cameraMode = mode;

        switch (mode) {
            // Hides everything and leaves the surface INVISIBLE so its drawing area is kept.
            case Off:
                guideScalingTextView.setVisibility(View.GONE);

                cameraImage.setVisibility(View.GONE);
                cameraSurface.setVisibility(View.INVISIBLE);

                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                break;
            // Live preview and re-shoot share one layout: close, shoot and, if the style allows,
            // the switch button.
            case Preview:
            case ReShoot:
                guideScalingTextView.setVisibility(View.GONE);

                cameraImage.setVisibility(View.GONE);
                cameraSurface.setVisibility(View.VISIBLE);
                cameraSurface.requestFocus();

                closeButton.setVisibility(View.VISIBLE);
                if (switchButtonVisible) {
                    switchButton.setVisibility(View.VISIBLE);
                } else {
                    switchButton.setVisibility(View.GONE);
                }
                shootButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                break;
            // While the viewer is scaling, the preview is stopped and only the scaling guide is
            // shown; cameraImage is left as it was.
            case Preview_Scale:
                cameraSurface.stopPreview();

                guideScalingTextView.setVisibility(View.VISIBLE);

                cameraSurface.setVisibility(View.INVISIBLE);

                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                break;
            // A stored picture can only be closed or removed; the guide text visibility is left
            // unchanged.
            case ShowSavedPicture:
            case ShowSavedPicture_Scale:
                cameraImage.setVisibility(View.VISIBLE);
                cameraSurface.setVisibility(View.INVISIBLE);

                closeButton.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                break;
            // A fresh shot waiting for a decision shows only cancel and apply.
            case ShowPicturePreview:
            case ShowPicturePreview_Scale:
                cameraSurface.setVisibility(View.INVISIBLE);
                cameraImage.setVisibility(View.VISIBLE);

                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses setX and setY, which position the view through its translation rather than its layout
     * bounds.
     */
    public void setPosition(float left, float top) {
        setX(left);
        setY(top);
    }

    /**
     * Remove button에 대하여 Event listener를 등록한다.
     */
    public void setRemoveButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        this.removeButtonClickEvent.setEventHandler(eventHandler);
    }

    public void setShootButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        this.shootButtonClickEvent.setEventHandler(eventHandler);
    }

    /**
     * Stores the size, resizes the camera container, and passes the same frame size to the surface
     * for its preview sizing.
     */
    public void setSize(int width, int height) {
        cameraLayoutWidth = width;
        cameraLayoutHeight = height;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cameraLayout.getLayoutParams();
        params.width = cameraLayoutWidth;
        params.height = cameraLayoutHeight;
        cameraLayout.setLayoutParams(params);

        cameraSurface.setFrameSize(width, height);
    }

    /**
     * Does not start the camera; startPreview is a separate call.
     */
    public void show() {
        if (!isShowing()) {
            isShowing = true;
            setVisibility(VISIBLE);
            uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(false);
            refresh();
        }
    }

    /**
     * The surface is made visible at once and the preview is started 100 ms later on the UI
     * thread. The null check covers release() running during that delay.
     */
    public void startPreview() {
        cameraSurface.setVisibility(VISIBLE);

        postDelayed(new Runnable() {
            public void run() {
                if (cameraSurface != null) {
                    cameraSurface.startPreview();
                }
            }
        }, 100);
    }
}
