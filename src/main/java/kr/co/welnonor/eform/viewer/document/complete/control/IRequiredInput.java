/*
 * Data field that may be required: it keeps the required flag, an error flag and its message, can
 * draw and refresh that error on a canvas, and reports whether the input is valid.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;

public interface IRequiredInput extends IDataField{
	void drawRequiredError(AbstractCanvas canvas);
	void refreshRequiredInputCheckError();
	boolean isRequiredInputCheckError();
	void setRequiredInputCheckError(boolean requiredError);

	String getRequiredErrorMessage();
	void setRequiredErrorMessage(String requiredErrorMessage);

	boolean getRequiredInput();
	void setRequiredInput(boolean requiredInput);

	boolean isInputValid();
}
