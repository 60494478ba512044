/*
 * Holds a condition error whose message is supplied by the caller and stored unchanged, with no
 * localized lookup and no cause.
 */
package kr.co.welnonor.eform.viewer.exception.condition.saveerror;

import kr.co.welnonor.eform.viewer.exception.condition.ConditionException;

public class SaveErrorConditionReturnNotBooleanException extends ConditionException {
    public SaveErrorConditionReturnNotBooleanException(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
