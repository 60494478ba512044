/*
 * Wraps a caught exception as a page-template initialization error, keeping it as the cause and
 * formatting the given cause text into string resource template clip_eform_error_code_0113.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateDynamicChangePropertiesExecuteException extends PageTemplateInitializeException {
	public PageTemplateDynamicChangePropertiesExecuteException(Exception e, String cause, Context context) {
		super(e);

		// String.format prints a null cause argument as the text null rather than failing.
		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0113), cause);
	}
}
