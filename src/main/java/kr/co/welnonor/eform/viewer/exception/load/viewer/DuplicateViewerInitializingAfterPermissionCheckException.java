/*
 * Creates an error with no cause whose errorMessage is the fixed text of resource
 * clip_eform_error_code_0186, looked up through the given Context.
 */
package kr.co.welnonor.eform.viewer.exception.load.viewer;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class DuplicateViewerInitializingAfterPermissionCheckException extends EFormException{
    public DuplicateViewerInitializingAfterPermissionCheckException(Context context){
        super();
        errorMessage = ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0186);
    }
}
