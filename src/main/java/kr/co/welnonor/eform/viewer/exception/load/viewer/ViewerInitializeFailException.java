/*
 * Wraps the cause of a failure and sets errorMessage to resource clip_eform_error_code_0039, then
 * a line break, then the cause's message.
 */
package kr.co.welnonor.eform.viewer.exception.load.viewer;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ViewerInitializeFailException extends EFormException{

    public ViewerInitializeFailException(Throwable e, Context context) {
        super(e);
        // e must not be null, since getMessage() is called on it.
        errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0039) + "\n" + e.getMessage();
    }
}
