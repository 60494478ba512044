/*
 * Form control that shows a live CameraView over its area when touched, and drives that view
 * through numbered statuses across scale and orientation changes. The view is created lazily by
 * getTouchControl or setBitmapToCaptureView, placed at the control's start location and kept
 * invisible until onTouch. While it is shown, viewer drawing only fills the background. Starting a
 * scale change maps statuses 1, 2, 3 to 6, 5, 7, and starting an orientation change maps them to
 * 10, 9, 11; the matching end call maps them back. Status 3, set on touch when a camera cache file
 * exists, never starts the preview.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.view.TouchEvent;

import org.apache.log4j.Logger;

public class Camera extends AbstractCamera {

    private static Logger Log = Logger.getLogger(Camera.class);

	private CameraView _cameraView;
	/**
	 * Set once in the constructor; decides whether onTouch locks and onLostFocus unlocks the
	 * screen orientation.
	 */
	private boolean _checkCameraHeightScreenOver = false;
	
    public Camera(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);
		initializeCheckCameraHeightScreenOver();
    }

	// Checks whether the camera's longer side, at the document's scale, exceeds the screen
	private void initializeCheckCameraHeightScreenOver() {
		float displayDpi = getDisplay().getDpi();
		final float cameraWidth =  (getSize().getWidth().getValue() > getSize().getHeight().getValue() ? getSize().getWidth().getValue() : getSize().getHeight().getValue());
		final float documentWidthPx = getDocument().getPage().getSize().getWidth().getValue() + getDocument().getPage().getMargin().getWidth().getValue();
		final float documentHeightPx = getDocument().getPage().getSize().getHeight().getValue() + getDocument().getPage().getMargin().getHeight().getValue();
		// Takes the page's shorter side, size plus margin, as the reference length.
		final float areaRatio =  (documentWidthPx > documentHeightPx) ? documentHeightPx : documentWidthPx ;
		float documentWidthRatio = areaRatio / displayDpi;
		// Example: shorter side 1200 at 300 dpi gives a ratio of 4; a camera whose longer side is
		// 1500 scales to 375, above 300, so the flag is set.
		if((cameraWidth/documentWidthRatio) > displayDpi)
		{
			_checkCameraHeightScreenOver = true;
		}
	}

	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
		if(drawingType == DrawingType.Viewer && isShownCamera()){
			// While the camera view is shown, only the background is filled
			drawBackground(canvas, new Color2(255,0,0,0));
			return;
		}
		super.drawControl(canvas, drawingType);
	}

	@Override
	public void refreshDrawingArea() {
		super.refreshDrawingArea();
        // The view may not exist yet, since it is created only on demand.
        if(_cameraView != null){
	        _cameraView.setX(getStartLocation().getX().getValue());
	        _cameraView.setY(getStartLocation().getY().getValue());
        }
	}

    @Override
    public void clearCacheMemoryData() {
        super.clearCacheMemoryData();
        if(_cameraView != null) {
            _cameraView.clearImage();
        }
    }

	@Override
	public void onTouch(TouchEvent touchEvent) {
	    Log.debug("onTouch");
		if(_checkCameraHeightScreenOver){
		    // Paired with the unlock in onLostFocus, which uses the same flag.
		    getActivity().lockScreenOrientation(7);
			touchEvent.setCameraMode(true);
		}
		touchEvent.getScrollController().setScrollEnabled(false);
		touchEvent.hideSoftKeyboard();

        // The capture image is set before the view is made visible.
        setImageDataToCaptureView();
        
		_cameraView.setVisibility(View.VISIBLE);
        // An existing cache file selects status 3, otherwise status 2; status 3 then skips the
        // preview below.
        if(isCreateCameraCacheFile()) {
            _cameraView.setCameraViewStatus(3);
        } else {
            _cameraView.setCameraViewStatus(2);
        }
        _cameraView.applyStatusLayout(touchEvent.getDisplayScale());

		redrawExpressView();
        if(_cameraView.getCameraViewStatus() != 3 ){
            _cameraView.startPreview();
        }
	}

    @Override
    public RectF getResizeRectFromView() {
        RectF rectF = super.getResizeRectFromView();
        // The camera view's button height is divided by the display scale before being taken off
        // the bottom; for example a height of 120 at scale 2 removes 60.
        rectF.bottom -= _cameraView.getButtonHeight() / getTouchView().getDisplayScale();

        return rectF;
    }

	@Override
	public View getTouchControl() {
		// Lazy creation, so the first caller gets a positioned but invisible view.
		if(_cameraView == null){
			initializeCameraView();
		}
		return _cameraView;
	}

	private void initializeCameraView() {
		_cameraView = new CameraView(getContext(), this);
		_cameraView.setX(getStartLocation().getX().getValue());
		_cameraView.setY(getStartLocation().getY().getValue());
		_cameraView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLostFocus(TouchEvent touchEvent, boolean redrawControlYn) {
		// Reverses what onTouch set: camera mode, scrolling, focus, and the orientation lock when
		// flagged.
		_cameraView.close();

		touchEvent.setCameraMode(false);
		touchEvent.getScrollController().setScrollEnabled(true);
		touchEvent.setFocusControl(null);
		touchEvent.refreshTouchControl();
		if(_checkCameraHeightScreenOver){
			getActivity().unlockScreenOrientation();
		}
		redrawOnChangeControlValue();
	}


	@Override
	public void onStartChangedScale(float displayScale) {
		// The preview is stopped before remapping; statuses other than 1, 2 and 3 are left
		// unchanged.
		_cameraView.stopPreview();

		switch(_cameraView.getCameraViewStatus()){
			case 1 :
                _cameraView.setCameraViewStatus(6);
				break;
			case 2 :
                _cameraView.setCameraViewStatus(5);
				break;
            case 3 :
                _cameraView.setCameraViewStatus(7);
                break;
		}

		_cameraView.applyStatusLayout(displayScale);
	}

	@Override
	public void onEndChangedScale(float displayScale) {
		// This restores the status recorded in onStartChangedScale, then restarts the preview
		// unless the status is the one chosen when a cache file exists.
		switch(_cameraView.getCameraViewStatus()){
            case 5 :
                _cameraView.setCameraViewStatus(2);
                break;
            case 6 :
                _cameraView.setCameraViewStatus(1);
                break;
            case 7 :
                _cameraView.setCameraViewStatus(3);
                break;
        }

        _cameraView.applyStatusLayout(displayScale);
		if(_cameraView.getCameraViewStatus() != 3){
			_cameraView.startPreview();
		}
	}

	@Override
	public void onChangedScale(float displayScale) {
        // Between the start and end of a scale change only the layout is reapplied, with no status
        // change.
        _cameraView.applyStatusLayout(displayScale);
	}

	@Override
	public void onStartChangedOrientation() {
        _cameraView.stopPreview();
		
		// Same pattern as the scale change, but with its own set of statuses.
		switch(_cameraView.getCameraViewStatus()){
			case 1 :
                _cameraView.setCameraViewStatus(10);
				break;
			case 2 :
                _cameraView.setCameraViewStatus(9);
				break;
            case 3 :
                _cameraView.setCameraViewStatus(11);
                break;
		}
		
		_cameraView.applyStatusLayout(getTouchView().getDisplayScale());
        _cameraView.updateDisplayOrientation();
	}

	@Override
	public void onEndChangedOrientation() {
		// Unlike onEndChangedScale, this restores the status and layout without restarting the
		// preview.
		switch(_cameraView.getCameraViewStatus()){
            case 9 :
                _cameraView.setCameraViewStatus(2);
                break;
            case 10 :
                _cameraView.setCameraViewStatus(1);
                break;
            case 11 :
                _cameraView.setCameraViewStatus(3);
                break;
        }
		
		_cameraView.applyStatusLayout(getTouchView().getDisplayScale());
	}

	@Override
	public void onEndChangedScrollToViewIncludeControl() {
		// A hidden view is handled as a fresh touch; a visible one restarts its preview only in
		// status 2.
		if(_cameraView.getVisibility() != View.VISIBLE) {
			onTouch(getTouchView());
		}else if(_cameraView.getCameraViewStatus() == 2){
            _cameraView.applyStatusLayout(getTouchView().getDisplayScale());
            _cameraView.startPreview();
        }
	}
	@Override
	public boolean isShownCamera() {
		if(_cameraView != null && _cameraView.getVisibility() == View.VISIBLE){
			return true;
		} else {
			return false;
		}
	}
	@Override
	protected void setBitmapToCaptureView(Bitmap bitmap) {
		if(_cameraView == null){
			initializeCameraView();
		}

		_cameraView.setCameraCaptureViewBitmap(bitmap);
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {

		HashMap<String, String> attributeMap = super.getAttributesStringMapOnTempSave();
		// Written as an empty element, since this control has no children to nest.
		tempSaveWriter.writeEmptyElement(getFormatControl().getElement().getName(), attributeMap);
	}

}
