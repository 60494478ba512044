/*
 * Field tied to a named parameter, with the flag BarCode and DataMatrix read before pushing a
 * protected value to the global parameter.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IParameterField extends IField {
	String getParameterField();
	void setParameterField(String parameterField);

	public boolean getGlobalParameterValueSync();
	public void setGlobalParameterValueSync(boolean globalParameterValueSync);
}
