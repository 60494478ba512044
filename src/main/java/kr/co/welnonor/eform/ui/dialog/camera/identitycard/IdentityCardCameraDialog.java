/*
 * Runs an identity card photo dialog: a live camera preview with a card guide overlay, then a
 * still picture that is rotated, scaled, cropped around the center to card proportions and
 * mosaicked in the areas given by the card information. setMode is the single place that decides
 * which views and buttons are shown for each CameraMode, and the click handlers move between modes
 * while raising Events that the host subscribes to through the set...EventHandler methods. The
 * processed picture is kept as imageByteArray and handed over by the apply event.
 * setIdentityCardInformation must be called before a picture is taken, since pictureTaken reads
 * it. startPreview and stopPreview always start and stop the camera preview and the overlay's
 * level sensor together.
 */
package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.AbstractButton;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.dialog.camera.CameraSurface;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.event.CameraApplyEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.ImageCore;

/**
 * Views come from the inflated layout; their visibility is driven by the current CameraMode, and
 * each user action is reported through its own Event field.
 */
public class IdentityCardCameraDialog extends AbstractDialog {

    /**
     * Fraction of the viewer's smaller side that the camera area takes; initialize derives
     * cameraSmallSide and cameraBigSide from it.
     */
    private float screenRatio = 0.75f;
    private IdentityCardSelectView identityCardSelectView = null;
    private LinearLayout dialogWindow = null;
    private LinearLayout buttonLayout = null;
    private LinearLayout.LayoutParams dialogWindowLayoutParams = null;
    private CameraSurface cameraSurface = null;
    private ImageView cameraImage = null;
    private FrameLayout cameraLayout = null;
    private BorderButton closeButton = null;
    private ImageView switchButton = null;
    private BorderButton shootButton = null;
    private BorderButton cancelButton = null;
    private BorderButton applyButton = null;
    private BorderButton removeButton = null;
    private BorderButton reShootButton = null;
    private Event<ButtonClickEventArgs> closeButtonClickEvent = null;
    private Event<ButtonClickEventArgs> switchButtonClickEvent = null;
    private Event<ButtonClickEventArgs> shootButtonClickEvent = null;
    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<CameraApplyEventArgs> applyButtonClickEvent = null;
    private Event<ButtonClickEventArgs> removeButtonClickEvent = null;
    private CameraMode cameraMode = CameraMode.Off;
    /**
     * JPEG-free byte form of the processed picture, built in pictureTaken and passed in the apply
     * event; cancel, remove and dismiss set it back to null.
     */
    private byte[] imageByteArray = null;
    /**
     * Card type whose proportions, screen occupancy and mosaic areas drive the crop in
     * pictureTaken; setMode enables the re-shoot button only while this is non-null.
     */
    private IdentityCardInformation identityCardInformation = null;
    /**
     * Long side of the camera area, 4/3 of cameraSmallSide; set once in initialize and used for
     * the width in landscape or the height in portrait.
     */
    private int cameraBigSide = 0;
    private int cameraSmallSide = 0;
    /**
     * Receives the JPEG data requested in autoFocus and hands it to pictureTaken.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            pictureTaken(data);
        }
    };
    private IdentityCardLayout identityCardLayout;

    /**
     * Takes the picture once focusing ends, ignoring whether focusing succeeded.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocus();
        }
    };
    /**
     * Read from the UI style in initializeButtons; only the Preview and ReShoot modes use it to
     * show the switch button.
     */
    private boolean switchButtonVisible = false;
    /**
     * Runs on the main looper, so the facing switch happens after the click that posted it has
     * returned; it tells the overlay the new facing and re-enables the three buttons that
     * switchButtonClick disabled.
     */
    private Handler switchCameraFaceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cameraSurface.switchCameraFacing();
            identityCardLayout.setCameraFacingFront(cameraSurface.isCameraFacingFront());
            closeButton.setEnable(true);
            shootButton.setEnable(true);
            switchButton.setEnabled(true);
        }
    };

    public IdentityCardCameraDialog(Context context, View viewer) {
        super(context, viewer);
        initialize();
    }

    /**
     * Same setup as the two-argument constructor, with the title bar flag and singleton manager
     * passed to the base dialog.
     */
    public IdentityCardCameraDialog(Context context, View viewer,
                                    boolean hasTitleBar,
                                    UISingletonManager uiSingletonManager) {
        super(context, viewer, hasTitleBar, uiSingletonManager);
        initialize();
    }

    /**
     * Sizing is done by refreshDialogWindowSize from the orientation callbacks, so nothing is done
     * for a size change here.
     */
    @Override
    protected void changeDialogSize(DialogSize size) {
    }

    /**
     * Undoes show: the toolbar hidden there is forced visible again, the camera and level sensor
     * are stopped, and any captured bytes are dropped before the base dialog closes.
     */
    @Override
    public void dismiss() {
        uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(true);

        stopPreview();

        imageByteArray = null;

        super.dismiss();
    }

    public CameraMode getMode() {
        return cameraMode;
    }

    /**
     * Lets the host re-lay out the camera surface, for example after the dialog's size changed.
     */
    public void refreshDialog() {
        cameraSurface.refreshCameraSurface();
    }

    /**
     * Releases child views and drops references; after this the dialog cannot be shown or used
     * again, because the views, events and callbacks it relies on are null.
     */
    @Override
    public void release() {
        super.release();

        cameraLayout = null;

        if (cameraSurface != null) {
            cameraSurface.release();
            cameraSurface = null;
        }

        if (identityCardSelectView != null) {
            identityCardSelectView.release();
            identityCardSelectView = null;
        }

        dialogWindow = null;
        buttonLayout = null;
        dialogWindowLayoutParams = null;
        cameraImage = null;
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
        if (reShootButton != null) {
            reShootButton.release();
            reShootButton = null;
        }

        closeButtonClickEvent = null;
        shootButtonClickEvent = null;
        cancelButtonClickEvent = null;
        applyButtonClickEvent = null;
        removeButtonClickEvent = null;
        cameraMode = null;
        dismissEvent = null;
        imageByteArray = null;
        pictureCallback = null;
        identityCardInformation = null;

        if (identityCardLayout != null) {
            identityCardLayout.release();
            identityCardLayout = null;
        }
    }

    /**
     * After this, setMode disables the re-shoot button, and a new card type must be set before the
     * next picture is taken.
     */
    public void removeIdentityCardInformation() {
        identityCardInformation = null;
    }

    public void setApplyButtonClickEventHandler(IEventHandler<CameraApplyEventArgs> callback) {
        applyButtonClickEvent.setEventHandler(callback);
    }

    /**
     * A null bitmap only clears the image; a non-null one switches to showing the saved picture
     * with remove and re-shoot buttons.
     */
    public void setCameraImage(Bitmap bitmap) {
        cameraImage.setImageBitmap(bitmap);

        if (bitmap != null) {
            setMode(CameraMode.ShowSavedPicture);
        }
    }

    public void setCameraResolutionType(CameraResolutionType prevType) {
        cameraSurface.setCameraResolutionType(prevType);
    }

    public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> callback) {
        cancelButtonClickEvent.setEventHandler(callback);
    }

    public void setCloseButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> callback) {
        closeButtonClickEvent.setEventHandler(callback);
    }

    public void setGalleryEnable(boolean enable) {
        identityCardSelectView.setGalleryEnable(enable);
    }

    /**
     * The overlay gets the same card information, recomputes its maximum size from the singleton
     * manager and redraws, so the guide matches the crop pictureTaken will make.
     */
    public void setIdentityCardInformation(IdentityCardInformation identityCardInformation) {
        this.identityCardInformation = identityCardInformation;
        identityCardLayout.setIdentityCardInformation(identityCardInformation);
        identityCardLayout.setMaxSize(uiSingletonManager);
        identityCardLayout.refresh();
    }

    public void setIdentityCardSelectCloseButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> callback) {
        identityCardSelectView.setCloseButtonClickEventHandler(callback);
    }

    /**
     * Both orientation callbacks share one method, which reads the current orientation itself.
     */
    @Override
    protected void setLayoutParamsOnDialogWindowLand() {
        refreshDialogWindowSize();
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() {
        refreshDialogWindowSize();
    }

    /**
     * Each case sets the visibility of every view so that no state from the previous mode leaks
     * through; unknown modes leave the views as they are but still update cameraMode and the
     * re-shoot button.
     */
    public void setMode(CameraMode mode) {
        cameraMode = mode;
        switch (mode) {
            // Off keeps the button panel visible but hides every button and both the surface and
            // the still image.
            case Off:
                identityCardSelectView.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                identityCardLayout.setVisibility(View.INVISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                cameraImage.setVisibility(View.GONE);
                cameraSurface.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                reShootButton.setVisibility(View.GONE);
                dialogWindow.setVisibility(View.VISIBLE);
                break;
            // Shown after a shot: the processed still image with only cancel and apply, and no
            // live surface or guide overlay.
            case ShowPicturePreview:
                identityCardSelectView.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                identityCardLayout.setVisibility(View.INVISIBLE);
                cameraSurface.setVisibility(View.INVISIBLE);
                cameraImage.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                reShootButton.setVisibility(View.GONE);
                break;
            // ReShoot and Preview look identical; closeButtonClick tells them apart, returning
            // from ReShoot to the saved picture.
            case ReShoot:
            case Preview:
                identityCardSelectView.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                identityCardLayout.setVisibility(View.VISIBLE);
                cameraImage.setVisibility(View.GONE);
                cameraSurface.setVisibility(View.VISIBLE);
                // Gives the surface focus so its touch listener can drive autofocus.
                cameraSurface.requestFocus();
                closeButton.setVisibility(View.VISIBLE);
                if (switchButtonVisible)
                    switchButton.setVisibility(View.VISIBLE);
                else
                    switchButton.setVisibility(View.GONE);

                shootButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                reShootButton.setVisibility(View.GONE);
                break;
            // A previously saved picture with close, remove and re-shoot; the camera surface is
            // hidden.
            case ShowSavedPicture:
                identityCardSelectView.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                identityCardLayout.setVisibility(View.INVISIBLE);
                cameraImage.setVisibility(View.VISIBLE);
                cameraSurface.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                reShootButton.setVisibility(View.VISIBLE);
                dialogWindow.setVisibility(View.VISIBLE);
                break;
            // Card selection hides the whole camera area and stops the preview and level sensor.
            case SelectCard:
                identityCardSelectView.setVisibility(View.VISIBLE);
                identityCardLayout.setVisibility(View.INVISIBLE);
                cameraLayout.setVisibility(View.INVISIBLE);
                buttonLayout.setVisibility(View.INVISIBLE);
                stopPreview();
                cameraSurface.setVisibility(View.INVISIBLE);
                cameraImage.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                shootButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                reShootButton.setVisibility(View.GONE);
                dialogWindow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs after every mode change, so re-shooting is possible only once a card type is known.
        if (identityCardInformation == null) {
            reShootButton.setEnable(false);
        } else {
            reShootButton.setEnable(true);
        }
    }

    public void setRemoveButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> callback) {
        removeButtonClickEvent.setEventHandler(callback);
    }

    public void setShootButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> callback) {
        shootButtonClickEvent.setEventHandler(callback);
    }

    public void setUsingLocalFileClickEventHandler(IEventHandler callback) {
        identityCardSelectView.setUsingLocalFileClickEventHandler(callback);
    }

    /**
     * The toolbar is forced hidden while the dialog is up; dismiss restores it.
     */
    @Override
    public boolean show() {
        setBackgroundColor(dialogBackgroundColor);
        uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(false);
        return super.show();
    }

    /**
     * The surface is made visible before the preview starts, and the overlay's level sensor runs
     * alongside it.
     */
    public void startPreview() {
        cameraSurface.setVisibility(View.VISIBLE);
        cameraSurface.startPreview();
        identityCardLayout.startLevelSensor();
    }

    public void stopPreview() {
        cameraSurface.stopPreview();
        identityCardLayout.stopLevelSensor();
    }

    /**
     * Passes the bytes from the last pictureTaken together with the card information; the bytes
     * are kept, so the host decides when to close.
     */
    private void applyButtonClick() {
        applyButtonClickEvent.raiseEvent(this, new CameraApplyEventArgs(imageByteArray, identityCardInformation));
    }

    /**
     * Returns to the live preview, restarting the camera stopped in pictureTaken, then notifies
     * the host and drops the rejected picture.
     */
    private void cancelButtonClick() {
        setMode(CameraMode.Preview);
        startPreview();
        cancelButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        imageByteArray = null;
    }

    /**
     * The shutter callback does nothing and no raw data is requested; only the JPEG callback,
     * which leads to pictureTaken, gets data.
     */
    private void autoFocus() {
        Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };

        cameraSurface.getCamera().takePicture(shutterCallback, null, pictureCallback);
    }

    /**
     * From ReShoot the dialog falls back to the saved picture; in every mode the close event is
     * still raised for the host.
     */
    private void closeButtonClick() {
        if (cameraMode == CameraMode.ReShoot) {
            setMode(CameraMode.ShowSavedPicture);
        }
        closeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

    /**
     * The UI is built first, then the camera area sizes; e.g. a 1200 x 1920 viewer gives a small
     * side of 1200 * 0.75 = 900 and a big side of 900 * 4 / 3 = 1200, a 3:4 area.
     */
    private void initialize() {
        initializeUI();

        cameraSmallSide = (int) (Math.min(viewerWidth, viewerHeight) * screenRatio);
        cameraBigSide = (int) (cameraSmallSide * 4.0 / 3.0);

        // Events are created here, so the set...EventHandler methods work only after construction.
        initializeEvent();
    }

    /**
     * Six buttons are looked up inside the button panel; the switch button is searched in the
     * whole dialog.
     */
    private void initializeButtons() {
        closeButton = (BorderButton) buttonLayout.findViewById(R.id.close_button);
        shootButton = (BorderButton) buttonLayout.findViewById(R.id.shoot_button);
        switchButton = (ImageView) findViewById(R.id.switch_camera_face_button);
        cancelButton = (BorderButton) buttonLayout.findViewById(R.id.cancel_button);
        applyButton = (BorderButton) buttonLayout.findViewById(R.id.apply_button);
        removeButton = (BorderButton) buttonLayout.findViewById(R.id.remove_button);
        reShootButton = (BorderButton) buttonLayout.findViewById(R.id.reshoot_button);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButtonClick();
            }
        });
        shootButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shootButtonClick();
            }
        });
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchButtonClick();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButtonClick();
            }
        });
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyButtonClick();
            }
        });
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeButtonClick();
            }
        });
        reShootButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reshootButtonClick();
            }
        });

        // Needs uiSingletonManager, so it relies on the base constructor having set it before
        // initialize runs.
        switchButtonVisible = uiSingletonManager.getUiStyle()
                .getControlStyle()
                .getIdentityCardCameraStyle()
                .isIdentityCardCameraSwitchButtonVisible();
    }

    /**
     * The listener returns true for every event, so the surface consumes all touches; only the
     * finger lift triggers a focus pass followed by continuous focus.
     */
    private void initializeCameraTouchListener() {
        cameraSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 터치 이벤트 발생 시 카메라 포커스 조절
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cameraSurface.autoFocus();
                    cameraSurface.setAutoContinuousFocus();
                }
                return true;
            }
        });
    }

    /**
     * One Event per action; the host's handler is attached later through the matching setter.
     */
    private void initializeEvent() {
        closeButtonClickEvent = new Event<ButtonClickEventArgs>();
        switchButtonClickEvent = new Event<ButtonClickEventArgs>();
        shootButtonClickEvent = new Event<ButtonClickEventArgs>();
        cancelButtonClickEvent = new Event<ButtonClickEventArgs>();
        applyButtonClickEvent = new Event<CameraApplyEventArgs>();
        removeButtonClickEvent = new Event<ButtonClickEventArgs>();
    }

    /**
     * Inflates the layout into this view, then caches views that setMode and the sizing code use
     * throughout.
     */
    private void initializeUI() {
        LayoutInflater.from(context).inflate(
                R.layout.clip_eform_dialog_control_identity_card_camera_dialog,
                this,
                true);

        dialogWindow = (LinearLayout) findViewById(R.id.dialog_window);
        buttonLayout = (LinearLayout) findViewById(R.id.button_panel);

        identityCardSelectView = (IdentityCardSelectView) findViewById(R.id.select_card_view);
        // The selection view gets a back reference to the dialog and the shared manager.
        identityCardSelectView.setIdentityCardCameraDialog(this);
        identityCardSelectView.setUISingletonManager(uiSingletonManager);

        identityCardLayout = (IdentityCardLayout) findViewById(R.id.identity_card_layout);

        // Kept and mutated by refreshDialogWindowSize on each orientation change.
        dialogWindowLayoutParams = (LinearLayout.LayoutParams) dialogWindow.getLayoutParams();

        cameraLayout = (FrameLayout) findViewById(R.id.camera_layout);
        cameraSurface = (CameraSurface) findViewById(R.id.camera_surface);
        cameraImage = (ImageView) findViewById(R.id.camera_image);

        initializeButtons();

        initializeCameraTouchListener();
    }

    /**
     * Converts the JPEG into the cropped, mosaicked card image, shows it and stores its bytes
     * before switching to ShowPicturePreview.
     */
    private void pictureTaken(byte[] data) {
        // preview 정지는 가급적 빨리 해야 함.
        stopPreview();
        // The old image is cleared before the new one is built.
        cameraImage.setImageBitmap(null);
        cameraImage.setVisibility(View.VISIBLE);

        // 회전된 Bitmap
        // byte[] 안의 이미지 데이터가 imageview 크기에 맞춰 rotate, scale 처리
        Bitmap rotatedBitmap = ImageCore.convertByteArrayToBitmap(ImageCore.rotateImage(data,
                cameraSurface.getCameraOrientation(),
                cameraSurface.isCameraFacingFront()));
        // The rotated picture is scaled to the surface size, so the crop sizes below match what
        // the user saw on screen.
        Bitmap dstBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
                cameraSurface.getCameraSurfaceWidth(),
                cameraSurface.getCameraSurfaceHeight(),
                true);
        // Recorded before the rotated bitmap may be recycled, to choose which side of the scaled
        // bitmap is the short side.
        boolean rotatedPortrait = rotatedBitmap.getWidth() < rotatedBitmap.getHeight();
        // destination bitmap image 이외에 공간 미리 삭제
        if (dstBitmap != rotatedBitmap) {
            rotatedBitmap.recycle();
        }

        // 잘릴 사각형 크기 구하기
        float occupancyRatio = identityCardInformation.getScreenOccupancyRatio();
        float cropSmallSide = rotatedPortrait
                ? dstBitmap.getWidth() : dstBitmap.getHeight();
        float smallSide = cropSmallSide * occupancyRatio;

        float cropWidth = identityCardInformation.getCalculatedIdentityCardWidth(smallSide);
        float cropHeight = identityCardInformation.getCalculatedIdentityCardHeight(smallSide);

        // 정중앙 crop bitmap
        Bitmap cropBitmap = ImageCore.cropCenterBitmap(dstBitmap,
                Math.round(cropWidth),
                Math.round(cropHeight));

        // From here on only the centered crop is used.
        dstBitmap.recycle();

        // mosaic 처리 필요한 부위 표시
        Bitmap processBitmap = ImageCore.getMosaicsBitmap(cropBitmap, 0.1,
                identityCardInformation.getMosaicAreaList(smallSide));
        cameraImage.setImageBitmap(processBitmap);

        // 화면에 보여질 bitmap preview bitmap 보관
        imageByteArray = ImageCore.convertBitmapToByteArray(processBitmap);

        // Re-enables the buttons disabled in shootButtonClick now that the picture is done.
        closeButton.setEnable(true);
        switchButton.setEnabled(true);
        shootButton.setEnable(true);
        setMode(CameraMode.ShowPicturePreview);
    }

    /**
     * All six panel buttons share one layout params object, so the margins set for the current
     * orientation apply to each of them.
     */
    private void refreshButtonLayoutParams(LinearLayout.LayoutParams sourceLayoutParams) {
        closeButton.setLayoutParams(sourceLayoutParams);
        shootButton.setLayoutParams(sourceLayoutParams);
        cancelButton.setLayoutParams(sourceLayoutParams);
        applyButton.setLayoutParams(sourceLayoutParams);
        reShootButton.setLayoutParams(sourceLayoutParams);
        removeButton.setLayoutParams(sourceLayoutParams);
    }

    /**
     * Lays out the dialog for the current orientation: in landscape the camera area and a vertical
     * button column sit side by side, and in portrait a horizontal button row sits below.
     */
    private void refreshDialogWindowSize() {
        int tempDialogWidth = 0;
        int tempDialogHeight = 0;
        int sourceWidth = 0;
        int sourceHeight = 0;
        int buttonMargin = (int) getResources().getDimension(R.dimen.confirm_dialog_button_margin);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        // Taken from the close button and changed in place, then applied to every panel button by
        // refreshButtonLayoutParams.
        LinearLayout.LayoutParams sourceLayoutParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();

        int displayOrientation = getResources().getConfiguration().orientation;
        // In landscape the dialog is a row and the buttons form a column, so the panel width takes
        // the button height dimension.
        if (displayOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 세로 기준 설정하여 버튼 레이아웃을 세로로 다시 설정
            dialogWindow.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);

            // 가로 설정
            buttonLayoutParams.width = (int) getResources().getDimension(R.dimen.clip_eform_control_identity_card_camera_dialog_button_height);
            // 세로 설정
            buttonLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

            buttonLayoutParams.leftMargin = 0;
            buttonLayoutParams.bottomMargin = 0;
            buttonLayoutParams.topMargin = buttonMargin;
            buttonLayoutParams.rightMargin = buttonMargin;

            sourceLayoutParams.rightMargin = 0;
            sourceLayoutParams.bottomMargin = buttonMargin;

            // In landscape the camera area is big side by small side, e.g. 1200 x 900; the margin
            // sums are swapped to match.
            sourceWidth = cameraBigSide;
            sourceHeight = cameraSmallSide;
            tempDialogWidth = sourceWidth + (int) context.getResources().getDimension(R.dimen.clip_eform_dialog_control_identity_card_camera_height_margin_sum);
            tempDialogHeight = sourceHeight + (int) context.getResources().getDimension(R.dimen.clip_eform_dialog_control_camera_width_margin_sum);
        } else if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogWindow.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // buttonLayout 가로 세로 범위 설정
            // 가로 설정
            buttonLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // 세로 설정
            buttonLayoutParams.height = (int) getResources().getDimension(R.dimen.clip_eform_control_identity_card_camera_dialog_button_height);

            buttonLayoutParams.leftMargin = buttonMargin;
            buttonLayoutParams.bottomMargin = buttonMargin;
            buttonLayoutParams.topMargin = 0;
            buttonLayoutParams.rightMargin = 0;

            sourceLayoutParams.rightMargin = buttonMargin;
            sourceLayoutParams.bottomMargin = 0;

            sourceWidth = cameraSmallSide;
            sourceHeight = cameraBigSide;

            tempDialogWidth = sourceWidth + (int) context.getResources().getDimension(R.dimen.clip_eform_dialog_control_camera_width_margin_sum);
            tempDialogHeight = sourceHeight + (int) context.getResources().getDimension(R.dimen.clip_eform_dialog_control_identity_card_camera_height_margin_sum);
        }

        // The window size is the camera area plus the fixed margin sums chosen above.
        dialogWindowLayoutParams.width = tempDialogWidth;
        dialogWindowLayoutParams.height = tempDialogHeight;

        dialogWindow.setLayoutParams(dialogWindowLayoutParams);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        refreshButtonLayoutParams(sourceLayoutParams);

        cameraLayout.getLayoutParams().width = sourceWidth;
        cameraLayout.getLayoutParams().height = sourceHeight;

        // The surface gets the new frame size and re-lays out its preview, and the overlay
        // refreshes its sensor for the new orientation.
        cameraSurface.setFrameSize(sourceWidth, sourceHeight);
        cameraSurface.refreshCameraSurface();
        identityCardLayout.refreshSensor();
    }

    /**
     * Notifies the host first, then drops the captured bytes.
     */
    private void removeButtonClick() {
        removeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        imageByteArray = null;
    }

    /**
     * Restarts the live preview with the guide overlay; close from this mode returns to the saved
     * picture.
     */
    private void reshootButtonClick() {
        setMode(CameraMode.ReShoot);
        startPreview();
    }

    /**
     * Buttons are disabled so no second shot, camera switch or close can start while focusing; the
     * shoot event is raised right after focusing is requested, before the picture arrives.
     */
    private void shootButtonClick() {
        closeButton.setEnable(false);
        switchButton.setEnabled(false);
        shootButton.setEnable(false);
        cameraSurface.focusAndTakePicture(autoFocusCallback);
        shootButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

    /**
     * Buttons stay disabled until the posted message has switched the camera on the main looper.
     */
    private void switchButtonClick() {
        switchButton.setEnabled(false);
        shootButton.setEnable(false);
        closeButton.setEnable(false);
        switchCameraFaceHandler.sendEmptyMessage(0);
        switchButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
    }

}
