/*
 * Accepts only an Exception, not any Throwable, as the cause; the message is the fixed resource
 * text clip_eform_error_code_0067 without the cause's message.
 */
package kr.co.welnonor.eform.viewer.exception.util;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class XmlParsingException extends EFormException {

    public XmlParsingException(Exception e, Context context) {
        super(e);
		this.errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0067);
    }
}
