/*
 * Value holder that also carries a format string, culture, FormattingType and value-as-display
 * flag, and hands back the formatted value.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

public interface IValueFormatting extends IContainValue {
	String getFormat();
	void setFormat(String format);

	String getCulture();
	void setCulture(String culture);

	FormattingType getFormattingType();
	void setFormattingType(FormattingType formattingType);

	boolean getValueAsDisplay();
	void setValueAsDisplay(boolean valueAsDisplay);

	String getFormattedValue();
}
