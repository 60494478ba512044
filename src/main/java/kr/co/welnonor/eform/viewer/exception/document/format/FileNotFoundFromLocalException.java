/*
 * Wraps a caught exception under the FormatDocumentException branch. errorMessage is set to the
 * fixed text of resource clip_eform_error_code_0011, and the cause's message is left out.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FileNotFoundFromLocalException extends FormatDocumentException {

	public FileNotFoundFromLocalException(Exception e, Context context) {
		super(e);
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0011);
	}
}
