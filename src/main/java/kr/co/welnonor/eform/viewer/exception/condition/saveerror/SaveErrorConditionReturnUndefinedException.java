/*
 * Stores a message the caller has already built in the inherited errorMessage field, with no
 * Context lookup and no cause attached.
 */
package kr.co.welnonor.eform.viewer.exception.condition.saveerror;

import kr.co.welnonor.eform.viewer.exception.condition.ConditionException;

public class SaveErrorConditionReturnUndefinedException extends ConditionException {
    public SaveErrorConditionReturnUndefinedException(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
