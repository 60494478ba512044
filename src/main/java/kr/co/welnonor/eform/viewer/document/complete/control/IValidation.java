/*
 * Contract for value validation: a use flag, a conditions string and an error message configure
 * the check, checkValidation runs it, and an error flag, warning message and canvas drawing report
 * a failure.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;

public interface IValidation {
	boolean getValidationCheckUseOfValue();
	void setValidationCheckUseOfValue(boolean checkUseOfValue);

	String getValidationConditionsOfValue();
	void setValidationConditionsOfValue(String conditions);

	String getValidationErrorMessageOfValue();
	void setValidationErrorMessageOfValue(String errorMessage);

	boolean checkValidation();
	void setValidationCheckError(boolean validationError);

	void showValidationWarningMessage();
	void drawValidationError(AbstractCanvas canvas);
}
