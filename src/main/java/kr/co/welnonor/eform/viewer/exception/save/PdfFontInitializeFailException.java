/*
 * Keeps the given throwable as the cause, while the message is only the fixed resource text
 * clip_eform_error_code_0217 read from the context, without the cause's message.
 */
package kr.co.welnonor.eform.viewer.exception.save;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PdfFontInitializeFailException extends EFormException {

    public PdfFontInitializeFailException(Throwable e, Context context) {
        super(e);
        this.errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0217);
    }

}
