/*
 * Renders a date picker as a background, the formatted date text, a calendar icon at the right end
 * and a border. updateLayout converts a fixed icon width to pixels and builds four icon paths from
 * startLocation and the control size; updateTextInformation subtracts that width from the text
 * area, and drawBorder narrows the clip rectangle by the same amount so the text stops at the
 * icon. draw paints background, text, icon overlay, then the border rectangle last.
 */
package kr.co.welnonor.eform.viewer.module.render.control.picker;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.picker.DatePicker;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class DatePickerRenderer extends AbstractControlRenderer {

	private ClipPaint blackFillPaint = null;
	private ClipPaint whiteFillPaint = null;
	private ClipPaint whiteLinePaint = null;

	private ClipPath datePickerIconBackgroundPath = null;
	private ClipPath datePickerIconCalendarBackgroundPath = null;
	private ClipPath datePickerIconBarPath = null;
	private ClipPath datePickerIconDatePath = null;
	/**
	 * Pixel width reserved for the icon at the right edge; 0 until updateLayout runs.
	 */
	private int iconWidthArea = 0;

	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;

	/**
	 * Layout for the formatted date; rebuilt on each refreshLocation.
	 */
	private TextInformation textInformation = null;

	public DatePickerRenderer(DatePicker datePicker) {
		super(datePicker);
		initialize();
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {

		DatePicker datePicker = (DatePicker) control;

		if(datePicker.getBackgroundColorVisible()) {
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
		}
	}

	@Override
	protected void updateLayout() {

		Size size = control.getSize();
		// 50 deci-millimeters (5 mm) converted to pixels and rounded, e.g. a conversion result of
		// 18.6 gives 19.
		this.iconWidthArea = Math.round(control.getUnitConverter().convertDeciMillimeterToPixel(((float) 50)));
		this.datePickerIconBackgroundPath = ShapeCore.getDatePickerIconBackgroundPath(
				startLocation, size, this.iconWidthArea);

		this.datePickerIconCalendarBackgroundPath = ShapeCore.getDatePickerIconCalendarBackgroundPath(
				startLocation, size, this.iconWidthArea);

		this.datePickerIconBarPath = ShapeCore.getDatePickerIconCalendarBar(
				startLocation, size, this.iconWidthArea);

		this.datePickerIconDatePath = ShapeCore.getDatePickerIconDatePath(startLocation,
				size,this.iconWidthArea);
	}

	@Override
	protected void drawOverlay(AbstractCanvas canvas, DrawingType drawingType) {
		
		DatePicker datePicker = (DatePicker) this.control;
		// The icon is always drawn in the viewer; for other drawing types it is drawn only when
		// the control asks to show its icon on print or saved images.
		if(drawingType == DrawingType.Viewer || datePicker.getShowControlIconOnPrintOrSaveImage()) {
			canvas.drawPath(datePickerIconBackgroundPath, blackFillPaint);
			canvas.drawPath(datePickerIconCalendarBackgroundPath, whiteFillPaint);
			canvas.drawPath(datePickerIconBarPath, blackFillPaint);

			// The bar path is filled black first, then stroked with the 1.5-width white line on
			// top of that fill.
			canvas.drawPath(datePickerIconBarPath, whiteLinePaint);

			canvas.drawPath(datePickerIconDatePath, blackFillPaint);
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
		Color white = new Color(255,255,255,255);
		// Icon paints use fixed colors; only the background and border paints follow the control's
		// settings.
		this.blackFillPaint = ShapeCore.getFillPaint(new Color(255,0,0,0));
		this.whiteFillPaint = ShapeCore.getFillPaint(white);
		this.whiteLinePaint = ShapeCore.getLinePaint(white, LineDashStyle.Solid, 1.5f);

		DatePicker datePicker = (DatePicker) control;

		backgroundPaint = ShapeCore.getFillPaint(datePicker.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(datePicker.getBorderColor(), datePicker.getBorderDashStyle(), datePicker.getBorderWidth());
	}

	@Override
	protected void updateTextInformation() {
		Size textSize = new Size();

		DatePicker datePicker = (DatePicker) control;
		// Text width excludes the icon, e.g. width 300 with iconWidthArea 19 gives 281; before
		// updateLayout has run the width subtracted is 0 and the text spans the full control.
		textSize.setSize(datePicker.getSize().getWidth() - this.iconWidthArea, datePicker.getSize().getHeight());

		// formatValue must run before getFormattedValue so the text shows the current value.
		datePicker.formatValue();

		String formatValue = datePicker.getFormattedValue();

		if (this.textInformation != null) {
			this.textInformation.release();
			this.textInformation = null;
		}

		this.textInformation = new TextInformation(control.getEFormViewer());
		this.textInformation.setMargin(datePicker.getMargin());
		this.textInformation.setSize(textSize);
		this.textInformation.setStartLocation(getStartLocation());
		this.textInformation.setFont(datePicker.getFont());
		this.textInformation.setFontColor(datePicker.getForeColor());
		this.textInformation.setText(formatValue);
		this.textInformation.setHorizontalAlign(datePicker.getHorizontalAlign());
		this.textInformation.setVerticalAlign(datePicker.getVerticalAlign());
		this.textInformation.setLettersSpace(new DeciMillimeter());
		this.textInformation.setLinesSpace(new DeciMillimeter());
		// These are fixed rather than read from the control: no auto font, no word break, inline
		// text type.
		this.textInformation.setAutoFont(false);
		this.textInformation.setWordBreak(false);
		this.textInformation.setWordBreakType(WordBreakType.None);
		this.textInformation.setTextType(TextType.Inline);

		// Called after every setter so the layout uses the final settings.
		this.textInformation.initializeTextInformation();
	}

	/**
	 * Returns the width last set by updateLayout, or 0 before it has run.
	 */
	public int getIconWidthArea() {
		return iconWidthArea;
	}

	@Override
	public void refreshLocation() {

		super.refreshLocation();
		// Rebuilt after the base refresh because the text start comes from getStartLocation.
		updateTextInformation();
	}

	@Override
	public void release() {
		super.release();
		blackFillPaint = null;
		whiteFillPaint = null;
		whiteLinePaint = null;

		datePickerIconBackgroundPath = null;
		datePickerIconCalendarBackgroundPath = null;
		datePickerIconBarPath = null;
		datePickerIconDatePath = null;

		borderPaint = null;
		backgroundPaint = null;

		// Expects refreshLocation to have built textInformation before release is called.
		this.textInformation.release();
		this.textInformation = null;
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {

		DatePicker datePicker = (DatePicker) control;
		if (datePicker.getBorderVisible()) {
			canvas.drawRect(startLocation, endLocation, borderPaint);
		}
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		DatePicker datePicker = (DatePicker) control;

		if(!datePicker.getValueHideOnEditing() || drawingType != DrawingType.Viewer) {
			// Leave room for the calendar icon on the right
			RectF clipRect = datePicker.getClippingRect();
			// E.g. a clip right edge of 400 with iconWidthArea 19 becomes 381, so text is cut off
			// at the icon's left edge.
			clipRect.right -= this.iconWidthArea;
			
			canvas.drawText(this.textInformation, clipRect);
		}
	}
}
