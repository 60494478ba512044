/*
 * Data field that can be marked as required. It carries the required flag, an error message, and
 * an error state. That state can be set, recomputed by refreshRequiredInputCheckError and drawn as
 * a background, alongside an isInput query.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.module.canvas.GraphicsContext;

public interface IRequiredInput extends IDataField {

	public boolean isRequiredInputCheckError();

	public void setRequiredInputCheckError(boolean isRequiredInputCheckError);

	public void refreshRequiredInputCheckError();
	public void drawRequiredErrorBackground(GraphicsContext gc);

	public boolean getRequiredInput();

	public void setRequiredInput(boolean requiredInput);

	public String getRequiredErrorMessage();

	public void setRequiredErrorMessage(String requiredErrorMessage);

	public boolean isInput();

}
