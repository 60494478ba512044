/*
 * Keeps the throwable as the cause and builds the message by appending its getMessage() directly
 * after resource text clip_eform_error_code_0155, with no separator; a null message becomes null.
 */
package kr.co.welnonor.eform.viewer.exception.util;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ByteArrayOutputStreamCloseFailException extends EFormException {
    public ByteArrayOutputStreamCloseFailException(Throwable e, Context context) {
	super(e);

	this.errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0155) + e.getMessage();
    }
}
