/*
 * Wraps a caught Throwable as an EFormException, keeping it as the cause and setting errorMessage
 * from the clip_eform_error_code_0162 resource, formatted with the cause's message.
 */
package kr.co.welnonor.eform.viewer.exception.util.crypto;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class CryptoDecodeFailException extends EFormException {

	public CryptoDecodeFailException(Throwable cause, Context context) {
		super(cause);

		errorMessage = String.format(
				ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0162),
				cause.getMessage());
	}

}
