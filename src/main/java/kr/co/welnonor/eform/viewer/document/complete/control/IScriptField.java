/*
 * Field linked to a named script field, which it can read and replace.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IScriptField extends IField {
	String getScriptField();
	void setScriptField(String scriptField);
}
