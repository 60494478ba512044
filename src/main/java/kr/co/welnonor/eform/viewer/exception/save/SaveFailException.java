/*
 * Error without a cause whose message is the fixed resource text clip_eform_error_code_0029, read
 * from the given context.
 */
package kr.co.welnonor.eform.viewer.exception.save;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class SaveFailException extends EFormException {

	public SaveFailException(Context context) {

		this.errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0029);
	};
	
}
