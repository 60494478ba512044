/*
 * Error that extends EFormException directly rather than the page-template base, built either from
 * a plain message or from a cause whose message follows a localized prefix.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateListLoadingFailException extends EFormException {

	public PageTemplateListLoadingFailException(String message) {
		super(message);
	}
	
	public PageTemplateListLoadingFailException(Throwable e, Context context) {
		super(e);
		// The cause's message is appended right after resource text clip_eform_error_code_0070
		// with no separator, and a null message becomes the text null.
		this.errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0070)+e.getMessage();
	}
	
	
}
