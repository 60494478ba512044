/*
 * Value validation contract. A condition string, an error message and a use flag configure it, and
 * checkValidation returns the result of the check. setValidationCheckError records the error
 * state, which drawValidationErrorBackground draws and showValidationWarningMessage reports to the
 * user.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.module.canvas.GraphicsContext;

public interface IValidation {
	
    public void setValidationCheckError(boolean isValidationCheckError);

    public void drawValidationErrorBackground(GraphicsContext gc);
    
    public String getValidationConditionsOfValue();

    public void setValidationConditionsOfValue(String validationConditionsOfValue);

    public String getValidationErrorMessageOfValue();

    public void setValidationErrorMessageOfValue(String validationErrorMessageOfValue);

    public boolean getValidationCheckUseOfValue();

    public void setValidationCheckUseOfValue(boolean validationCheckUseOfValue);

    public boolean checkValidation();

    public void showValidationWarningMessage();

}
