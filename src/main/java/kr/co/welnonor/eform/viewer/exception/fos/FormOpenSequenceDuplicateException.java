/*
 * Takes no cause and no tag name. errorMessage is the fixed text of resource
 * clip_eform_error_code_0061.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class FormOpenSequenceDuplicateException  extends FOSException{

	public FormOpenSequenceDuplicateException(Context context) {
		super();
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0061);
	}
}
