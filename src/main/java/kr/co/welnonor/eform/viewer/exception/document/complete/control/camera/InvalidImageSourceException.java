/*
 * Carries no cause; the message is the localized error-code-0143 text, read from the given Context
 * at construction and stored in errorMessage.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.camera;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class InvalidImageSourceException extends EFormException {
    public InvalidImageSourceException(Context context) {
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0143);
    }
}
