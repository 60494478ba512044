/*
 * Draws a drop-down select control as a background fill, its text, a drop-down icon path and a
 * border rectangle. createPaints builds the paints, updateLayout sizes the icon area and icon
 * path, and updateTextInformation lays out the text in the width left after the icon area. Because
 * the text width subtracts iconWidthArea, updateLayout has to run before updateTextInformation.
 * The hook names do not match what they draw: drawBorder paints the text and drawContent paints
 * the border rectangle, and draw calls them so the border ends up above the text and icon.
 */
package kr.co.welnonor.eform.viewer.module.render.control.dropdownselect;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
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

public class DropDownSelectRenderer extends AbstractControlRenderer {

	private ClipPaint borderPaint = null;
	private ClipPaint backgroundPaint = null;

	private ClipPath iconPath = null;
	private ClipPaint iconPaint = null;
	/**
	 * Pixel width kept free at the right edge for the icon, converted from 50 deci-millimetres and
	 * rounded. It is subtracted from both the text layout width and the text clipping rectangle.
	 */
	private int iconWidthArea = 0;
	/**
	 * Pixel width of the icon itself, from 25 deci-millimetres, drawn inside the wider icon area.
	 */
	private int iconWidth = 0;

	/**
	 * Rebuilt on every text update, and the previous instance is released first.
	 */
	private TextInformation textInformation = null;
	
	public DropDownSelectRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	@Override
	protected void createPaints() {
		super.createPaints();

		DropDownSelect dropDownSelect = (DropDownSelect) control;

		backgroundPaint = ShapeCore.getFillPaint(dropDownSelect.getBackgroundColor());

		borderPaint = ShapeCore.getLinePaint(dropDownSelect.getBorderColor()
				, dropDownSelect.getBorderDashStyle()
				, dropDownSelect.getBorderWidth());

		// A fixed colour that does not come from the control's properties.
		iconPaint = ShapeCore.getFillPaint(new Color(255, 0, 0, 0));
	}

	@Override
	protected void updateLayout() {
		DropDownSelect dropDownSelect = (DropDownSelect) control;

		UnitConverter unitConverter = control.getUnitConverter();
		// Rounded to whole pixels, so a converted value of 30.6 becomes 31.
		iconWidthArea = Math.round(unitConverter.convertDeciMillimeterToPixel(50.0F));
		iconWidth = Math.round(unitConverter.convertDeciMillimeterToPixel(25.0F));
		iconPath = ShapeCore.getDropDownSelectIconPath(startLocation, dropDownSelect.getSize(), iconWidthArea, iconWidth);
	}

	@Override
	protected void updateTextInformation() {
		DropDownSelect dropDownSelect = (DropDownSelect) control;

		Size bounds = dropDownSelect.getSize();
		Size availableSize = new Size();
		// Text gets the control width minus the icon area: a width of 400 with an iconWidthArea of
		// 50 leaves 350.
		availableSize.setSize(bounds.getWidth() - iconWidthArea, bounds.getHeight());

		if (textInformation != null) {
			textInformation.release();
			textInformation = null;
		}

		textInformation = new TextInformation(control.getEFormViewer());
		textInformation.setUseFixedTextSpace(dropDownSelect.getUseFixedTextSpace());
		textInformation.setMargin(dropDownSelect.getMargin());
		textInformation.setSize(availableSize);
		textInformation.setStartLocation(startLocation);
		textInformation.setFont(dropDownSelect.getFont());
		textInformation.setFontColor(dropDownSelect.getForeColor());
		textInformation.setText(dropDownSelect.getText());
		textInformation.setHorizontalAlign(dropDownSelect.getHorizontalAlign());
		textInformation.setVerticalAlign(dropDownSelect.getVerticalAlign());
		// With zero letter and line spacing, no auto-font and no word breaking, only font, margin
		// and alignment shape the layout.
		textInformation.setLettersSpace(new DeciMillimeter(0, control.getUnitConverter()));
		textInformation.setLinesSpace(new DeciMillimeter(0, control.getUnitConverter()));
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
		// The text layout stores startLocation, so it is rebuilt after the location changes.
		updateTextInformation();
	}

	@Override
	public void release() {
		super.release();

		borderPaint = null;
		backgroundPaint = null;

		iconPath = null;
		iconPaint = null;

		// No null check here, so release expects updateTextInformation to have run at least once.
		textInformation.release();
		textInformation = null;
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		// On load failure only the icon and the failure rectangle are drawn, with no background,
		// text or border.
		if (control.isLoadFail()) {
			drawOverlay(canvas, drawingType);
			drawLoadFailRect(canvas, drawingType);
		} else {
			drawBackground(canvas, drawingType);
			drawBorder(canvas, drawingType);
			drawOverlay(canvas, drawingType);
			drawContent(canvas, drawingType);
		}
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
		DropDownSelect dropDownSelect = (DropDownSelect) control;
		if (dropDownSelect.getBackgroundColorVisible()) {
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
		}
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		DropDownSelect dropDownSelect = (DropDownSelect) control;

		// When the value is hidden during editing in the viewer, only the text is skipped and the
		// other layers still draw.
		if (dropDownSelect.getValueHideOnEditing() == true && drawingType == DrawingType.Viewer) {
			return;
		}
		
		RectF clippingRect = dropDownSelect.getClippingRect();
		// The right edge is pulled in by iconWidthArea so the text is clipped before it reaches
		// the icon area.
		clippingRect.right -= iconWidthArea;
		canvas.drawText(textInformation, clippingRect);
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
		DropDownSelect dropDownSelect = (DropDownSelect)control;
		
		if(dropDownSelect.getBorderVisible() == true){
			canvas.drawRect(startLocation, endLocation, borderPaint);
		}
	}

	@Override
	protected void drawOverlay(AbstractCanvas canvas, DrawingType drawingType) {
		DropDownSelect dropDownSelect = (DropDownSelect) control;
		// The viewer always shows the icon, while other drawing types show it only if the control
		// asks for it on print or image save.
		if (drawingType == DrawingType.Viewer || dropDownSelect.getShowControlIconOnPrintOrSaveImage()) {
			canvas.drawPath(iconPath, iconPaint);
		}
	}

}
