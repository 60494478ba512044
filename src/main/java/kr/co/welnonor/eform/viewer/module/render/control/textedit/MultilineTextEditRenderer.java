/*
 * Draws a multi-line text edit using the parent's drawing and changes only how its text layout is
 * built. After the parent's base settings, it sets the multiline text type and takes word break,
 * word-break type and line spacing from the control, then initialises the layout.
 */
package kr.co.welnonor.eform.viewer.module.render.control.textedit;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.MultilineTextEdit;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

/**
 * This class represent textarea renderer in viewer
 */
public class MultilineTextEditRenderer extends AbstractTextEditRenderer
{
	public MultilineTextEditRenderer(AbstractControl control)
	{
		super(control);
	}

	@Override
	protected void updateTextInformation()
	{
		super.updateTextInformation();

		MultilineTextEdit textareaControl = (MultilineTextEdit)control;

		textInformation.setTextType(TextType.Multiline);
		textInformation.setWordBreak(textareaControl.getWordBreak());
		textInformation.setLinesSpace(textareaControl.getLinesSpace());
		textInformation.setWordBreakType(textareaControl.getWordBreakType());
		// The layout is initialised only after all the overrides, so it reflects the final
		// settings.
		textInformation.initializeTextInformation();
	}
}
