/*
 * Keeps the throwable as the cause and formats its getMessage() into resource template
 * clip_eform_error_code_0163 through String.format, where a null message prints as null.
 */
package kr.co.welnonor.eform.viewer.exception.util;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class InputStreamConvertingFailException extends EFormException {
	public InputStreamConvertingFailException(Throwable e, Context context) {
        super(e);
		this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0163),e.getMessage());
    }
}
