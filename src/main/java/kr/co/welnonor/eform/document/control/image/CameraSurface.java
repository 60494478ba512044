/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView. openCamera opens the device, points
 * its preview at this view's holder and rotates it to match the display. It then sets the preview
 * and picture size to the filtered supported size whose width is closest to the target for the
 * resolution type. startPreview opens the device on demand; stopPreview, releaseCamera and
 * destruction of the surface stop or free it. The camera field is the shared state: most
 * operations return early while it is null. Focus and zoom changes always reread and rewrite the
 * device parameters.
 */
package kr.co.welnonor.eform.document.control.image;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

import org.apache.log4j.Logger;

public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Handle owned by this view. It is null until openCamera succeeds, and null again after
	 * releaseCamera or a failed open.
	 */
	private android.hardware.Camera camera;
	private CameraResolutionType resolutionType;
	private SurfaceHolder holder;
	private android.hardware.Camera.Size availableSize;

	/**
	 * Pixel widths that openCamera picks by resolutionType. Sizes are matched on width alone, so
	 * the height comes from whichever supported size wins.
	 */
	private static final int HIGH_TARGET_WIDTH = 1440;
	private static final int MIDDLE_TARGET_WIDTH = 1080;
	private static final int LOW_TARGET_WIDTH = 720;

	private static final Logger logger = Logger.getLogger(CameraSurface.class);
	/**
	 * Bounds for clampZoom. Each successful open replaces maxZoom with the device's getMaxZoom.
	 * minZoom stays 1, so setCameraZoom never requests level 0.
	 */
	private int maxZoom = 1;
	private int minZoom = 1;

	public CameraSurface(Context context , CameraResolutionType resolutionType) {
		super(context);

		this.resolutionType = resolutionType;

		holder = getHolder();
		holder.addCallback(this);
		// Raises this surface's z-order so the preview is drawn above the window's other content.
		setZOrderOnTop(true);
		setZOrderMediaOverlay(true);

	}
	public void updateDisplayOrientation () {

		if(camera != null) {
			camera.setDisplayOrientation(getCameraOrientation());
		}
	}

	/**
	 * Maps the display rotation to the angle passed to setDisplayOrientation, with one table for a
	 * Portrait viewer setting and another for any other setting. For example, Portrait at
	 * ROTATION_0 gives 90, and a landscape viewer at ROTATION_90 gives 270. An unlisted rotation
	 * falls through to 0. The context must be a ViewerActivity.
	 */
	public int getCameraOrientation () {
		Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();

		ScreenOrientation screenOrientationType = ((ViewerActivity)getContext()).getViewerOption().getScreenOrientation();

		if(screenOrientationType == ScreenOrientation.Portrait) {
			switch (display.getRotation()) {
				case Surface.ROTATION_0:
					return 90;
				case Surface.ROTATION_90:
					return 0;
				case Surface.ROTATION_180:
					return 270;
				case Surface.ROTATION_270:
					return 180;
			}
		}
		else {
			switch (display.getRotation()) {
				case Surface.ROTATION_0:
					return 0;
				case Surface.ROTATION_90:
					return 270;
				case Surface.ROTATION_180:
					return 180;
				case Surface.ROTATION_270:
					return 90;
			}
		}
		return 0;
	}

		/**
		 * Creation and size changes need no work here, because openCamera attaches the holder
		 * itself. Destruction releases the device, so the next startPreview reopens it.
		 */
		@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		releaseCamera();
	}

	/**
	 * Picks the supported size whose width is nearest the request, however far; the result is
	 * null only when no size passes the filter. Strict < keeps the first of equally close sizes.
	 * The result is also stored in availableSize for getAvailableCameraSize.
	 */
	private android.hardware.Camera.Size findClosestPictureSize(float reqPreviewWidth) {

		List<android.hardware.Camera.Size> supportedSizes = getSupportedPictureSizes();

		availableSize = null;
		// Worked case: a request of 1440 against widths 1600, 1280 and 640 gives distances 160,
		// 160 and 800, so 1600 is kept because it came first.
		float minTargetWidth = Float.MAX_VALUE;
		for (android.hardware.Camera.Size size : supportedSizes){
			if(Math.abs(size.width-reqPreviewWidth) < minTargetWidth) {
				minTargetWidth = Math.abs(size.width-reqPreviewWidth);
				availableSize = size;
			}
		}
		return availableSize;

	}

	public List<android.hardware.Camera.Size> getSupportedPictureSizes() {

		if(camera == null) {return null;}

		List<android.hardware.Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
		filterPictureSizes(sizes);
		return sizes;
	}

	/**
	 * Prunes, in place, the list the device returned. A picture size survives only if its
	 * width/height ratio is within 0.05 of some preview size's ratio and its height/width is at
	 * least 0.74. For example, 1920x1080 (0.5625) is dropped even when a 16:9 preview exists,
	 * while 1440x1080 (0.75) stays when a 4:3 preview such as 640x480 exists.
	 */
	private void filterPictureSizes(List<android.hardware.Camera.Size> sizes){

		List<android.hardware.Camera.Size> pvSizes = camera.getParameters().getSupportedPreviewSizes();

		// The loop walks backwards so that remove(i) only shifts entries that have already been
		// checked.
		for (int i = sizes.size()-1; i>=0; i--) {
			android.hardware.Camera.Size pictureSize = sizes.get(i);
			double ratio = (double)pictureSize.width/(double)pictureSize.height;
			boolean pass = false;
			for (int j = pvSizes.size()-1; j>=0; j--) {
				android.hardware.Camera.Size pvSize = pvSizes.get(j);
				double pvRatio = (double)pvSize.width/(double)pvSize.height;
				if(Math.abs(ratio-pvRatio) < 0.05){
					pass = true;
					break;
				}
			}
			if(!pass){
				sizes.remove(i);
			}else{
				double h_w_ratio = (double)pictureSize.height/(double)pictureSize.width;
				if(h_w_ratio < 0.74) {
					sizes.remove(i);
				}
			}
		}
	}

	public android.hardware.Camera getCamera() {
		return camera;
	}

	/**
	 * The focus mode is set after the open attempt because setFocusMode does nothing while camera
	 * is null. The second check is needed because openCamera leaves camera null when it fails.
	 */
	public void startPreview() {

		if(camera == null) {

			openCamera();
		}
		//연속 오토포커스로 모드 변환
		setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

		if(camera == null) {return;}
		camera.startPreview();
	}

	public void stopPreview() {

		if(camera == null) {return;}
		camera.stopPreview();

	}

	/**
	 * Preview is stopped before release. Clearing the field lets a later startPreview reopen the
	 * device.
	 */
	public void releaseCamera() {

		if(camera == null) {return;}
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * The order is: open the default camera, set the rotation, attach the holder, choose a size,
	 * then apply the parameters. Any Throwable along the way frees the device and leaves camera
	 * null, so callers only see an open, configured camera or none.
	 */
	public void openCamera() {

		try {
			camera = android.hardware.Camera.open();
			//가로, 세로 모드에 따라서 카메라 회전 각도 지정
			updateDisplayOrientation();
			camera.setPreviewDisplay(holder);

			// This local shadows the field, but findClosestPictureSize also writes the field, so
			// both end up holding the same size. The default branch treats an unlisted type as
			// Middle.
			android.hardware.Camera.Size availableSize = null;
			switch (resolutionType) {

				case High:
					availableSize = findClosestPictureSize(HIGH_TARGET_WIDTH);
					break;
				case Middle:
					availableSize = findClosestPictureSize(MIDDLE_TARGET_WIDTH);
					break;
				case Low:
					availableSize = findClosestPictureSize(LOW_TARGET_WIDTH);
					break;
				default:
					availableSize = findClosestPictureSize(MIDDLE_TARGET_WIDTH);
					break;
			}

			logger.debug("camera width : [" + availableSize.width + "]" + " height : [" + availableSize.height + "]");

			android.hardware.Camera.Parameters params = camera.getParameters();
			maxZoom = params.getMaxZoom();
			// The same width and height are applied to both preview and picture.
			params.setPreviewSize(availableSize.width, availableSize.height);
			params.setPictureSize(availableSize.width, availableSize.height);
			camera.setParameters(params);

		} catch (Throwable throwable) {

			if(camera != null) {
				camera.release();
			}
			camera = null;

		}
	}

	/**
	 * The value is clamped into minZoom..maxZoom first. For example, with maxZoom 30, a request of
	 * 45 becomes 30 and 0 becomes 1.
	 */
	public void setCameraZoom (int value) {

		if(camera == null) {return;}
		value = clampZoom(value);

		android.hardware.Camera.Parameters params = camera.getParameters();
		params.setZoom(value);
		camera.setParameters(params);
	}

	private int clampZoom(int value) {

		if (value < minZoom) {
			return minZoom;
		} else if (value > maxZoom) {
			return maxZoom;
		} else {
			return value;
		}
	}

	public android.hardware.Camera.Size getAvailableCameraSize () {
		return availableSize;
	}

	/**
	 * Switches to FOCUS_MODE_AUTO before focusing. If the device lacks that mode, the current mode
	 * stays. startPreview later restores continuous focus.
	 */
	public void autoFocus(android.hardware.Camera.AutoFocusCallback autoFocusCallback) {

		setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
		if(camera == null) {return;}
		camera.autoFocus(autoFocusCallback);
	}

	/**
	 * Any running autofocus is cancelled first, even when the requested mode is then rejected.
	 * Parameters are left untouched when the device lists no focus modes or lacks this one.
	 */
	public void setFocusMode (String mode) {
		if(camera != null) {
			camera.cancelAutoFocus();
			android.hardware.Camera.Parameters params = camera.getParameters();
			List<String> supportedModes = params.getSupportedFocusModes();
			if(supportedModes == null || !supportedModes.contains(mode)) {return;}
			params.setFocusMode(mode);
			camera.setParameters(params);
		}
	}

}
