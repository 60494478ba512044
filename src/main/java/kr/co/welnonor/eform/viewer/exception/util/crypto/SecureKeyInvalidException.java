/*
 * Raises an EFormException with no cause, whose errorMessage is the clip_eform_error_code_0033
 * resource, looked up through the given Context and used unformatted.
 */
package kr.co.welnonor.eform.viewer.exception.util.crypto;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class SecureKeyInvalidException extends EFormException {

	public SecureKeyInvalidException(Context context) {
		super();

		errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0033);
	}

}
