package kr.co.welnonor.eform.document.control.textedit;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.IValueFormatting;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.FormattingType;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.ValueFormatter;

public class InlineTextEdit extends AbstractTextEdit implements IValueFormatting {
	/**
	 * Defaults apply only until initializeProperty runs in the constructor; format, culture,
	 * value-as-display and spin-button-increment fall back to these same values when their
	 * attribute is missing.
	 */
	private boolean _numbersOnly = false;
	private String _format = "";
	private FormattingType _formattingType = FormattingType.None;
	private String _culture = "ko-KR";
	private boolean _valueAsDisplay = false;
	private int _spinButtonIncrement = 1;
	private boolean _spinButtonVisible = false;
	private String _text = "";

	/**
	 * 한줄 텍스트 입력 컨트롤 클래스 생성자
	 * 
	 * @param context
	 * @param fc
	 * @param parentSection
	 * @param parentControl
	 */
	public InlineTextEdit(Context context, FormatControl fc, AbstractSectionContainingControl parentSection,
			AbstractControl parentControl) {
		super(context, fc, parentSection, parentControl);

		_isInlineTextEdit = true;

		initializeTextInputLimitArea(TextInputAreaLimit.Inline);
		// initializeProperty must run before initializeTextInfo because the formatting step reads
		// _format, _formattingType and _culture; if the order were swapped, the empty default
		// format would leave the text raw.
		initializeProperty();
		initializeTextInfo();
		initializeInputContorlFontSize();
	}

	@Override
	protected void initializeTextInfo() {
		// _text is computed first so the base text info is built from the formatted string, with
		// word break on and zero line spacing fixed for a single line.
		initializeFormattingValue();
		initializeTextInfo(TextType.Inline, true, new DeciMillimeter(0.0f), _text);
	}

