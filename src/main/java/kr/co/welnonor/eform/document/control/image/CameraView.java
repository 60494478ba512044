/*
 * Builds the camera control shown for a form field. It is a vertical layout stacking a preview
 * container holding a CameraSurface, an ImageView for a captured or existing photo, a guide text
 * and a row of six buttons. A numeric cameraViewStatus decides what is visible: button handlers
 * and the picture callback set it, then call applyStatusLayout. That method toggles visibility and
 * resizes the buttons and preview for the touch view's scale. Shooting runs autofocus, then
 * takePicture. The JPEG bytes are rotated to the display orientation, kept in captureData and
 * shown until Apply passes them to a started CameraImageSave. Hiding the view releases the device
 * and drops captureData.
 */
package kr.co.welnonor.eform.document.control.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.type.Size;

import org.apache.log4j.Logger;

public class CameraView extends LinearLayout {

	private CameraSurface cameraSurface; // 카메라 프리뷰를 상요할 수 있는 SurfaceView
	private LinearLayout previewContainer;
	private ImageView captureImageView; // 이전 사진과 현재 찍은 사진 보여주는 View
	private TextView guideText;
	private Button shootButton;//사진찍기 버튼
	private Button reshootButton;//재촬영 버튼
	private Button applyButton;//사진 적용 버튼
	private Button cancelButton;//사진 취소
	private Button removeButton;//사진 삭제
	private Button closeButton;//카메라 창 닫기 버튼
	private LinearLayout buttonContainer; //컨트롤 버튼 모아놓는 Layout

	private int buttonWidth;
	private int buttonHeight; // 버튼 사이즈
	private int buttonGap = 1;
	/**
	 * Codes read by applyStatusLayout and startPreview. 2 is live preview. 1, 6 and 10 show a
	 * capture with Apply and Cancel. 3, 7 and 11 show a photo with Reshoot, Remove and Close. 4, 5
	 * and 9 hide the controls, with 4 and 5 also showing the guide text. 12 hides everything.
	 * Inside this class only 1, 2, 3 and 12 are set.
	 */
	private int cameraViewStatus = 2; // 카메라 View 상태 값
	/**
	 * The project's own Camera control, not android.hardware.Camera. It supplies the size, display
	 * mode, resolution and touch view.
	 */
	private Camera camera;
	private Size size;
	/**
	 * Bytes of the photo currently shown. The picture callback and the two setters fill it;
	 * Cancel, Remove and any hide clear it. Apply hands it to CameraImageSave.
	 */
	private byte[] captureData;

	private Context context;
	private GestureDetectorCompat gestureDetector;

	private static final int BUTTON_WIDTH_DP = 100;
	private static final int BUTTON_HEIGHT_DP = 60;
	private static final int BUTTON_TEXT_SIZE = 20;

	private static final Logger logger = Logger.getLogger(CameraView.class);

	/**
	 * size must be read before initPreviewViews uses it, and dimensions must be computed before
	 * initButtons. The final listener consumes touches that reach the layout itself.
	 */
	public CameraView(Context context, Camera camera) {
		super(context);

		this.context = context;
		this.camera = camera;
		this.size = camera.getSize();

		gestureDetector = new GestureDetectorCompat(context, gestureListener);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initDimensions();
		initPreviewViews();
		initButtons();

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
	}

	/**
	 * Converts dp constants to pixels. For example, at density 2.0 the buttons are 200x120 px and
	 * the gap is 2 px.
	 */
	private void initDimensions() {

		float density = getContext().getResources().getDisplayMetrics().density;
		buttonHeight = (int)(BUTTON_HEIGHT_DP * density);
		buttonWidth = (int)(BUTTON_WIDTH_DP * density);
		buttonGap = (int)(1 * density);
	}

