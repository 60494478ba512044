/*
 * Draws a single-line text edit and adds input guide text, which appears only while the value is
 * empty and the guide is enabled. Two text layouts are kept: the inherited one for the formatted
 * value and a separate one for the guide. The guide layout uses the guide colour and text but the
 * same font, margin, size, alignment and letter spacing. The draw order is background, value text,
 * guide text, then border. A location change rebuilds both layouts, while
 * refreshInputGuideTextInformation only swaps the guide colour and text and re-initialises it.
 */
package kr.co.welnonor.eform.viewer.module.render.control.textedit;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.InlineTextEdit;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

/**
 * This class represent inline textbox renderer in viewer
 */
public class InlineTextEditRenderer extends AbstractTextEditRenderer
{
	/**
	 * Guide text layout, built in the constructor after the parent setup and rebuilt on each
	 * location change.
	 */
	private TextInformation inputGuideTextInformation = null;

	public InlineTextEditRenderer(AbstractControl control)
	{
		super(control);
		
		initializeInputGuideTextInformation();
	}

	private void drawInputGuideText(AbstractCanvas canvas, DrawingType drawingType)
	{
		InlineTextEdit textboxControl = (InlineTextEdit)control;
		
		// The guide shows only for an empty value; once there is any value, only the value text is
		// drawn.
		if (textboxControl.getValue().equals("") && textboxControl.getUseInputGuide())
			canvas.drawText(this.inputGuideTextInformation, textboxControl.getClippingRect());
	}

	@Override
	protected void updateTextInformation()
	{
		InlineTextEdit textboxControl = (InlineTextEdit)control;
		
		// The parent builds the base layout with the raw value; the value is then formatted and
		// set in its place before the layout is initialised.
		super.updateTextInformation();
		
		// formatValue runs before getFormattedValue so that the layout gets the formatted form of
		// the current value.
		textboxControl.formatValue();
		
		textInformation.setTextType(TextType.Inline);
		textInformation.setText(textboxControl.getFormattedValue());
		textInformation.initializeTextInformation();
	}
	
	public void initializeInputGuideTextInformation()
	{
		InlineTextEdit textboxControl = (InlineTextEdit)control;
		
		inputGuideTextInformation = new TextInformation(control.getEFormViewer());
		
		inputGuideTextInformation.setUseFixedTextSpace(textboxControl.getUseFixedTextSpace());
		inputGuideTextInformation.setMargin(textboxControl.getMargin());
		inputGuideTextInformation.setSize(textboxControl.getSize());
		inputGuideTextInformation.setStartLocation(startLocation);
		inputGuideTextInformation.setFont(textboxControl.getFont());
		inputGuideTextInformation.setFontColor(textboxControl.getInputGuideColor());
		inputGuideTextInformation.setHorizontalAlign(textboxControl.getHorizontalAlign());
		inputGuideTextInformation.setVerticalAlign(textboxControl.getVerticalAlign());
		inputGuideTextInformation.setLettersSpace(textboxControl.getLettersSpace());
		inputGuideTextInformation.setLinesSpace(new DeciMillimeter()); //inline은 줄간격이 0
		inputGuideTextInformation.setText(textboxControl.getInputGuideText());
		inputGuideTextInformation.setAutoFont(textboxControl.getAutoFont());
		inputGuideTextInformation.setWordBreakType(WordBreakType.None); //inline은 줄 바꿈이 없음
		inputGuideTextInformation.setTextType(TextType.Inline);
		inputGuideTextInformation.initializeTextInformation();
	}
	
	/**
	 * Keeps the existing location and size; refreshLocation is the call to use when those change.
	 */
	public void refreshInputGuideTextInformation()
	{
		InlineTextEdit textboxControl = (InlineTextEdit)control;
		
		inputGuideTextInformation.setFontColor(textboxControl.getInputGuideColor());
		inputGuideTextInformation.setText(textboxControl.getInputGuideText());
		inputGuideTextInformation.initializeTextInformation();
	}
	
	@Override
	public void refreshLocation()
	{
		super.refreshLocation();
		
		// The guide text layout holds the start location and size as well, so it is rebuilt too.
		initializeInputGuideTextInformation();
	}
	
	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType)
	{
		drawBackground(canvas, drawingType);
		drawBorder(canvas, drawingType);
		drawInputGuideText(canvas, drawingType);
		drawContent(canvas, drawingType);
	}
	
	@Override
	public void release()
	{
		super.release();
		
		if (inputGuideTextInformation != null)
		{
			inputGuideTextInformation.release();
			inputGuideTextInformation = null;
		}
	}
	
}
