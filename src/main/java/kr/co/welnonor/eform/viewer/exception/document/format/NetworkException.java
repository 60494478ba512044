/*
 * Offers two ways to set errorMessage over a wrapped cause: resource clip_eform_error_code_0096
 * plus the cause's message, or a caller-given message used as is.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class NetworkException extends EFormException {
	public NetworkException(Exception e, Context context) {
		super(e);
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0096) + e.getMessage();
	}
	/**
	 * Here the caller's text replaces the resource lookup, so no Context is needed.
	 */
	public NetworkException(Throwable throwable, String message) {
		super(throwable);
		errorMessage = message;
	}
}
