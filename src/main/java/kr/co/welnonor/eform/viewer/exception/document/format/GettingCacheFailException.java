/*
 * Wraps a caught exception as its cause and sets errorMessage to the fixed text of resource
 * clip_eform_error_code_0065, without the cause's own message.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class GettingCacheFailException extends EFormException{

	public GettingCacheFailException(Exception e, Context context) {
		super(e);
		errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0065);
	}
}
