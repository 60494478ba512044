/*
 * Sets errorMessage from resource clip_eform_error_code_0140, either alone when there is no cause
 * or with a wrapped cause's message appended.
 */
package kr.co.welnonor.eform.viewer.exception.imagesave;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class SaveImageFailException extends EFormException {
	public SaveImageFailException(Context context) {
		super();
		errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0140);
	}

	public SaveImageFailException(Throwable e, Context context) {
		super(e);
		// The cause's message follows the resource text directly, with no separator; a null
		// message appears as "null".
		errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0140) + e.getMessage();
	}
}
