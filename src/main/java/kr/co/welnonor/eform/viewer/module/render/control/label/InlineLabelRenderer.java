/*
 * Lays out an inline label's text as a single formatted line, reusing the base label drawing.
 */
package kr.co.welnonor.eform.viewer.module.render.control.label;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.InlineLabel;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class InlineLabelRenderer extends AbstractLabelRenderer {

	public InlineLabelRenderer(AbstractControl control) {
		super(control);
	}

	@Override
	protected void updateTextInformation() {
		InlineLabel inlineLabel = (InlineLabel) control;
		// The base call sets the raw value as text; formatValue must run before getFormattedValue
		// so that text is replaced with the current formatted form.
		super.updateTextInformation();
		inlineLabel.formatValue();
		this.textInformation3.setTextType(TextType.Inline);
		this.textInformation3.setText(inlineLabel.getFormattedValue());

		// Called last so the layout uses every setting applied above and in the base method.
		this.textInformation3.initializeTextInformation();
	}
}
