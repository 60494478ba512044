/*
 * Formats the localized error-code-0107 template with the group id and then the property name, as
 * a kind of external group initialization error with no cause recorded.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupDataFieldNameInvalidException extends ExternalGroupInitializeException {
    public ExternalGroupDataFieldNameInvalidException(String groupId, String propertyName, Context context) {
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0107), groupId, propertyName);
    }
}
