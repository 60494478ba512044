/*
 * Wraps a parsing failure as its cause and builds errorMessage from resource
 * clip_eform_error_code_0148 followed directly by the cause's message.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FormatDocumentParsingException  extends EFormException {

	public FormatDocumentParsingException(Throwable parsingException, Context context) {
		super(parsingException);
		// Plain concatenation adds no separator, and a null cause message is appended as the text
		// "null".
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0148) + parsingException.getMessage();
	}

}
