/*
 * Multi-line text label with configurable word wrapping and line spacing. Its raw value is passed
 * to the layout unformatted. The constructor reads these two attributes after the base constructor
 * has read the shared ones, and then builds the Multiline layout. writeTempSaveFile adds both
 * attributes to the base attribute map.
 */
package kr.co.welnonor.eform.document.control.label;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class TextContents extends AbstractLabel {
	/**
	 * Read from the "word-break" attribute; how a missing attribute converts is up to
	 * TypeConverter.
	 */
	private boolean _wordBreak;
	/**
	 * Read from "lines-space", which is treated as "0" when absent.
	 */
	private DeciMillimeter _linesSpace;

	/**
	 * initializeProperty must come before initializeTextInfo; otherwise _linesSpace would still be
	 * null when it is passed to the layout.
	 */
	public TextContents(Context context, FormatControl formatControl, AbstractSectionContainingControl container, AbstractControl parent)
	{
		super(context, formatControl, container, parent);

		this.initializeProperty();
		this.initializeTextInfo();
	}

	@Override
    protected void initializeTextInfo() {
        super.initializeTextInfo(TextType.Multiline, _wordBreak, _linesSpace, this.getValue());
	}

	private void initializeProperty() {
        TypeConverter typeConverter = this.getTypeConverter();
        FormatControl textContentsFormat = this.getFormatControl();

		_wordBreak = typeConverter.stringToBoolean(textContentsFormat.getAttribute("word-break"));
		String linesSpace =  textContentsFormat.getAttribute("lines-space") != null ?  textContentsFormat.getAttribute("lines-space") : "0";
		_linesSpace = typeConverter.stringToDeciMillimeter(linesSpace);
	}

	public boolean getWordBreak() { return _wordBreak; }

	/**
	 * These setters do not rebuild the layout; new values take effect the next time
	 * initializeTextInfo runs.
	 */
	public void setWordBreak(boolean value) { _wordBreak = value; }
	public DeciMillimeter getLinesSpace() { return _linesSpace; }

	public void setLinesSpace(DeciMillimeter value) { _linesSpace = value; }

	/**
	 * Writes the shared label attributes plus word-break and lines-space under the control's
	 * format node name.
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		TypeConverter typeConverter = this.getTypeConverter();
		HashMap<String, String> expressionMap = super.getAttributesStringMapOnTempSave();

		expressionMap.put("word-break", typeConverter.fieldValueConvertToString(boolean.class, _wordBreak));
		expressionMap.put("lines-space", typeConverter.fieldValueConvertToString(DeciMillimeter.class, _linesSpace));

		tempSaveWriter.write(this.getFormatControl().getNode().getName(), expressionMap);
	}
}
