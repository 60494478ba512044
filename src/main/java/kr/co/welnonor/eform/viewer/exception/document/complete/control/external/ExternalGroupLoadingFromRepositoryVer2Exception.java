/*
 * Keeps the given exception as the cause and inserts its message as the single value in the
 * localized error-code-0181 template.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ExternalGroupLoadingFromRepositoryVer2Exception extends ExternalGroupInitializeException {
    public ExternalGroupLoadingFromRepositoryVer2Exception(Exception e, Context context) {
        super(e);
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0181), e.getMessage());
    }
}
