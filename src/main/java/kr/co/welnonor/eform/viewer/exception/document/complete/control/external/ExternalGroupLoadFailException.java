/*
 * Formats the localized error-code-0084 template with four values in this order: external group
 * id, repository name, document name, then version. No cause is attached to the exception.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupLoadFailException extends ExternalGroupInitializeException {
    public ExternalGroupLoadFailException(String externalGroupId, String repositoryName, String documentName, String version, Context context) {
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0084),externalGroupId,repositoryName,documentName,version);
    }
}
