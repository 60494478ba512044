/*
 * Page-template initialization error whose message, when a context is given, is resource template
 * clip_eform_error_code_0111 filled with the template, page index and path arguments in that
 * order. The constructors that take only a cause or nothing leave errorMessage to the base class.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateLoadFailException extends PageTemplateInitializeException {
	public PageTemplateLoadFailException(Exception e, String pageTemplate, String pageIndex, String eftPath, Context context) {
		super(e);

		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0111), pageTemplate, pageIndex, eftPath);

		String message;
		// The cause's own message is added after a blank line only when it is neither null nor
		// empty, so an empty message adds nothing.
		if((message = e.getMessage()) != null && !message.equals("")){
			this.errorMessage += "\n\n"+message;
		}
	}

	/**
	 * Builds the same formatted text as the first constructor but keeps no cause and appends
	 * nothing.
	 */
	public PageTemplateLoadFailException(String pageTemplate, String pageIndex, String eftPath, Context context) {

		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0111), pageTemplate, pageIndex, eftPath);
	}

	public PageTemplateLoadFailException(Exception e) {
		super(e);
	}

    public PageTemplateLoadFailException(){
        super();
    }
	
}
