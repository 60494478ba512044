/*
 * Wraps a parsing failure during data load: the throwable is kept as the cause, but the message is
 * the fixed localized error-code-0175 text, not the throwable's message.
 */
package kr.co.welnonor.eform.viewer.exception.dataload;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DataLoadParsingException extends EFormException {
    public DataLoadParsingException(Throwable throwable,Context context) {
        super(throwable);
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0175);
    }
}
