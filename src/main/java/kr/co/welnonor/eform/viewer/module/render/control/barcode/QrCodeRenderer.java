/*
 * Renders a QR code control as an image. updateImageData encodes the control's value with ZXing's
 * QRCodeWriter at the control's integer size with a zero quiet-zone hint, turns the BitMatrix into
 * ImageData through ImageCore, and caches the result. Any exception sets isLoadFail and logs a
 * localized message, so draw shows the load-fail rectangle instead.
 */
package kr.co.welnonor.eform.viewer.module.render.control.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.QrCode;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

import org.apache.log4j.Logger;

public class QrCodeRenderer extends AbstractControlRenderer {

	/** 로그 설정 */
	private static Logger Log = Logger.getLogger(QrCodeRenderer.class);
	
	/** QR코드 이미지 */
	private ImageData qrCodeImageData = null;
	
	/**
	 * Reflects only the latest encode attempt; true means it threw, even if an older image is
	 * still cached.
	 */
	private boolean isLoadFail = false;

	/**
	 * 생성자
	 *
	 * @param control - QrCode 객체
	 */
	public QrCodeRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	// AbstractRenderer Override
	@Override
	protected void updateImageData() {

	    QrCode qrCode = (QrCode) control;
	    Size size = qrCode.getSize();
        
        // Reset first, so a successful re-encode clears an earlier failure.
        isLoadFail = false;
        
	    try {
	    	// A null value fails at getBytes below and is caught. The conversion maps each UTF-8
	    	// byte to one ISO-8859-1 char, so "é" (bytes C3 A9) becomes "Ã©", and the writer
	    	// receives the raw UTF-8 bytes.
	    	String value = qrCode.getValue();
	    	
	    	// UTF-8 바이트를 ISO-8859-1 문자열로 변환
	    	value = new String(value.getBytes("UTF-8"), "ISO-8859-1");
	    	
			QRCodeWriter writer = new QRCodeWriter();
			Map<EncodeHintType,Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// MARGIN 0 stops ZXing adding its own blank quiet zone around the modules, so the only
			// spacing is the control's margin handed to ImageCore and drawImage.
			hints.put(EncodeHintType.MARGIN, 0);
			BitMatrix bitmatrix = writer.encode(value, BarcodeFormat.QR_CODE, size.getIntegerWidth(), size.getIntegerHeight(), hints);

			ImageData newImageData = ImageCore.getImageData(bitmatrix, ImageDisplayMode.Zoom, size, qrCode.getMargin());
			// The new image is built before the old one is released; on an exception the old image
			// stays cached, but isLoadFail hides it.
			if(qrCodeImageData != null)
				qrCodeImageData.release();
			qrCodeImageData = newImageData;
			
			bitmatrix.clear();
		} catch (Exception e) {
			isLoadFail = true;
			String message = String.format(
					ResourceConverterUtility.getStringById(control.getEFormViewer().getContext(),R.string.clip_eform_error_code_0093),
					qrCode.getId(), e.getMessage());
			Log.error(message, e);
		}
	}
	
	// AbstractControlRenderer Override
	@Override
	public void draw(AbstractCanvas canvas, DrawingType type) {
		
		QrCode qrCode = (QrCode) control;

		// Failure is checked before the hide flag, so the fail rectangle shows even when the value
		// is hidden in the viewer.
		if (isLoadFail) 
		{
			drawLoadFailRect(canvas, type);
		}
		else 
		{
			if(qrCode.getValueHideOnEditing() && type == DrawingType.Viewer)
				return;
			
			canvas.drawImage(qrCodeImageData, startLocation, qrCode.getMargin());			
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
		if(qrCodeImageData != null)
			qrCodeImageData.release();
		qrCodeImageData = null;
	}
}
