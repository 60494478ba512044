/*
 * Shows a live camera preview in a dialog, takes a picture, shows it cropped to the preview frame,
 * and passes the image to a listener. A shoot click focuses and calls takePicture, and
 * pictureCallback hands the JPEG bytes to pictureTaken. That method decodes, rotates, scales and
 * crops them, then switches to ShowPicturePreview. An apply click either starts CameraSaveThread
 * or posts an empty message; both reach cameraSaveHandleMessage, which raises the apply event and
 * dismisses. setMode alone decides which views and buttons are visible. Sizes are recomputed on
 * each orientation or ratio change through updateDialogWindowSize.
 */
package kr.co.welnonor.eform.ui.dialog.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.dialog.progress.ProgressDialog;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.enumtype.CameraSaveImageFormat;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.event.CameraApplyEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class CameraDialog extends AbstractDialog implements ICamera {

	/**
	 * Multiplier applied to the viewer's sides; 1 makes the dialog as large as the viewer, and
	 * only setDialogSizePercentage on a tablet changes it.
	 */
	private float screenRatio = 1;

	private LinearLayout dialogWindow = null;
	private LinearLayout.LayoutParams dialogWindowLayoutParams = null;
	private TextView titleTextView = null;

	private FrameLayout cameraLayout = null;
	private CameraSurface cameraSurface = null;
	private ImageView cameraImage = null;

	private BorderButton closeButton = null;
	private BorderButton shootButton = null;
	private BorderButton cancelButton = null;
	private BorderButton applyButton = null;
	private BorderButton removeButton = null;

	private Event<ButtonClickEventArgs> closeButtonClickEvent = null;
	private Event<ButtonClickEventArgs> shootButtonClickEvent = null;
	private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
	private Event<CameraApplyEventArgs> applyButtonClickEvent = null;
	private Event<ButtonClickEventArgs> removeButtonClickEvent = null;

	private ProgressDialog saveProgress = null;

	/**
	 * Holds the latest decoded, rotated, scaled and cropped picture; CameraSaveThread receives it
	 * when saving to external storage.
	 */
	private Bitmap bitmap = null;

	private CameraMode cameraMode = CameraMode.Preview;

	private CameraSaveImageFormat cameraSaveImageFormat = CameraSaveImageFormat.JPG;
	/**
	 * When false, apply skips CameraSaveThread and posts an empty message, so the apply event then
	 * carries null image bytes.
	 */
	private boolean cameraSaveOnExternalStorage = false;
	private String cameraSaveFilePath = "";
	private String cameraSaveFileName = "";

	public CameraDialog(Context context, View parentView, boolean isTablet,
                        UISingletonManager uiManager) {
		super(context, parentView, isTablet, uiManager);
		// Both constructors end in initialize, so every view, button and event exists before any
		// public setter runs.
		initialize();
	}

	public CameraDialog(Context context, View parentView) {
		super(context, parentView);
		initialize();
	}

	/**
	 * Camera delivers the captured JPEG bytes here after takePicture; shootButtonClick passes this
	 * callback.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			pictureTaken(data);
		}
	};

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocus();
		}
	};

	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog, so messages
	 * posted from CameraSaveThread are handled on that thread.
	 */
	private Handler cameraSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cameraSaveHandleMessage(msg);
		}
	};

	/**
	 * Moves from the ShowPicturePreview state toward saving; both branches end in
	 * cameraSaveHandleMessage.
	 */
	private void applyButtonClick() {
		saveProgress.show();
		if (cameraSaveOnExternalStorage) {
			new CameraSaveThread(cameraSaveHandler, bitmap, cameraSaveImageFormat, cameraSaveFilePath, cameraSaveFileName).start();
		} else {
			cameraSaveHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Used when a focus result arrives: it focuses again, takes the picture, then switches to
	 * continuous focus when the device supports it.
	 */
	private void autoFocus() {
		cameraSurface.autoFocus();
		cameraSurface.getCamera().takePicture(null, null, pictureCallback);
		if (cameraSurface.isSupportedMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			cameraSurface.autoContinuousFocus();
		}
	}

	/**
	 * Builds the reported path from the file path and name setters, so both must be set before
	 * apply is clicked.
	 */
	private void cameraSaveHandleMessage(Message msg) {

		File outputDir = new File(cameraSaveFilePath);
		File outputFile = new File(outputDir, cameraSaveFileName);
		// Carries whatever CameraSaveThread put in obj; an empty message leaves it null.
		byte[] imageBytes = (byte[]) msg.obj;

		// The event is raised before dismiss so the handler still sees the dialog open; the mode
		// is then set to ShowSavedPicture so the dialog reopens showing the image with a remove
		// button.
		applyButtonClickEvent.raiseEvent(this, new CameraApplyEventArgs(imageBytes, outputFile.getPath()));

		dismiss();

		setMode(CameraMode.ShowSavedPicture);

		saveProgress.dismiss();
	}

	/**
	 * Discards the shown picture by returning to Preview, whose branch in setMode clears the image
	 * view, and then notifies the listener.
	 */
	private void cancelButtonClick() {
		setMode(CameraMode.Preview);
		cancelButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
	}

	/**
	 * The listener is notified first, then the dialog closes.
	 */
	private void closeButtonClick() {
		closeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
		dismiss();
	}

	private void createSaveProgress() {
	}

	/**
	 * Order matters: the layout must be inflated before any findViewById, the events must exist
	 * before click handlers can raise them, and setMode runs last because it touches every view
	 * and button.
	 */
	private void initialize() {

		LayoutInflater.from(context).inflate(R.layout.clip_eform_dialog_control_camera_dialog, this, true);

		dialogWindow = (LinearLayout) findViewById(R.id.dialog_window);

		closeButtonClickEvent = new Event<ButtonClickEventArgs>();
		shootButtonClickEvent = new Event<ButtonClickEventArgs>();
		cancelButtonClickEvent = new Event<ButtonClickEventArgs>();
		applyButtonClickEvent = new Event<CameraApplyEventArgs>();
		removeButtonClickEvent = new Event<ButtonClickEventArgs>();

		titleTextView = (TextView) findViewById(R.id.camera_title);
		cameraLayout = (FrameLayout) findViewById(R.id.camera_layout);
		cameraSurface = (CameraSurface) findViewById(R.id.camera_surface);
		cameraImage = (ImageView) findViewById(R.id.camera_image);

		createSaveProgress();
		initializeButtons();
		initializeCameraTouchListener();
		// Sizing calls isTitleVisible, so titleTextView must already be found.
		setCameraLayoutSize();
		setMode(CameraMode.Preview);
	}

	private void initializeButtons() {

		closeButton = (BorderButton) findViewById(R.id.close_button);
		shootButton = (BorderButton) findViewById(R.id.shoot_button);
		cancelButton = (BorderButton) findViewById(R.id.cancel_button);
		applyButton = (BorderButton) findViewById(R.id.apply_button);
		removeButton = (BorderButton) findViewById(R.id.remove_button);

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				closeButtonClick();
			}
		});

		shootButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shootButtonClick();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				cancelButtonClick();
			}
		});

		applyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				applyButtonClick();
			}
		});

		removeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				removeButtonClick();
			}
		});
	}

	private void initializeCameraTouchListener() {
		// Returning true consumes every touch, so the surface reacts only through this listener,
		// and focus starts when the finger lifts.
		cameraSurface.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					cameraSurface.autoFocus();
				}
				return true;
			}
		});
	}

	/**
	 * INVISIBLE counts as visible because the title still takes layout space, so the larger height
	 * margin applies; only GONE selects the smaller one.
	 */
	private boolean isTitleVisible() {
		int visibility = titleTextView.getVisibility();
		return visibility == View.VISIBLE || visibility == View.INVISIBLE ? true : false;
	}

	private void pictureTaken(byte[] data) {
		// Freezes the preview so the surface shows no live frames while the still picture is
		// processed.
		cameraSurface.stopPreview();

		int orientation = cameraSurface.getCameraOrientation();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		Matrix m = new Matrix();
		// Rotating by the camera orientation puts the picture upright; with 90, a 4000x3000 image
		// becomes 3000x4000.
		m.postRotate(orientation);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

		// Scaling to the surface size makes the picture match what was seen on screen, ignoring
		// the original aspect ratio.
		bitmap = Bitmap.createScaledBitmap(bitmap, cameraSurface.getCameraSurfaceWidth(),
                cameraSurface.getCameraSurfaceHeight(), true);

		// Crop the centre of the scaled picture to the camera view size
		int x = (bitmap.getWidth() / 2) - (cameraSurface.getCameraWidth() / 2);
		int y = (bitmap.getHeight() / 2) - (cameraSurface.getCameraHeight() / 2);
		int width = cameraSurface.getCameraWidth();
		int height = cameraSurface.getCameraHeight();

		// With a 1200x1600 scaled picture and a 1000x1400 camera view, x = 600 - 500 = 100 and y =
		// 800 - 700 = 100. If the surface is smaller than the camera view, x or y goes negative
		// and createBitmap throws IllegalArgumentException.
		bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);

		cameraImage.setImageBitmap(bitmap);

		setMode(CameraMode.ShowPicturePreview);

		// Re-enables the buttons that shootButtonClick disabled while the capture was in progress.
		closeButton.setEnable(true);
		shootButton.setEnable(true);
	}

	private void removeButtonClick() {
		setMode(CameraMode.Preview);

		removeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
	}

	private void removeCameraImage() {
		cameraImage.setImageDrawable(null);
	}

	/**
	 * Both orientation hooks recompute the same way, because updateDialogWindowSize reads the
	 * current orientation itself.
	 */
	@Override
	protected void setLayoutParamsOnDialogWindowLand() {
		setCameraLayoutSize();
	}

	@Override
	protected void setLayoutParamsOnDialogWindowPort() {
		setCameraLayoutSize();
	}

	private void setCameraLayoutSize() {
		updateDialogWindowSize();
	}

	/**
	 * Each case sets visibility explicitly, so a mode does not depend on the mode before it. Scale
	 * leaves the image view as it was, and Off hides everything except the title.
	 */
	private void setMode(CameraMode cameraMode) {
		this.cameraMode = cameraMode;

		switch (cameraMode) {
			case Off:
				cameraImage.setVisibility(View.GONE);
				cameraSurface.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				shootButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				break;

			case Scale:
				cameraSurface.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				shootButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				break;

			// Clears the drawable so a later ShowPicturePreview never shows a stale picture before
			// the new one is set.
			case Preview:
				removeCameraImage();
				cameraImage.setVisibility(View.GONE);
				cameraSurface.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				shootButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				break;

			case ShowPicturePreview:
				cameraSurface.setVisibility(View.GONE);
				cameraImage.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				shootButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.VISIBLE);
				removeButton.setVisibility(View.GONE);
				break;

			case ShowSavedPicture:
				cameraImage.setVisibility(View.VISIBLE);
				cameraSurface.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				shootButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void shootButtonClick() {

		// Disabling close and shoot blocks a second takePicture or a close while the capture is
		// pending; pictureTaken turns them back on.
		closeButton.setEnable(false);
		shootButton.setEnable(false);

		cameraSurface.autoFocus();
		cameraSurface.getCamera().takePicture(null, null, pictureCallback);

		// takePicture returns at once, so this event fires before the picture arrives in
		// pictureTaken.
		shootButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
	}

	/**
	 * Sizes the dialog from the viewer and the screen ratio, then gives the camera frame the
	 * dialog size minus margin sums.
	 */
	private void updateDialogWindowSize() {

		getViewerSize();

		int orientation = getResources().getConfiguration().orientation;

		int width = 0;
		int height = 0;
		int cameraWidth = 0;
		int cameraHeight = 0;

		dialogWindowLayoutParams = (LinearLayout.LayoutParams) dialogWindow.getLayoutParams();

		// Landscape puts the longer viewer side across: for an 800x1280 viewer with ratio 0.8,
		// width is 1024 and height is 640. Portrait swaps them. Any other orientation leaves both
		// at 0.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = (int) (Math.max(viewerWidth, viewerHeight) * screenRatio);
			height = (int) (Math.min(viewerWidth, viewerHeight) * screenRatio);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = (int) (Math.min(viewerWidth, viewerHeight) * screenRatio);
			height = (int) (Math.max(viewerWidth, viewerHeight) * screenRatio);
		}

		dialogWindowLayoutParams.width = width;
		dialogWindowLayoutParams.height = height;

		// The camera width is the dialog width minus the horizontal margin sum; the height
		// subtraction depends on whether the title takes space.
		cameraWidth = width - (int) (context.getResources()
                .getDimension(R.dimen.clip_eform_dialog_control_camera_width_margin_sum));

		cameraHeight = height - (int) (isTitleVisible() ?
                context.getResources().getDimension(R.dimen.clip_eform_dialog_control_camera_height_margin_sum_with_title) :
                context.getResources().getDimension(R.dimen.clip_eform_dialog_control_camera_height_margin_sum_without_title));

		cameraLayout.getLayoutParams().width = cameraWidth;
		cameraLayout.getLayoutParams().height = cameraHeight;

		// The surface receives the new frame size and is refreshed, so pictureTaken's scale and
		// crop use these numbers.
		cameraSurface.setFrameSize(cameraWidth, cameraHeight);
		cameraSurface.refresh();
	}

	public void setApplyButtonClickEventHandler(IEventHandler<CameraApplyEventArgs> eventHandler) {
		applyButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setCameraSaveFileName(String cameraSaveFileName) {
		this.cameraSaveFileName = cameraSaveFileName;
	}

	public void setCameraSaveFilePath(String cameraSaveFilePath) {
		this.cameraSaveFilePath = cameraSaveFilePath;
	}

	public void setCameraSaveImageFormat(CameraSaveImageFormat cameraSaveImageFormat) {
		this.cameraSaveImageFormat = cameraSaveImageFormat;
	}

	public void setCameraSaveOnExternalStorage(boolean cameraSaveOnExternalStorage) {
		this.cameraSaveOnExternalStorage = cameraSaveOnExternalStorage;
	}

	public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
		cancelButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setCloseButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
		closeButtonClickEvent.setEventHandler(eventHandler);
	}

	/**
	 * The value is multiplied in directly, so 0.8 gives 80% of the viewer. Phones ignore it and
	 * keep the ratio at 1, but the layout is still recomputed.
	 */
	public void setDialogSizePercentage(float screenRatioPercentage) {
		if (isTablet) {
			screenRatio = screenRatioPercentage;
		}
		setCameraLayoutSize();
	}

	public void setRemoveButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
		removeButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setShootButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
		shootButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setTitle(String text) {
		titleTextView.setText(text);
	}

	/**
	 * Changing the title visibility does not resize the camera frame by itself; the next size
	 * update picks up the different height margin.
	 */
	public void setTitleVisibility(int visibility) {
		titleTextView.setVisibility(visibility);
	}

	@Override
	protected void changeDialogSize(DialogSize dialogSize) {

	}

	public void setTitle(int resId) {
		titleTextView.setText(resId);
	}
}
