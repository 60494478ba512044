/*
 * Builds an error with no cause whose errorMessage is the permission dialog contents resource, not
 * a numbered error-code string like the other exceptions here.
 */
package kr.co.welnonor.eform.viewer.exception.load.viewer;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PermissionMissingException extends EFormException {

	public PermissionMissingException(Context context){
		super();
		errorMessage = ResourceConverterUtility.getStringById( context, R.string.clip_eform_dialog_permission_contents);
	}
}
