/*
 * Field bound by name to a transform field, held as a string.
 */
package kr.co.welnonor.eform.document.control;

public interface ITransformField extends IField{
	
	public String getTransformField();

    public void setTransformField(String transformField);

}
