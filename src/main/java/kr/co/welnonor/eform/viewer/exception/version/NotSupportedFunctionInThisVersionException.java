/*
 * Raises an EFormException with no cause, whose errorMessage formats the
 * clip_eform_error_code_0079 resource with two arguments, in this order: the designer version as
 * text, then the function name.
 */
package kr.co.welnonor.eform.viewer.exception.version;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class NotSupportedFunctionInThisVersionException extends EFormException {

	public NotSupportedFunctionInThisVersionException(String functionName, ViewerState viewerState) {
		super();

		// The Context and the type converter both come from the viewer held by viewerState.
		errorMessage = String.format(
				ResourceConverterUtility.getStringById(viewerState.getEFormViewer().getContext(), R.string.clip_eform_error_code_0079),
				viewerState.getEFormViewer().getTypeConverter().convertDesignerVersionToString(viewerState.getDesignerVersion()),
				functionName);
	}

}
