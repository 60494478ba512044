/*
 * Field bound by name to a script field, held as a string.
 */
package kr.co.welnonor.eform.document.control;

public interface IScriptField extends IField {

	public String getScriptField();

	public void setScriptField(String scriptField);

}
