/*
 * Error without a cause, built through the no-argument EFormException constructor, with its
 * message set to the fixed resource text clip_eform_error_code_0012.
 */
package kr.co.welnonor.eform.viewer.exception.util;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class NoDataFromServiceException extends EFormException {

    public NoDataFromServiceException(Context context) {
        super();
		this.errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0012);
    }
}
