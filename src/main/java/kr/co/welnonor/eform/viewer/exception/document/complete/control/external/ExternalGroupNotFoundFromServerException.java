/*
 * Formats the localized error-code-0180 template with the external group id and then the version,
 * and records no underlying cause.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupNotFoundFromServerException extends ExternalGroupInitializeException {
    public ExternalGroupNotFoundFromServerException(String externalGroupId, String version, Context context) {
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0180),externalGroupId, version);
    }
}
