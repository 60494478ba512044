/*
 * Single-line label whose displayed text is its value, optionally passed through ValueFormatter.
 * The base constructor reads the shared attributes first, then this constructor reads the
 * formatting attributes and builds the text layout. Each layout build recomputes the formatted
 * text from the current value and passes it to the base class as Inline text with word wrapping on
 * and zero line spacing. writeTempSaveFile merges the base attribute map with the formatting
 * attributes and writes it under the format node's name.
 */
package kr.co.welnonor.eform.document.control.label;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.IValueFormatting;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.FormattingType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.ValueFormatter;

public class InlineLabel extends AbstractLabel implements IValueFormatting {
	private String _format = "";
	private FormattingType _formattingType = FormattingType.None;
	/**
	 * Culture handed to ValueFormatter. It is "ko-KR" both initially and when the "culture"
	 * attribute is absent.
	 */
	private String _culture = "ko-KR";
	/**
	 * Set from "value-as-display", which is read as "False" when the attribute is absent.
	 */
	private boolean _valueAsDisplay = false;
	/**
	 * Text given to the layout: the raw value, or its formatted form. It is recomputed by
	 * initializeFormattingValue and can be overwritten by setText.
	 */
	private String _text = "";

	/**
	 * The formatting fields must be read before initializeTextInfo, because the formatted text
	 * depends on the format, the formatting type and the culture.
	 */
	public InlineLabel(Context context, FormatControl formatControl, AbstractSectionContainingControl container, AbstractControl parent)
	{
		super(context, formatControl, container, parent);

		this.initializeProperty();
		this.initializeTextInfo();
	}

	@Override
    protected void initializeTextInfo() {
		this.initializeFormattingValue();

        super.initializeTextInfo(TextType.Inline, true, new DeciMillimeter(0.0F), _text);
	}

	private void initializeProperty() {
        TypeConverter typeConverter = this.getTypeConverter();
        FormatControl labelFormat = this.getFormatControl();

		_format = labelFormat.getAttribute("format") != null ? labelFormat.getAttribute("format") : "";
		_formattingType = typeConverter.stringToFormattingType(labelFormat.getAttribute("formatting-type"));
		_culture = labelFormat.getAttribute("culture") != null ? labelFormat.getAttribute("culture") : "ko-KR";
		String valueAsDisplay = labelFormat.getAttribute("value-as-display") == null ? "False" : labelFormat.getAttribute("value-as-display");
		_valueAsDisplay = typeConverter.stringToBoolean(valueAsDisplay);
	}

	/**
	 * Formatting applies only when the format string is non-empty and the type is not None;
	 * otherwise the raw value is used. For example, a format of "" with type Custom leaves _text
	 * equal to getValue().
	 */
	private void initializeFormattingValue() {
		_text = this.getValue();
		if (!_format.isEmpty() && _formattingType != FormattingType.None) {
			_text = ValueFormatter.format(this.getValue(), _formattingType, _format, _culture);
		}
	}

	/**
	 * Runs the base refresh first and then recomputes _text. The new _text is not passed into the
	 * existing TextInfo here; it reaches the layout the next time initializeTextInfo runs.
	 */
	@Override
	public void refreshTextInfo() {
		super.refreshTextInfo();
		
		this.initializeFormattingValue();
	}

	@Override
	public String getFormattingValue() {
		return _text;
	}

	@Override
	public String getFormat() {
		return _format;
	}

	/**
	 * Setting a format also switches the type to Custom, replacing any earlier type. A later
	 * setFormattingType call can change the type again.
	 */
	@Override
	public void setFormat(String value) {
		_format = value;
		_formattingType = FormattingType.Custom;
	}

	@Override
	public FormattingType getFormattingType() {
		return _formattingType;
	}
	@Override
	public void setFormattingType(FormattingType value) {
		_formattingType = value;
	}
	@Override
	public String getCulture() {
		return _culture;
	}

	@Override
	public void setCulture(String value) {
		_culture = value;
	}
	@Override
	public boolean getValueAsDisplay() {
		return _valueAsDisplay;
	}

	@Override
	public void setValueAsDisplay(boolean value) {
		_valueAsDisplay = value;
	}
	@Override
	public String getText() {
		return _text;
	}

	@Override
	public void setText(String value) {
		_text = value;
	}

	/**
	 * Uses the base attribute map and adds the four formatting keys under the same names
	 * initializeProperty reads. The record is named after the control's format node.
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		TypeConverter typeConverter = this.getTypeConverter();
		HashMap<String, String> expressionMap = super.getAttributesStringMapOnTempSave();

		expressionMap.put("format", typeConverter.fieldValueConvertToString(String.class, _format));
		expressionMap.put("formatting-type", typeConverter.fieldValueConvertToString(FormattingType.class, _formattingType));
		expressionMap.put("culture", typeConverter.fieldValueConvertToString(String.class, _culture));
		expressionMap.put("value-as-display", typeConverter.fieldValueConvertToString(boolean.class, _valueAsDisplay));

		tempSaveWriter.write(this.getFormatControl().getNode().getName(), expressionMap);
	}
}
