/*
 * Wraps a caught exception as a page-template initialization error, formatting the cause's message
 * into resource template clip_eform_error_code_0183. A null message is printed as null.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateLoadingFromRepositoryVer2Exception extends PageTemplateInitializeException {

	public PageTemplateLoadingFromRepositoryVer2Exception(Exception e, Context context) {
		super(e);
		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0183),e.getMessage());
	}

}
