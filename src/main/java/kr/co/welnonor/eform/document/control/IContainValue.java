/*
 * Contract for controls holding a string value, with a plain setter, a setter taking validation
 * and required-execution flags, and a separate repeat-section setter.
 */
package kr.co.welnonor.eform.document.control;

public interface IContainValue 
{
	public String getValue();

    public void setValue(String value);

    public void setValue(String value, boolean isCheckValidation, boolean executeRequired);

    public void setValueToRepeatSection(String value);

}
