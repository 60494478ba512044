/*
 * Renders multi-line text contents with the base label drawing, taking word wrapping and line
 * spacing from the control instead of the base defaults.
 */
package kr.co.welnonor.eform.viewer.module.render.control.label;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.TextContents;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class TextContentsRenderer extends AbstractLabelRenderer {

	public TextContentsRenderer(AbstractControl control) {
		super(control);
	}

	@Override
	protected void updateTextInformation() {
		TextContents textContents = (TextContents) control;
		super.updateTextInformation();

		// These replace the base settings (word break on, type None, default line spacing) before
		// initializeTextInformation computes the layout once.
		this.textInformation3.setTextType(TextType.Multiline);
		this.textInformation3.setWordBreak(textContents.getWordBreak());
		this.textInformation3.setWordBreakType(textContents.getWordBreakType());
		this.textInformation3.setLinesSpace(textContents.getLinesSpace());
		this.textInformation3.initializeTextInformation();
	}
}
