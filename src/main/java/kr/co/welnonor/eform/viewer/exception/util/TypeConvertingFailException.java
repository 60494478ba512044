/*
 * Keeps the throwable as the cause and builds the message by appending its getMessage() straight
 * after resource text clip_eform_error_code_0150, so a null message reads null.
 */
package kr.co.welnonor.eform.viewer.exception.util;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class TypeConvertingFailException extends EFormException {
	public TypeConvertingFailException(Throwable e, Context context) {
		super(e);
		this.errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0150)+ e.getMessage();
	}

}
