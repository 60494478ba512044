/*
 * Builds a condition error whose message is the localized error-code-0007 text, looked up through
 * the given Context when the exception is created, with no cause attached.
 */
package kr.co.welnonor.eform.viewer.exception.condition.dynamicchange;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.condition.ConditionException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DynamicChangePropertiesExecuteException extends ConditionException {
    public DynamicChangePropertiesExecuteException(Context context) {
        errorMessage =
                ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007);
    }
}
