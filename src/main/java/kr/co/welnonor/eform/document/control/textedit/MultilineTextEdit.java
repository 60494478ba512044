/*
 * Multi-line text input whose text info is built from the raw value together with the element's
 * word-break and line-spacing settings. The constructor marks the control as not inline, applies
 * the multi-line input limit, reads the two attributes and then builds the text info.
 * writeTempSaveFile saves both settings under the same keys so they reload.
 */
package kr.co.welnonor.eform.document.control.textedit;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class MultilineTextEdit extends AbstractTextEdit {
	/**
	 * These fields have no initializers and stay null or false until initializeProperty runs, so
	 * it must run before initializeTextInfo, which passes them on.
	 */
	private boolean _wordBreak;
	private DeciMillimeter _linesSpace;

	public MultilineTextEdit(Context context, FormatControl fc, AbstractSectionContainingControl parentSection,
			AbstractControl parentControl) {
		super(context, fc, parentSection, parentControl);

		_isInlineTextEdit = false;

		initializeTextInputLimitArea(TextInputAreaLimit.MultiLine);
		initializeProperty();
		initializeTextInfo();
		initializeInputContorlFontSize();
	}

	@Override
	protected void initializeTextInfo() {
		// Unlike the inline edit, no formatting is applied and getValue() is passed as is; the
		// setters only change the fields and do not rebuild this text info themselves.
		initializeTextInfo(TextType.Multiline, _wordBreak, _linesSpace, getValue());
	}

	private void initializeProperty() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		// A missing lines-space attribute is read as "0", giving zero spacing, while word-break is
		// passed to the converter as found.
		_linesSpace = typeConverter.stringToDeciMillimeter(formatControl.getAttribute("lines-space") != null ? formatControl
				.getAttribute("lines-space") : "0");
		_wordBreak = typeConverter.stringToBoolean(formatControl.getAttribute("word-break"));
	}

	/**
	 * 단어 줄 바꿈 설정 가져오기
	 * 
	 * @return
	 */
	public boolean getWordBreak() {
		return _wordBreak;
	}

	/**
	 * 단어 줄 바꿈 설정
	 * 
	 * @param wordBreak
	 */
	public void setWordBreak(boolean wordBreak) {
		this._wordBreak = wordBreak;
	}

	/**
	 * 줄간 간격 가져오기
	 * 
	 * @return 줄간 간격
	 */
	public DeciMillimeter getLinesSpace() {
		return _linesSpace;
	}

	/**
	 * 줄간 간격 설정
	 * 
	 * @param linesSpace 줄간 간격
	 */
	public void setLinesSpace(DeciMillimeter linesSpace) {
		this._linesSpace = linesSpace;
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		TypeConverter typeConverter = getTypeConverter();

		HashMap<String, String> attributeValues = super.getAttributesStringMapOnTempSave();
		attributeValues.put("word-break",
				typeConverter.fieldValueConvertToString(boolean.class, _wordBreak));
		attributeValues.put("lines-space",
				typeConverter.fieldValueConvertToString(DeciMillimeter.class, _linesSpace));

		tempSaveWriter.writeElement(getFormatControl().getNode().getName(), attributeValues);
	}
}
