/*
 * Renders a fingerprint scanner control as a background fill, its text and a border rectangle.
 * updateImageData decodes the control's value from base64 into image data; a decoding error sets
 * the control's load-fail flag and logs the error. updateTextInformation rebuilds the text layout
 * over the full control size. draw always calls the three layers in the same order, with no
 * load-failure branch.
 */
package kr.co.welnonor.eform.viewer.module.render.control.fingerprint;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.fingerprint.FingerPrintScaner;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

import org.apache.log4j.Logger;

public class FingerPrintScanerRenderer extends AbstractControlRenderer {
	private static Logger Log = Logger.getLogger(FingerPrintScanerRenderer.class);
	
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;

	private TextInformation textInformation = null;
	/**
	 * Replaced on every image update, and the old data is released first.
	 */
	private ImageData imageData = null;

	public FingerPrintScanerRenderer(AbstractControl control) {
		super(control);
		initialize();
	}
	
	@Override
	protected void createPaints() {
		super.createPaints();

		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner) control;

		backgroundPaint = ShapeCore.getFillPaint(fingerPrintScaner.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(fingerPrintScaner.getBorderColor(), fingerPrintScaner.getBorderDashStyle(), fingerPrintScaner.getBorderWidth());
	}

	@Override
	protected void updateImageData() {
		if (imageData != null) {
			imageData.release();
		}
		// Cleared before decoding, so after a failed decode this stays null.
		imageData = null;

		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner) control;
		// The failure flag is reset on each update so an earlier failure does not carry over.
		fingerPrintScaner.setLoadFail(false);
		
		String base64Data = fingerPrintScaner.getValue();

		// A null or empty value leaves no image and keeps the load-fail flag false.
		if (base64Data != null && !base64Data.equals("")) {
			try{
				byte[] byteData = ImageCore.convertBase64ToByteArray(base64Data, control.getEFormViewer().getContext());
				// The image is fitted in zoom mode to the control's size and margin.
				imageData = ImageCore.getImageData(byteData, ImageDisplayMode.Zoom, fingerPrintScaner.getSize(), fingerPrintScaner.getMargin());
			}catch(Exception e)
			{
				// Any exception from decoding marks the control as failed, and the log message is
				// formatted from a localized string with the control id and the exception message.
				fingerPrintScaner.setLoadFail(true);
				Log.error(String.format(ResourceConverterUtility.getStringById(control.getEFormViewer().getContext(),R.string.clip_eform_error_code_0187), fingerPrintScaner.getId(), e.getMessage()));
			}

		}
	}

	@Override
	protected void updateTextInformation() {
		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner) control;
			
		if(textInformation!= null){
			textInformation.release();
			textInformation = null;
		}
		
		UnitConverter unitConverter = control.getUnitConverter();
		textInformation = new TextInformation(control.getEFormViewer());
		textInformation.setMargin(fingerPrintScaner.getMargin());
		// The text uses the whole control size, since this control has no icon area.
		textInformation.setSize(fingerPrintScaner.getSize());
		textInformation.setStartLocation(startLocation);
		textInformation.setFont(fingerPrintScaner.getFont());
		textInformation.setFontColor(fingerPrintScaner.getForeColor());
		textInformation.setText(fingerPrintScaner.getText());
		textInformation.setHorizontalAlign(fingerPrintScaner.getHorizontalAlign());
		textInformation.setVerticalAlign(fingerPrintScaner.getVerticalAlign());
		textInformation.setLettersSpace(new DeciMillimeter(0, unitConverter));
		textInformation.setLinesSpace(new DeciMillimeter(0, unitConverter));
		textInformation.setAutoFont(false);
		textInformation.setWordBreak(false);
		textInformation.setWordBreakType(WordBreakType.None);
		// Uses the multiline text type with word breaking turned off.
		textInformation.setTextType(TextType.Multiline);
		textInformation.initializeTextInformation();
	}

	@Override
	public void release() {
		super.release();
		backgroundPaint = null;
		borderPaint = null;
		// No null check here, so release expects updateTextInformation to have run at least once.
		textInformation.release();
		textInformation = null;

		if (imageData != null) {
			imageData.release();
			imageData = null;
		}
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		drawBackground(canvas, drawingType);
		drawBorder(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner) control;
		if (fingerPrintScaner.getBackgroundColorVisible()) {
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
		}
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner) control;

		// When the value is hidden during editing in the viewer, the text is skipped but the
		// background and border still draw.
		if (fingerPrintScaner.getValueHideOnEditing() == true && drawingType == DrawingType.Viewer) {
			return;
		}
		
		canvas.drawText(textInformation, fingerPrintScaner.getClippingRect());
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
		FingerPrintScaner fingerPrintScaner = (FingerPrintScaner)control;
		
		// The border rectangle is drawn last, so it sits above the text.
		if(fingerPrintScaner.getBorderVisible() == true){
			canvas.drawRect(startLocation, endLocation, borderPaint);
		}
	}
}