	/**
	 * Each of the four views gets the control's full pixel size, and all start hidden until
	 * applyStatusLayout runs. The container feeds touches to gestureDetector and consumes them.
	 */
	private void initPreviewViews() {
		//가장 아래 Layout ( 카메라 View Background )
		previewContainer = new LinearLayout(getContext());
		previewContainer.setLayoutParams(new LayoutParams(size.getWidth().getPixel(), size.getHeight().getPixel()));

		previewContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				gestureDetector.onTouchEvent(motionEvent);
				return true;
			}
		});
		addView(previewContainer);

		cameraSurface = new CameraSurface(getContext(), camera.getCameraResolution());
		cameraSurface.setLayoutParams(new LayoutParams(size.getWidth().getPixel(), size.getHeight().getPixel()));
		previewContainer.addView(cameraSurface);

		captureImageView = new ImageView(getContext());
		captureImageView.setLayoutParams(new LayoutParams(size.getWidth().getPixel(), size.getHeight().getPixel()));

		// Other display modes keep ImageView's default FIT_CENTER scaling.
		if(camera.getDisplayMode() == ImageDisplayMode.Stretch) {
			captureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		addView(captureImageView);

		guideText = new TextView(getContext());
		guideText.setText(R.string.clip_eform_control_camera_adjust_scale);
		guideText.setTextColor(Color.WHITE);
		guideText.setBackgroundColor(Color.BLACK);
		guideText.setGravity(Gravity.CENTER);
		guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		guideText.setLayoutParams(new LayoutParams(size.getWidth().getPixel(), size.getHeight().getPixel()));
		addView(guideText);

		cameraSurface.setVisibility(View.INVISIBLE);
		captureImageView.setVisibility(View.GONE);
		guideText.setVisibility(View.GONE);
	}

	/**
	 * Height and width are recomputed exactly as in initDimensions. The panel is one button high
	 * plus a gap above and below; at density 2 that is 120 + 2*2 = 124 px.
	 */
	private void initButtons() {
		float density = getContext().getResources().getDisplayMetrics().density;
		buttonHeight = (int)(BUTTON_HEIGHT_DP * density);
		buttonWidth = (int)(BUTTON_WIDTH_DP * density);

		int panelHeight = (int)(buttonHeight + buttonGap * 2);

		//버튼 모아놓는 Layout 정렬 = 가운데, View 높이 : 버튼높이 + border 2개 길이
		buttonContainer = new LinearLayout(getContext());
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		buttonContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
		buttonContainer.setPadding(0, 0, 0, 0);
		addView(buttonContainer);
		buttonContainer.setDuplicateParentStateEnabled(false);
		//버튼 - 사진 찍기
		shootButton = new Button(getContext());
		shootButton.setText(R.string.clip_eform_button_shoot);
		shootButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		shootButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		shootButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		shootButton.setPadding(0, 0, 0, 0);
		// Shoot, Reshoot and Apply are shifted left by one gap, Cancel and Close right by one gap,
		// and Remove not at all. Every button is shifted down by one gap.
		shootButton.setX(buttonGap * -1);
		shootButton.setY(buttonGap);
		buttonContainer.addView(shootButton);

		shootButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens while the device is closed. Shoot and Close stay disabled until
				// pictureCallback re-enables them, so a second capture or a close cannot start
				// mid-capture.
				if (cameraSurface.getCamera() != null) {

					shootButton.setEnabled(false);
					closeButton.setEnabled(false);
					cameraSurface.autoFocus(autoFocusListener);
				}
			}
		});

		reshootButton = new Button(getContext());
		reshootButton.setText(R.string.clip_eform_button_reshoot);
		reshootButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		reshootButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		reshootButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		reshootButton.setPadding(0, 0, 0, 0);
		reshootButton.setX(buttonGap * -1);
		reshootButton.setY(buttonGap);
		buttonContainer.addView(reshootButton);

		reshootButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The status is set before startPreview because startPreview only acts in status
				// 2.
				setCameraViewStatus(2);
				applyStatusLayout(camera.getTouchView().getScale());
				startPreview();
			}
		});

		applyButton = new Button(getContext());
		applyButton.setText(R.string.clip_eform_button_apply);
		applyButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		applyButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		applyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		applyButton.setPadding(0, 0, 0, 0);
		applyButton.setX(buttonGap * -1);
		applyButton.setY(buttonGap);
		buttonContainer.addView(applyButton);

		applyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Apply sets status 3 without calling applyStatusLayout. It shows a progress
				// dialog and leaves saving to CameraImageSave.
				setCameraViewStatus(3);
				((ViewerActivity)context).showProgress(R.string.clip_eform_control_camera_save_image, R.string.clip_eform_progress_apply_dynamic_properties_contents);
				new CameraImageSave(camera, captureData).start();
			}
		});

		cancelButton = new Button(getContext());
		cancelButton.setText(R.string.clip_eform_button_cancel);
		cancelButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		cancelButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setX(buttonGap);
		cancelButton.setY(buttonGap);
		buttonContainer.addView(cancelButton);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Discards only the unsaved capture. Stored files are not touched.
				captureData = null;
				captureImageView.setImageResource(android.R.color.transparent);
				setCameraViewStatus(2);
				applyStatusLayout(camera.getTouchView().getScale());
				startPreview();
			}
		});

		removeButton = new Button(getContext());
		removeButton.setText(R.string.clip_eform_button_remove);
		removeButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		removeButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		removeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		removeButton.setPadding(0, 0, 0, 0);
		removeButton.setY(buttonGap);
		buttonContainer.addView(removeButton);

		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Deletes both the cache and stored files, resets the control's image data and
				// value to empty, then returns to live preview.
				camera.deleteCameraCacheFile();
				camera.deleteCameraFile();
				captureData = null;

				captureImageView.setImageResource(android.R.color.transparent);
				camera.setImageData(new ImageData());
				camera.setValue("", true, true);
				setCameraViewStatus(2);
				applyStatusLayout(camera.getTouchView().getScale());
				startPreview();
			}
		});



		closeButton = new Button(getContext());
		closeButton.setText(R.string.clip_eform_button_close);
		closeButton.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));
		closeButton.setBackgroundResource(R.drawable.clip_eform_selector_button);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setX(buttonGap);
		closeButton.setY(buttonGap);
		buttonContainer.addView(closeButton);

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Status 12 hides every child before the control's onLostFocus runs.
				setCameraViewStatus(12);
				applyStatusLayout(camera.getTouchView().getScale());
				camera.onLostFocus(camera.getTouchView(), false);
			}
		});

		closeButton.setDuplicateParentStateEnabled(false);
		shootButton.setDuplicateParentStateEnabled(false);
		reshootButton.setDuplicateParentStateEnabled(false);
		applyButton.setDuplicateParentStateEnabled(false);
		cancelButton.setDuplicateParentStateEnabled(false);
		removeButton.setDuplicateParentStateEnabled(false);
	}

	/**
	 * Cases 4 and 5 set the surface and guide text, then fall into 9 for the shared hiding. Case
	 * 12 falls into default, which only breaks. Unknown statuses change no visibility, but every
	 * status still resizes the buttons and surface for scale.
	 */
	public void applyStatusLayout(float scale) {

		switch (cameraViewStatus) {

			case 1:
			case 6:
			case 10:
				shootButton.setVisibility(View.GONE);
				reshootButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				removeButton.setVisibility(View.GONE);
				previewContainer.setVisibility(View.GONE);
				cameraSurface.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.GONE);
				captureImageView.setVisibility(View.VISIBLE);
				break;
			case 2:
				shootButton.setVisibility(View.VISIBLE);
				reshootButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				previewContainer.setVisibility(View.VISIBLE);
				cameraSurface.setVisibility(View.VISIBLE);
				guideText.setVisibility(View.GONE);
				captureImageView.setVisibility(View.GONE);
				break;
			case 3:
			case 7:
			case 11:
				shootButton.setVisibility(View.GONE);
				reshootButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.VISIBLE);
				previewContainer.setVisibility(View.GONE);
				cameraSurface.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.GONE);
				captureImageView.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 5:
				cameraSurface.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.VISIBLE);
			case 9:
				shootButton.setVisibility(View.GONE);
				reshootButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				previewContainer.setVisibility(View.GONE);
				captureImageView.setVisibility(View.GONE);
				break;
			case 12:
				shootButton.setVisibility(View.GONE);
				reshootButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				previewContainer.setVisibility(View.GONE);
				cameraSurface.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.GONE);
				captureImageView.setVisibility(View.GONE);

			default:
				break;
		}

		resizeButtons(scale);
		layoutCameraSurface(scale);
	}

	/**
	 * Counteracts the page zoom. Above 1 the factor is 1/scale; below 1 it is 2 - scale. For
	 * example, scale 2 gives 0.5, so a 200 px button becomes 100 px and 20 dip text becomes 10.
	 * Scale 0.5 gives 1.5, making 300 px and 30 dip. Scale 1 leaves sizes unchanged.
	 */
	public void resizeButtons(float scale) {
		float realScale = scale;
		if(scale < 1) {
			realScale = 1 + (1-scale);
		}
		else {
			realScale = 1 /scale;
		}

		int w = (int) (buttonWidth * realScale);
		int h = (int) (buttonHeight * realScale);
		float textSize = BUTTON_TEXT_SIZE * realScale;

		int panelHeight = (int)((buttonHeight + buttonGap * 2) * realScale);

		buttonContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
		reshootButton.setLayoutParams(new LayoutParams(w, h));
		shootButton.setLayoutParams(new LayoutParams(w, h));
		closeButton.setLayoutParams(new LayoutParams(w, h));
		applyButton.setLayoutParams(new LayoutParams(w, h));
		cancelButton.setLayoutParams(new LayoutParams(w, h));
		removeButton.setLayoutParams(new LayoutParams(w, h));

		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		shootButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		reshootButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		applyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		removeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	/**
	 * Stretch mode fills the control from 0,0. Otherwise a 3:4 or 4:3 height is derived from the
	 * width according to rotation and the orientation setting, then fitted and centred. Worked
	 * case: a 600x600 control in Portrait at ROTATION_0 gives height 600/3*4 = 800 and ratio
	 * min(1, 600/800) = 0.75, so the surface is 450x600 at x=75, y=0.
	 */
	public void layoutCameraSurface(float scale) {

		int width;
		int height;

		Size size = camera.getSize();

		if(camera.getDisplayMode() == ImageDisplayMode.Stretch) {

			cameraSurface.setX(0);
			cameraSurface.setY(0);
			width = size.getWidth().getPixel();
			height = size.getHeight().getPixel();
		}
		else {

			Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();

			ScreenOrientation screenOrientationType = ((ViewerActivity)getContext()).getViewerOption().getScreenOrientation();
			int sourceWidth = size.getWidth().getPixel();
			height = 0;
			switch (display.getRotation()) {

				case Surface.ROTATION_0:
				case Surface.ROTATION_180:

					if(screenOrientationType == ScreenOrientation.Portrait) {
						height = (int)(((float)size.getWidth().getPixel() / 3) * 4);
					}
					else {
						height = (int)(((float)size.getWidth().getPixel() / 4) * 3);
					}
					break;

				case Surface.ROTATION_90:
				case Surface.ROTATION_270:

					if(screenOrientationType == ScreenOrientation.Portrait) {
						height = (int)(((float)size.getWidth().getPixel() / 4) * 3);
					}
					else {
						height = (int)(((float)size.getWidth().getPixel() / 3) * 4);
					}
					break;
			}

			float ratio = (float)size.getWidth().getPixel() / sourceWidth;
			// Keeps the smaller of the two ratios. Because sourceWidth equals the control width,
			// the first ratio is always 1.
			if(!(ratio < (float)size.getHeight().getPixel() / height)) {
				ratio = (float)size.getHeight().getPixel() / height;
			}

			float pHeight = height * ratio;
			float pWidth = sourceWidth * ratio;

			width = (int)pWidth;
			cameraSurface.setX((int)((size.getWidth().getPixel() - pWidth) / 2));
			cameraSurface.setY((int)((size.getHeight().getPixel() - pHeight) / 2));
			height = (int)pHeight;
		}

		// Below API 24 both sides are multiplied by scale, and the compound assignment truncates
		// the result to int. From API 24 on they are left unscaled.
		if(Build.VERSION.SDK_INT < 24) {
			width *= scale;
			height *= scale;
		}
		cameraSurface.setLayoutParams(new LayoutParams(width, height));
	}

	public void setCaptureViewImageByteArray(byte[] data) {

		captureData = data;
		captureImageView.setImageBitmap(ImageDecoder.toBitmap(captureData));
	}

	/**
	 * A null bitmap is ignored, leaving the previous image and bytes in place.
	 */
	public void setCameraCaptureViewBitmap(Bitmap bitmap) {
		if(bitmap != null) {
			captureData = ImageDecoder.toByteArray(bitmap);
			captureImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Does nothing unless the status is 2, so calls from capture or photo states leave the device
	 * idle.
	 */
	public void startPreview() {

		logger.debug("startPreview");
		if(cameraViewStatus == 2) {
			cameraSurface.startPreview();
		}
	}

	public void stopPreview() {

		logger.debug("stopPreview");
		cameraSurface.stopPreview();
	}


	private void releaseCamera() {
		cameraSurface.releaseCamera();
	}

	public int getButtonHeight() {
		return buttonHeight;
	}

	public void updateDisplayOrientation() {
		cameraSurface.updateDisplayOrientation();
	}

	/**
	 * setVisibility(GONE) also releases the device and clears captureData.
	 */
	public void close() {

		stopPreview();
		setCameraViewStatus(12);
		applyStatusLayout(camera.getTouchView().getScale());
		setVisibility(GONE);
	}

	/**
	 * Only a single tap up is claimed, and nothing further is done with it.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}
	};

	/**
	 * The picture is taken whether or not focus succeeded. The shutter callback is empty, and no
	 * raw callback is passed.
	 */
	private android.hardware.Camera.AutoFocusCallback autoFocusListener = new android.hardware.Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, android.hardware.Camera camera) {

			cameraSurface.getCamera().takePicture(new android.hardware.Camera.ShutterCallback() {
				@Override
				public void onShutter() {
				}
			}, null, pictureCallback);
		}
	};

	/**
	 * Stops the preview, rotates the bytes by the same angle used for the preview display, shows
	 * them in status 1, then re-enables Shoot and Close.
	 */
	private android.hardware.Camera.PictureCallback pictureCallback = new android.hardware.Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] bytes, android.hardware.Camera camera) {
			stopPreview();
			int orientation = cameraSurface.getCameraOrientation();
			captureData = ImageDecoder.rotateImage(bytes, orientation);
			captureImageView.setImageBitmap(ImageDecoder.toBitmap(captureData));

			setCameraViewStatus(1);
			applyStatusLayout(CameraView.this.camera.getTouchView().getScale());
			shootButton.setEnabled(true);
			closeButton.setEnabled(true);
		}
	};

	public void setCameraViewStatus(int status) {
		cameraViewStatus = status;
	}

	public int getCameraViewStatus() {
		return cameraViewStatus;
	}

	/**
	 * Both INVISIBLE and GONE release the device and drop the capture. Making the view VISIBLE
	 * does not reopen it; startPreview opens it on demand.
	 */
	@Override
	public void setVisibility(int visibility) {

		if(visibility != View.VISIBLE) {
			releaseCamera();
			captureData = null;
		}

		super.setVisibility(visibility);
	}

	/**
	 * Clears the displayed image only; captureData is kept.
	 */
	public void clearImage() {
		captureImageView.setImageResource(android.R.color.transparent);
	}
}
