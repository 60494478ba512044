/*
 * Keeps the given exception as the cause and formats the localized error-code-0086 template with
 * the group id only, so the cause's message does not appear in the text.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupDynamicChangePropertiesExecuteException extends ExternalGroupInitializeException {
    public ExternalGroupDynamicChangePropertiesExecuteException(Exception e, String groupId, Context context) {
        super(e);
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0086), groupId);
    }
}
