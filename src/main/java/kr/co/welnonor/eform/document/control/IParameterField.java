/*
 * Field bound by name to a parameter, with a flag that turns on syncing its value with a global
 * parameter.
 */
package kr.co.welnonor.eform.document.control;

public interface IParameterField extends IField {

	public String getParameterField();

	public void setParameterField(String parameterField);

	public boolean getGlobalParameterValueSync();

	public void setGlobalParameterValueSync(boolean globalParameterValueSync);

}
