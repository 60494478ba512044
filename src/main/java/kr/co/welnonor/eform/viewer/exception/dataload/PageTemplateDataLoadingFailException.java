/*
 * Created with no cause; the message is the fixed localized error-code-0176 text, resolved from
 * the given Context when the exception is built.
 */
package kr.co.welnonor.eform.viewer.exception.dataload;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateDataLoadingFailException extends EFormException {
    public PageTemplateDataLoadingFailException(Context context) {
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0176);
    }
}