	private void initializeProperty() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		_numbersOnly = typeConverter.stringToBoolean(formatControl.getAttribute("numbers-only"));
		_format = formatControl.getAttribute("format") != null ? formatControl.getAttribute("format") : "";
		_formattingType = typeConverter.stringToFormattingType(formatControl.getAttribute("formatting-type"));
		_culture = formatControl.getAttribute("culture") != null ? formatControl.getAttribute("culture") : "ko-KR";
		// A missing value-as-display reads as False and a missing spin-button-increment as 1,
		// while numbers-only and spin-button-visible are passed to the converter as found.
		_valueAsDisplay = typeConverter
				.stringToBoolean(formatControl.getAttribute("value-as-display") == null ? "False" : formatControl
						.getAttribute("value-as-display"));
		_spinButtonVisible = typeConverter.stringToBoolean(formatControl.getAttribute("spin-button-visible"));
		_spinButtonIncrement = typeConverter
				.stringToInteger(formatControl.getAttribute("spin-button-increment") == null ? "1" : formatControl
						.getAttribute("spin-button-increment"));
	}

	/**
	 * Formatting 값 초기화
	 */
	private void initializeFormattingValue() {
		// The raw value is kept unless there is both a non-empty format and a type other than
		// None; for example, format "#,##0" with type None, or type Custom with an empty format,
		// leaves _text equal to getValue().
		_text = getValue();

		if (_format.isEmpty() == false && _formattingType != FormattingType.None) {
			_text = ValueFormatter.format(getValue(), _formattingType, _format, _culture);
		}
	}

	@Override
	public void refreshTextInfo() {
		super.refreshTextInfo();
		// Formatting runs after the base refresh, so _text ends as the freshly formatted value and
		// any earlier setText change is replaced.
		initializeFormattingValue();
	}

	/**
	 * Formatting 값 가져오기
	 */
	@Override
	public String getFormattingValue() {
		return _text;
	}

	/**
	 * Format 문자열 가져오기
	 */
	@Override
	public String getFormat() {
		return _format;
	}

	/**
	 * Format 문자열 설정
	 */
	@Override
	public void setFormat(String format) {
		// Setting a format also forces the type to Custom, so any other type needs a later
		// setFormattingType call; neither setter reformats _text until refreshTextInfo runs.
		this._format = format;
		this._formattingType = FormattingType.Custom;
	}

	/**
	 * Formatting 타입 가져오기
	 */
	@Override
	public FormattingType getFormattingType() {
		return _formattingType;
	}

	/**
	 * Formatting 타입 설정
	 */
	@Override
	public void setFormattingType(FormattingType formattingType) {
		this._formattingType = formattingType;
	}

	/**
	 * 지역 얻기
	 */
	@Override
	public String getCulture() {
		return _culture;
	}

	/**
	 * 지역 설정
	 */
	@Override
	public void setCulture(String culture) {
		this._culture = culture;
	}

	/**
	 * 표시값 출력 여부 확인
	 */
	@Override
	public boolean getValueAsDisplay() {
		return _valueAsDisplay;
	}

	/**
	 * 표시값 출력 여부 설정
	 */
	@Override
	public void setValueAsDisplay(boolean valueAsDisplay) {
		this._valueAsDisplay = valueAsDisplay;
	}

	/**
	 * 텍스트박스 텍스트 가져옴
	 * 
	 * @return
	 */
	@Override
	public String getText() {
		return _text;
	}

	/**
	 * 텍스트박스 텍스트 설정
	 */
	@Override
	public void setText(String text) {
		// The text set here lasts only until the next refreshTextInfo, which rebuilds _text from
		// getValue().
		this._text = text;
	}

	/**
	 * 숫자만 입력 여부 가져오기
	 */
	public boolean getNumbersOnly() {
		return _numbersOnly;
	}

	/**
	 * 숫자만 입력 여부 설정
	 * 
	 * @param numbersOnly
	 */
	public void setNumbersOnly(boolean numbersOnly) {
		this._numbersOnly = numbersOnly;
	}

	/**
	 * 스핀 버튼 증가치 가져오기
	 * 
	 * @return 스핀 버튼 증가치
	 */
	public int getSpinButtonIncrement() {
		return _spinButtonIncrement;
	}

	/**
	 * 스핀 버튼 증가치 설정
	 * 
	 * @param spinButtonIncrement
	 */
	public void setSpinButtonIncrement(int spinButtonIncrement) {
		this._spinButtonIncrement = spinButtonIncrement;
	}

	/**
	 * 스핀 버튼 표시 여부 가져옴
	 * 
	 * @return
	 */
	public boolean getSpinButtonVisible() {
		return _spinButtonVisible;
	}

	/**
	 * 스핀 버튼 표시 여부 설정
	 * 
	 * @param spinButtonVisible
	 */
	public void setSpinButtonVisible(boolean spinButtonVisible) {
		this._spinButtonVisible = spinButtonVisible;
	}

	/**
	 * 임시저장 파일 쓰기
	 * 
	 * @param tempSaveWriter
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		TypeConverter typeConverter = getTypeConverter();

		// Adds the seven inline-specific settings to the base attribute map under the keys
		// initializeProperty reads; _text is not saved because the constructor rebuilds it from
		// the value on load.
		HashMap<String, String> attributeValues = super.getAttributesStringMapOnTempSave();
		attributeValues.put("value-as-display",
				typeConverter.fieldValueConvertToString(boolean.class, _valueAsDisplay));
		attributeValues.put("numbers-only",
				typeConverter.fieldValueConvertToString(boolean.class, _numbersOnly));
		attributeValues.put("format", typeConverter.fieldValueConvertToString(String.class, _format));
		attributeValues.put("formatting-type",
				typeConverter.fieldValueConvertToString(FormattingType.class, _formattingType));
		attributeValues.put("culture", typeConverter.fieldValueConvertToString(String.class, _culture));
		attributeValues.put("spin-button-visible",
				typeConverter.fieldValueConvertToString(boolean.class, _spinButtonVisible));
		attributeValues.put("spin-button-increment",
				typeConverter.fieldValueConvertToString(int.class, _spinButtonIncrement));

		// writeElement emits one element with no children, unlike the table controls, which
		// bracket their child output with start and end calls.
		tempSaveWriter.writeElement(getFormatControl().getNode().getName(), attributeValues);
	}
}
