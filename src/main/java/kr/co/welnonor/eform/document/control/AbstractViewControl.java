/*
 * Base for controls that do not extend AbstractTouchControl, such as BarCode and DataMatrix. It
 * adds nothing to AbstractControl and only forwards its constructor arguments.
 */
package kr.co.welnonor.eform.document.control;

import android.content.Context;

import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;

public abstract class AbstractViewControl extends AbstractControl
{

	public AbstractViewControl(Context context, FormatControl field, AbstractSectionContainingControl parentSection, AbstractControl parentControl)
	{
		super(context, field, parentSection, parentControl);
		
	}

}
