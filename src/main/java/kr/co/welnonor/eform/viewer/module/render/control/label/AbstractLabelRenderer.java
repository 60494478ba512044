/*
 * Renders a label control as a filled background, its value text and a border rectangle, using
 * paints built in createPaints and a TextInformation rebuilt on each refreshLocation. draw calls
 * drawBackground, then drawBorder, which paints the text, then drawContent, which strokes the
 * border, so the border rectangle lands on top of the text. Subclasses extend
 * updateTextInformation to set the text type and then call initializeTextInformation, which this
 * base method does not call itself.
 */
package kr.co.welnonor.eform.viewer.module.render.control.label;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.AbstractLabel;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

public class AbstractLabelRenderer extends AbstractControlRenderer {

	/**
	 * Fill and stroke paints taken from the label's colors and border settings; null until
	 * createPaints runs and again after release.
	 */
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;

	/**
	 * Text layout for the label value; replaced with a new object on each refresh rather than
	 * updated in place.
	 */
	protected TextInformation textInformation3 = null;

	public AbstractLabelRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
		AbstractLabel label = (AbstractLabel) control;

		if(label.getBackgroundColorVisible()) {
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
		}
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
		AbstractLabel label = (AbstractLabel) control;
		if (label.getBorderVisible()) {
			canvas.drawRect(startLocation, endLocation, borderPaint);
		}
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		drawBackground(canvas, drawingType);
		drawBorder(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints() {
		super.createPaints();
		AbstractLabel label = (AbstractLabel) control;
		backgroundPaint = ShapeCore.getFillPaint(label.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(label.getBorderColor(), label.getBorderDashStyle(), label.getBorderWidth());
	}

	@Override
	protected void updateTextInformation() {
		AbstractLabel label = (AbstractLabel) control;
		// Releasing the previous layout before building a new one keeps a refresh from leaving the
		// old TextInformation alive.
		if (this.textInformation3 != null) {
			this.textInformation3.release();
			this.textInformation3 = null;
		}

		this.textInformation3 = new TextInformation(control.getEFormViewer());
		this.textInformation3.setUseFixedTextSpace(label.getUseFixedTextSpace());
		this.textInformation3.setMargin(label.getMargin());
		this.textInformation3.setSize(label.getSize());
		this.textInformation3.setStartLocation(startLocation);
		this.textInformation3.setFont(label.getFont());
		this.textInformation3.setFontColor(label.getForeColor());
		this.textInformation3.setHorizontalAlign(label.getHorizontalAlign());
		this.textInformation3.setVerticalAlign(label.getVerticalAlign());
		this.textInformation3.setLettersSpace(label.getLettersSpace());
		// Line spacing is set to a default DeciMillimeter here; TextContentsRenderer replaces it
		// with the control's own spacing.
		this.textInformation3.setLinesSpace(new DeciMillimeter());
		this.textInformation3.setText(label.getValue());
		this.textInformation3.setAutoFont(label.getAutoFont());
		// Word break on with type None is the base setting; TextContentsRenderer overrides both
		// from its control.
		this.textInformation3.setWordBreak(true);
		this.textInformation3.setWordBreakType(WordBreakType.None);
	}

	@Override
	public void refreshLocation() {
		super.refreshLocation();
		// The text layout uses startLocation, so it is rebuilt after the base class has recomputed
		// the location.
		updateTextInformation();
	}

	@Override
	public void release() {
		super.release();
		backgroundPaint = null;
		borderPaint = null;

		// Expects refreshLocation to have built textInformation3 before release is called.
		this.textInformation3.release();
		this.textInformation3 = null;
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		AbstractLabel label = (AbstractLabel) control;

		// The value is hidden in the viewer while it is being edited
		if(!label.getValueHideOnEditing() || drawingType != DrawingType.Viewer) {
			canvas.drawText(this.textInformation3, label.getClippingRect());
		}
	}
}
