/*
 * Formats the localized error-code-0133 template with a single value, the property name, as a kind
 * of external group initialization error with no cause attached.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupDataFieldNameNotFoundFromDocumentException extends ExternalGroupInitializeException {
    public ExternalGroupDataFieldNameNotFoundFromDocumentException( String propertyName, Context context) {
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0133), propertyName);
    }
}
