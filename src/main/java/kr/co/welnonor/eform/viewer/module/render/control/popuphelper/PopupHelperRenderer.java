/*
 * Renders a popup helper control as a box whose right-hand strip holds an icon and whose remaining
 * width shows the control's value as one line of text. updateLayout converts the strip and icon
 * widths to pixels and builds the icon path. updateTextInformation lays the text into the width
 * left over, and createPaints prepares the fill, line and icon paints. draw paints in a fixed
 * order: background fill, text, icon, then the border rectangle.
 */
package kr.co.welnonor.eform.viewer.module.render.control.popuphelper;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.popuphelper.PopupHelper;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class PopupHelperRenderer extends AbstractControlRenderer {

	private ClipPaint iconPaint = null;
	private ClipPath iconPath = null;
	private ClipPaint borderPaint = null;
	private ClipPaint backgroundPaint = null;
	/**
	 * Width in pixels reserved at the right edge for the icon; both the text area and the text
	 * clip are narrowed by this amount.
	 */
	private int iconWidthArea = 0;
	private int iconWidth = 0;
	private TextInformation textInformation = null;
	
	public PopupHelperRenderer(AbstractControl control) {
		super(control);
		initialize();
	}
	
	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
		PopupHelper popupHelper = (PopupHelper) control;
		if(popupHelper.getBackgroundColorVisible() == true) {
			canvas.drawRect(startLocation,  endLocation, backgroundPaint);
		}
	}

	@Override
	protected void updateLayout() {
		PopupHelper popupHelper = (PopupHelper) control;
		
		UnitConverter unitConverter = control.getUnitConverter();
		// The strip is 50 decimillimetres (5 mm) and the icon 25 (2.5 mm), each rounded to whole
		// pixels; if 50 dmm came to 19.6 px the strip would be 20 px.
		iconWidthArea = Math.round(unitConverter.convertDeciMillimeterToPixel(50));	
		iconWidth = Math.round(unitConverter.convertDeciMillimeterToPixel(25));

		// The path depends on startLocation and the control size, so it is rebuilt each time the
		// layout is updated.
		iconPath = ShapeCore.getPopupHelperIconPath(startLocation, popupHelper.getSize(), iconWidthArea, iconWidth);
	}	
	
	@Override
	protected void drawOverlay(AbstractCanvas canvas, DrawingType drawingType) {
		PopupHelper popupHelper = (PopupHelper) control;
	
		// In the viewer the icon always shows; for every other drawing type it shows only when the
		// control asks for the icon on print or saved image.
		if (drawingType == DrawingType.Viewer || popupHelper.getShowControlIconOnPrintOrSaveImage()) {
			canvas.drawPath(iconPath, iconPaint);
		}
	}
	
	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {		
		drawBackground(canvas, drawingType);
		drawBorder(canvas, drawingType);
		drawOverlay(canvas, drawingType);
		drawContent(canvas, drawingType);
	}
	

	@Override
	protected void createPaints() {
		super.createPaints();
		
		// Icon stroke is 1 pt converted to pixels.
		iconPaint = ShapeCore.getLinePaint(new Color(255, 0, 0,0), LineDashStyle.Solid, control.getUnitConverter().convertPtToPixel(1));
		
		PopupHelper popupHelper = (PopupHelper) control;

		backgroundPaint = ShapeCore.getFillPaint(popupHelper.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(popupHelper.getBorderColor(), popupHelper.getBorderDashStyle(), popupHelper.getBorderWidth());
	}
	
	@Override
	protected void updateTextInformation() {
		Size textSize = new Size();
		PopupHelper popupHelper = (PopupHelper) control;
		// Text width is the control width minus iconWidthArea, the value set by updateLayout; a
		// 300 px control with a 20 px strip gives 280 px. While iconWidthArea is still 0 the text
		// spans the whole width.
		textSize.setSize(popupHelper.getSize().getWidth()-iconWidthArea, popupHelper.getSize().getHeight());
		
		// Any earlier TextInformation is released before a new one replaces it, so repeated
		// refreshes don't leave old layouts behind.
		if(textInformation != null) {
			textInformation.release();
			textInformation = null;
		}
		
		textInformation = new TextInformation(control.getEFormViewer());
		textInformation.setMargin(popupHelper.getMargin());
		textInformation.setSize(textSize);
		textInformation.setStartLocation(getStartLocation());
		textInformation.setFont(popupHelper.getFont());
		textInformation.setFontColor(popupHelper.getForeColor());
		textInformation.setText(popupHelper.getValue());

		textInformation.setHorizontalAlign(popupHelper.getHorizontalAlign());
		textInformation.setVerticalAlign(popupHelper.getVerticalAlign());
		textInformation.setLettersSpace(new DeciMillimeter(0, control.getUnitConverter()));
		textInformation.setLinesSpace(new DeciMillimeter(0, control.getUnitConverter()));
		// The font size is fixed, there is no wrapping, and letter and line spacing are zero, so
		// the value is laid out as a single inline run.
		textInformation.setAutoFont(false);
		textInformation.setWordBreak(false);
		textInformation.setWordBreakType(WordBreakType.None);
		textInformation.setTextType(TextType.Inline);
		textInformation.initializeTextInformation();			
	}
	
	public int getIconWidth() {
		return iconWidth;
	}
	
	public int getIconWidthArea() {
		return iconWidthArea;
	}
	
	@Override
	public void refreshLocation() {
		super.refreshLocation();
		// The text layout depends on the control's start location, so it is rebuilt after the base
		// class moves the control.
		updateTextInformation();
	}
	
	@Override
	public void release() {
		super.release();
		
		iconPaint = null;			
		iconPath = null;
		borderPaint = null;
		backgroundPaint = null;

		textInformation.release();
		textInformation = null;
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
		PopupHelper popupHelper = (PopupHelper) control;
		if(popupHelper.getBorderVisible() == true) {
			canvas.drawRect(startLocation,  endLocation, borderPaint);
		}
		
	}
	
	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		PopupHelper popupHelper = (PopupHelper) control;
	
		// While the value is hidden for editing, the text is skipped in the viewer but still drawn
		// for other drawing types.
		if (popupHelper.getValueHideOnEditing() && drawingType == DrawingType.Viewer) {
			return;
		}
		RectF clippingRect = popupHelper.getClippingRect();
		// Pulling the clip's right edge in by the strip width keeps the text out of the icon area.
		clippingRect.right = clippingRect.right - iconWidthArea;
		canvas.drawText(textInformation, clippingRect);
	}

}
