/*
 * Renders a Data Matrix control as an image. updateImageData encodes the control's value with
 * ZXing's DataMatrixWriter at the control's integer size, turns the BitMatrix into ImageData
 * through ImageCore, and caches the result. Any exception sets isLoadFail and logs a localized
 * message, and draw then shows the load-fail rectangle instead of the image.
 */
package kr.co.welnonor.eform.viewer.module.render.control.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.DataMatrix;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

import org.apache.log4j.Logger;

public class DataMatrixRenderer extends AbstractControlRenderer {

	/** 로그 설정 */
	private static Logger Log = Logger.getLogger(DataMatrixRenderer.class);

	/** DataMatrix 이미지 */
	private ImageData dataMatrixImageData = null;
	
	/**
	 * Reflects only the latest encode attempt; true means it threw, even if an older image is
	 * still cached.
	 */
	private boolean isLoadFail = false;

	/**
	 * 생성자
	 *
	 * @param control - DataMatrix 객체
	 */
	public DataMatrixRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	// AbstractRenderer Override
	@Override
	protected void updateImageData() {

        DataMatrix dataMatrix = (DataMatrix) control;
        
        Size size = dataMatrix.getSize();
        
        // Reset first, so a successful re-encode clears a failure left by an earlier attempt.
        isLoadFail = false;
        
	    try {
	    	// A null value fails at getBytes below and is caught as a load failure. The conversion
	    	// maps each UTF-8 byte to one ISO-8859-1 char, so "é" (bytes C3 A9) becomes the
	    	// two-char string "Ã©", and the writer receives the raw UTF-8 bytes.
	    	String value = dataMatrix.getValue();
	    	
	    	// UTF-8 바이트를 ISO-8859-1 문자열로 변환
	    	value = new String(value.getBytes("UTF-8"), "ISO-8859-1");
	    	
	    	int width = size.getIntegerWidth();
	    	int height = size.getIntegerHeight();

	    	DataMatrixWriter writer = new DataMatrixWriter();
			// No hints are passed, so the writer uses its defaults.
			BitMatrix bitmatrix = writer.encode(value, BarcodeFormat.DATA_MATRIX, width, height, null);

			ImageData newImageData = ImageCore.getImageData(bitmatrix, ImageDisplayMode.Zoom, size, dataMatrix.getMargin());
			// The new image is built before the old one is released, so if encoding throws, the
			// previous image stays cached while isLoadFail keeps it from being drawn.
			if (dataMatrixImageData != null)
				dataMatrixImageData.release();
			dataMatrixImageData = newImageData;

			// The matrix is cleared only after ImageCore has built the image from it.
			bitmatrix.clear();
		} catch (Exception e) {
			isLoadFail = true;
			String message = String.format(
					ResourceConverterUtility.getStringById(control.getEFormViewer().getContext(), R.string.clip_eform_error_code_0092),
					dataMatrix.getId(), e.getMessage());
			Log.error(message, e);
		}
	}
	
	// AbstractControlRenderer Override
	@Override
	public void draw(AbstractCanvas canvas, DrawingType type) {
		
		DataMatrix dataMatrix = (DataMatrix) control;

		// Failure is checked before the hide flag, so the fail rectangle shows even when the value
		// is hidden in the viewer.
		if (isLoadFail) 
		{
			drawLoadFailRect(canvas, type);
		}
		else 
		{
			if(dataMatrix.getValueHideOnEditing() && type == DrawingType.Viewer)
				return;

			canvas.drawImage(dataMatrixImageData, startLocation, dataMatrix.getMargin());
		}
	}
	
	@Override
	public void refreshLocation() {
		super.refreshLocation();
		// Re-encodes after super.refreshLocation() with the control's current size.
		updateImageData();
	}

	// AbstractControlRenderer Override
	@Override
	public void release() {
		super.release();
		
		// The image is still null when no encode has succeeded yet.
		if(dataMatrixImageData != null)
			dataMatrixImageData.release();
		
		dataMatrixImageData = null;
	}
}
