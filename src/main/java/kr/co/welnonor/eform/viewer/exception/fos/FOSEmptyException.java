/*
 * Carries no cause and leaves tagName empty. errorMessage is the fixed text of resource
 * clip_eform_error_code_0016.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FOSEmptyException extends FOSException {

	public FOSEmptyException(Context context) {
		super();
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0016);
	}
}
