/*
 * Field linked to a named transform field, read and set as a string.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface ITransformField extends IField{
	String getTransformField();
	void setTransformField(String transformField);
}
