/*
 * Builds a page-template initialization error with no cause, whose message is the text of string
 * resource clip_eform_error_code_0208 read through ResourceConverterUtility from the given
 * context.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateAttachingToUnExistPageException extends PageTemplateInitializeException {
	public PageTemplateAttachingToUnExistPageException(Context context) {
		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0208));
	}
}
