/*
 * Keeps the given exception as the cause and sets the message to the fixed localized
 * error-code-0173 text, so the cause's detail is available only to code that inspects the cause.
 */
package kr.co.welnonor.eform.viewer.exception.dataload;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DataNotFoundFromLocalException extends EFormException {
    public DataNotFoundFromLocalException(Exception e, Context context) {
        super(e);
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0173);
    }
}
