/*
 * Reports a condition that could not be initialized. getMessage returns resource string 0008,
 * resolved through the Context that is passed in.
 */
package kr.co.welnonor.eform.viewer.exception.condition;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ConditionInitializeException extends ConditionException {
	
	
	    /**
	     * 초기화하지 못하는 경우 에러 메시지를 초기화한다.
	     */
	    public ConditionInitializeException(Context ctx) {
			super();
			// The message is set after super(), which leaves the default in place.
			this.errorMessage = ResourceConverterUtility.getStringById(ctx, R.string.clip_eform_error_code_0008);
		}
}
