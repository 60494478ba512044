/*
 * Can be built in two ways: from a bare message handed to EFormException, or from a cause whose
 * message is formatted into resource clip_eform_error_code_0177.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FormatDocumentLoadingFromRepositoryVer2Exception extends EFormException{
	public FormatDocumentLoadingFromRepositoryVer2Exception(String message) {
		// This constructor only passes the text to the parent constructor and does not assign
		// errorMessage.
		super(message);
	}

	public FormatDocumentLoadingFromRepositoryVer2Exception(Throwable throwable,Context context){
		super(throwable);
		// throwable must not be null, since getMessage() is called on it.
		errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0177),throwable.getMessage());
	}
}
