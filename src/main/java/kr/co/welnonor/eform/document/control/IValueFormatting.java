/*
 * Value holder whose shown form depends on a FormattingType, a format string and a culture string.
 * getFormattingValue returns the formatted result, while a valueAsDisplay flag and a separate text
 * sit alongside the raw value.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.type.enumtype.FormattingType;

public interface IValueFormatting extends IContainValue{
	
	public String getFormattingValue();

    public FormattingType getFormattingType();

    public void setFormattingType(FormattingType formattingType);

    public String getFormat();

    public void setFormat(String format);

    public boolean getValueAsDisplay();

    public void setValueAsDisplay(boolean valueAsDisplay);
    
    public String getCulture();

    public void setCulture(String culture);
    
    public String getText();

    public void setText(String text);

}
