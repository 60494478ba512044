/*
 * Formats the localized error-code-0158 template with the control id first and the data field name
 * second; the exception has no cause and takes its text from the given Context.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.global.field;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ControlMappingDataFieldInvalidException extends EFormException {
    public ControlMappingDataFieldInvalidException(String controlId, String dataFieldName, Context context) {
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0158), controlId, dataFieldName);
    }
}
