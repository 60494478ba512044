/*
 * Base for display controls such as BarCode and DataMatrix, kept apart from AbstractTouchControl;
 * it adds no members and forwards the format control, parent section and parent control to
 * AbstractControl.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

public abstract class AbstractViewControl extends AbstractControl {
	public AbstractViewControl(FormatControl control, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		super(control, parentSection, parentControl);
	}
}
