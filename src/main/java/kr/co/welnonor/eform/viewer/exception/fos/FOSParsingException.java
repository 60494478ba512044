/*
 * Wraps a cause and leaves tagName empty. errorMessage is set to resource
 * clip_eform_error_code_0149 immediately followed by the cause's message, with no separator.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FOSParsingException extends FOSException {
	public FOSParsingException(Throwable e, Context context) {
		super(e);
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0149) + e.getMessage();
	}
}
