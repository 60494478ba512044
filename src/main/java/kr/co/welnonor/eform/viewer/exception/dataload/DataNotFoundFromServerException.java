/*
 * Created with no cause; its only content is the fixed localized error-code-0174 text, resolved
 * from the given Context at construction time.
 */
package kr.co.welnonor.eform.viewer.exception.dataload;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DataNotFoundFromServerException extends EFormException {
    public DataNotFoundFromServerException(Context context) {
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0174);
    }
}
