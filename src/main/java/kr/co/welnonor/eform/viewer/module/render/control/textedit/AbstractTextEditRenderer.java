/*
 * Draws a text edit control as a background fill, then its text, then its border rectangle on top,
 * and keeps the text layout that the text is drawn from. updateTextInformation rebuilds the layout
 * from the control's font, colour, alignment, margin, size, spacing and value. refreshLocation
 * calls it after the parent has updated the location, so the layout follows the control's start
 * location. Subclasses extend updateTextInformation to set their text type and then initialise the
 * layout; this base version sets the values but never initialises the layout itself.
 */
package kr.co.welnonor.eform.viewer.module.render.control.textedit;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

/**
 * This class represent textbox renderer in viewer
 */
public class AbstractTextEditRenderer extends AbstractControlRenderer
{
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;

	/**
	 * Text layout shared with subclasses and returned by getTextInformation; each update replaces
	 * it with a new object.
	 */
	protected TextInformation textInformation = null;

	public AbstractTextEditRenderer(AbstractControl control)
	{
		super(control);
		
		initialize();
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType)
	{
		AbstractTextEdit textboxControl = (AbstractTextEdit)control;
		
		if (textboxControl.getBackgroundColorVisible())
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType)
	{
		AbstractTextEdit textboxControl = (AbstractTextEdit)control;
		
		if (textboxControl.getBorderVisible())
			canvas.drawRect(startLocation, endLocation, borderPaint);
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType)
	{
		drawBackground(canvas, drawingType);
		// drawBorder draws the text here, so the border rectangle drawn by drawContent ends up
		// over the text.
		drawBorder(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints()
	{
		super.createPaints();
		
		/* textbox */
		AbstractTextEdit textboxControl = (AbstractTextEdit)control;
		
		this.backgroundPaint = ShapeCore.getFillPaint(textboxControl.getBackgroundColor());
		
		this.borderPaint = ShapeCore.getLinePaint(
				textboxControl.getBorderColor(), 
				textboxControl.getBorderDashStyle(), 
				textboxControl.getBorderWidth());
	}
	
	@Override
	protected void updateTextInformation()
	{
		AbstractTextEdit textBoxControl = (AbstractTextEdit)control;
		
		// The previous layout is released before a new one replaces it; on the first call there is
		// none.
		if (textInformation != null)
		{
			textInformation.release();
			textInformation = null;
		}
		
		this.textInformation = new TextInformation(control.getEFormViewer());
		
		textInformation.setUseFixedTextSpace(textBoxControl.getUseFixedTextSpace());
		textInformation.setMargin(textBoxControl.getMargin());
		textInformation.setSize(textBoxControl.getSize());
		textInformation.setStartLocation(startLocation);
		textInformation.setFont(textBoxControl.getFont());
		textInformation.setFontColor(textBoxControl.getForeColor());
		textInformation.setHorizontalAlign(textBoxControl.getHorizontalAlign());
		textInformation.setVerticalAlign(textBoxControl.getVerticalAlign());
		textInformation.setLettersSpace(textBoxControl.getLettersSpace());
		// These are base settings: default line spacing and no word-break type; the multiline
		// subclass overwrites them from the control.
		textInformation.setLinesSpace(new DeciMillimeter());
		// The raw value is set here; the inline subclass replaces it with the formatted value.
		textInformation.setText(textBoxControl.getValue());
		textInformation.setAutoFont(textBoxControl.getAutoFont());
		textInformation.setWordBreak(true);
		textInformation.setWordBreakType(WordBreakType.None);
	}
	
	public TextInformation getTextInformation()
	{
		return textInformation;
	}
	
	@Override
	public void refreshLocation()
	{
		// The parent must update startLocation first, because the new layout takes that location.
		super.refreshLocation();
		
		updateTextInformation();
	}
	
	@Override
	public void release()
	{
		super.release();
		
		this.backgroundPaint = null;
		this.borderPaint = null;
		
		textInformation.release();
		textInformation = null;
	}
	
	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType)
	{
		AbstractTextEdit control = (AbstractTextEdit)this.control;
		
		// When the control hides its value during editing, the text is left out of viewer drawing
		// only; print and image output still show it.
		if (control.getValueHideOnEditing() && drawingType == DrawingType.Viewer) return;
		
		// The text is clipped to the control's clipping rectangle.
		canvas.drawText(this.textInformation, control.getClippingRect());
	}
	
}
