/*
 * Wraps a failure raised while setting properties during a dynamic change: the exception is kept
 * as the cause, and the message names the group and key, then adds the cause's detail.
 */
package kr.co.welnonor.eform.viewer.exception.condition.dynamicchange;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.condition.ConditionException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DynamicChangePropertiesSetPropertiesExecuteException extends ConditionException {
    public DynamicChangePropertiesSetPropertiesExecuteException(Exception e, String groupId,String key, Context context) {
        super(e);
        // The template's placeholders are filled with groupId first and key second.
        errorMessage =
                String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0122), groupId, key);
        // Detail comes from the exception's own message first; the cause's message is used only
        // when that is null, and nothing is appended when there is no cause.
        if (e.getMessage() != null) {
            errorMessage += "\n" + e.getMessage();
        } else if (e.getCause() != null) {
            errorMessage += "\n" + e.getCause().getMessage();
        }
    }
}
