/*
 * Draws a one-dimensional barcode control. updateImageData builds a BarCodeData from the control's
 * size, value and type plus the renderer's startLocation, gets an encoder from
 * AbstractSymbology.getInstance, and caches the path that encoder produces. draw fills that path
 * and then paints the encoder's text lines, or draws the load-fail rectangle when there is no
 * encoder or it reports a nonzero error code.
 */
package kr.co.welnonor.eform.viewer.module.render.control.barcode;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.BarCode;
import kr.co.welnonor.eform.viewer.module.barcode.AbstractSymbology;
import kr.co.welnonor.eform.viewer.module.barcode.BarCodeData;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;
import kr.co.welnonor.eform.viewer.util.type.enumtype.Rotation;

/**
 * <pre>
 * 바코드 렌더러
 * </pre>
 */
public class BarCodeRenderer extends AbstractControlRenderer {

	/** 바코드 페인트 */
	private ClipPaint barCodePaint = null;

	/** 바코드 패스 */
	private ClipPath barCodePath = null;

	/** 인코딩 클래스 */
	private AbstractSymbology symbology = null;

	/**
	 * 생성자
	 * 
	 * @param control 바코드 객체
	 */
	public BarCodeRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	/**
	 * 인코딩 클래스에서 바코드 패스를 가져온다.
	 */
	private void initializeBarCodePath() {
		barCodePath = symbology.getBarCodePath();
	}

	/**
	 * 인코딩 클래스를 초기화하고 바코드 패스를 생성한다.
	 */
	private void initializeSymbology() {
		// Font (10 points through the control's unit converter) and Rotation_0 are fixed; only
		// size, value, type and startLocation come from the control.
		BarCode barcode = (BarCode)control;
		Font font = new Font("나눔고딕", new Point(10.0f, control.getUnitConverter()));
		font.addFontStyle(FontStyle.Regular);
		BarCodeData barCodeData = new BarCodeData(barcode.getSize(), startLocation, barcode.getValue(),
				barcode.getBarcodeType(), Rotation.Rotation_0, font, control.getEFormViewer());
		// The previous encoder is released before it is replaced, so the renderer holds at most
		// one; on the first call it is still null.
		if (symbology != null)
			symbology.release();
		symbology = AbstractSymbology.getInstance(barCodeData);
		// The encoder builds its path here, and initializeBarCodePath reads it afterwards through
		// getBarCodePath.
		symbology.initializeBarCodePath();
	}
	 
	/**
	 * 인코딩 실패 여부
	 * 
	 * @return true : 실패, false : 성공
	 */
	private boolean isLoadFail() {
		// Both a null symbology and any nonzero error code count as failure.
		return symbology == null || symbology.getErrorCode() != 0;
	}

	// AbstractControlRenderer Override
	@Override
	protected void updateImageData() {
		// initializeBarCodePath reads from the symbology that initializeSymbology has just
		// replaced, so swapping these calls would keep the old path.
		initializeSymbology();
		initializeBarCodePath();
	}

	// AbstractControlRenderer Override
	@Override
	public void draw(AbstractCanvas canvas, DrawingType type) {
		BarCode barCode = (BarCode)control;
		// Failure is checked before the hide flag, so a failed encode shows the fail rectangle
		// even when the value is hidden in the viewer.
		if (isLoadFail()) {
			drawLoadFailRect(canvas, type);
		} else {
			if(barCode.getValueHideOnEditing() && type == DrawingType.Viewer)
				return;

			canvas.drawPath(barCodePath, barCodePaint); /* 바코드 그리기 */
			// drawBorder is overridden below to draw the encoder's text lines, so the text is
			// painted after the bars, on top of them.
			drawBorder(canvas, type); /* 문자열 그리기 */
		}
	}

	// AbstractControlRenderer Override
	@Override
	protected void createPaints() {
		super.createPaints();
		barCodePaint = ShapeCore.getFillPaint( new Color(0xFF, 0x00, 0x00, 0x00));
	}
	
	@Override
	public void refreshLocation() {
		super.refreshLocation();
		
		// startLocation is an input of the encoder, so the encoder and its path are rebuilt after
		// super.refreshLocation().
		updateImageData();
	}
	
	// AbstractControlRenderer Override
	@Override
	public void release() {
		super.release();
		barCodePaint = null;
		barCodePath = null;
		symbology.release();
		symbology = null;
	}

	// AbstractControlRenderer Override
	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType type) {
		// Each TextInformation is drawn as the encoder supplied it; an empty list draws no text.
		for(TextInformation information : symbology.getTextInformationList()){
			canvas.drawText(information);
		}
	}
}
