/*
 * Shows a form control whose value is a base64 string holding a fingerprint image, drawn with an
 * optional background, caption text and border. The constructor reads every property from the
 * control's format attributes, then lays out the caption, then decodes the image, and later
 * setValue calls decode it again. drawControl paints the background, text, image (or a failure
 * rectangle) and border in that order, reading the flags and the decoded image held in fields.
 * writeTempSaveFile writes the current state back under the same attribute keys that
 * initializeProperty reads.
 */
package kr.co.welnonor.eform.document.control.external;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

import org.apache.log4j.Logger;

/**
 * Carries border, text, parameter, required-input, script and transform behaviour through the
 * listed interfaces, and most overrides below only read or write one field.
 */
public class FingerPrintScaner extends AbstractViewControl implements IContainBorder, IDrawText, IParameterField, IRequiredInput, IScriptField, ITransformField {

	/**
	 * Used only when decoding the fingerprint image fails.
	 */
	private static Logger Log = Logger.getLogger(FingerPrintScaner.class);

	/**
	 * Base64 text of the fingerprint image. Null or empty means there is no image to draw, and
	 * also an empty required input.
	 */
	private String _value = "";

	/**
	 * These initializers run after the superclass constructor returns, and initializeProperty then
	 * replaces each one, so after construction the values come from the format attributes.
	 */
	private Font _font = new Font("나눔고딕", new Length(10f)); // 글꼴, 기본값 : 나눔고딕, 10
	private Color2 _foreColor = new Color2(0, 0, 0, 0); // 글자색
	private Color2 _backgroundColor = new Color2(0, 0, 0, 0); // 배경색
	private boolean _backgroundColorVisible = false; // 배경색 표시
	private Color2 _borderColor = new Color2(0, 0, 0, 0); // 테두리색
	private LineDashStyle _borderDashStyle = LineDashStyle.Solid; // 테두리 스타일
	private Length _borderWidth = new Length(0f); // 테두리 너비
	private boolean _borderVisible = false; // 테두리 표시
	private String _text = ""; // 표시 글자
	private boolean _textVisible = true; // 글자 표시
	private VerticalAlign _verticalAlign = VerticalAlign.Middle; // 세로 정렬
	private HorizontalAlign _horizontalAlign = HorizontalAlign.Center; // 가로 정렬
	private int _popupExpandRate = -1; // 팝업창 확대 레벨
	private Size _popupSize = new Size(500f, 500f); // 팝업창 크기
	private String _changeControlsValueByCondition = ""; // 조건에 따라 컨트롤값 변경
	private boolean _globalParameterValueSync = false;
	private String _transformField = ""; // 변환 위치 필드
	private String _parameterField = ""; // 파라미터 필드
	private String _dataField = ""; // 데이터필드
	private boolean _isSaveData = true; // 데이터 저장 유무
	private boolean _requiredInput = false; // 필수 입력
	private String _requiredErrorMessage = ""; // 필수 입력 오류 메시지
	private boolean _excludeBackgroundColor = false; // 배경색 미적용
	private boolean _excludeBackgroundColorOnFingerprint = false; // 배경색 미적용(지문인식)
	private int _inputControlOrder = 0; // 입력 순서
	private String _scriptField = ""; // 스크립트 필드

	/**
	 * Stays null when the value is empty or decoding failed, so drawFingerprint must check it
	 * before drawing.
	 */
	private ImageData _imageData; // 지문 이미지
	/**
	 * Set only when decoding threw. drawControl then draws the failure rectangle in place of the
	 * image.
	 */
	private boolean _loadFail = false;

	/**
	 * Cached caption layout, rebuilt by drawText whenever it is null or marked dirty.
	 */
	private TextInfo _textInfo;

	
	/**
	 * The order matters. The text layout reads _font, _text and the alignments, and the image
	 * decode reads _value, so initializeProperty has to run first.
	 */
	public FingerPrintScaner(Context context, FormatControl formatControl, AbstractSectionContainingControl section, AbstractControl parentToolbar) {
		super(context, formatControl, section, parentToolbar);

		initializeProperty();

		initializeTextInfo();

		initializeFingerPrintScanerImage();
	}

	/**
	 * 프로퍼티 초기화
	 */
	private void initializeProperty() {

		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		// No null check here. initializeFingerPrintScanerImage accepts a null value and treats it
		// as no image.
		_value = formatControl.getAttribute("value");
		_font = typeConverter.stringToFont(formatControl.getAttribute("font"));
		_foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
		_backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
		_backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
		_borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
		_borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
		_borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
		_borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
		_text = formatControl.getAttribute("text");
		_textVisible = typeConverter.stringToBoolean(formatControl.getAttribute("text-visible"));
		_verticalAlign = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
		_horizontalAlign = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
		_popupExpandRate = typeConverter.stringToInteger(formatControl.getAttribute("popup-expand-rate"));
		_popupSize = typeConverter.stringToSize(formatControl.getAttribute("popup-size"));
		_changeControlsValueByCondition = formatControl.getAttribute("change-controls-value-by-condition");
		_globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
		// These four string fields fall back to an empty string, so their getters return "" rather
		// than null until a setter stores something else.
		_parameterField = formatControl.getAttribute("parameter-field") != null ? formatControl.getAttribute("parameter-field") : "";
		_dataField = formatControl.getAttribute("data-field") != null ? formatControl.getAttribute("data-field") : "";
		_transformField = formatControl.getAttribute("transform-field") != null ? formatControl.getAttribute("transform-field") : "";
		_isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));
		_requiredInput = typeConverter.stringToBoolean(formatControl.getAttribute("required-input"));
		_requiredErrorMessage = formatControl.getAttribute("required-error-message");
		_excludeBackgroundColor = typeConverter.stringToBoolean(formatControl.getAttribute("exclude-background-color"));
		_excludeBackgroundColorOnFingerprint = typeConverter.stringToBoolean(formatControl.getAttribute("exclude-background-color-on-fingerprint"));
		// A missing order is passed to the converter as "0", so the field starts at zero.
		_inputControlOrder = typeConverter.stringToInteger(formatControl.getAttribute("input-control-order") != null ? formatControl.getAttribute("input-control-order") : "0");
		_scriptField = formatControl.getAttribute("script-field") != null ? formatControl.getAttribute("script-field") : "";
	}

	/**
	 * TextInfo 초기화
	 */
	private void initializeTextInfo() {

		// A fresh TextInfo is built on every call, which discards the old layout. drawText relies
		// on this when the cached one is dirty.
		_textInfo = new TextInfo(getContext());
		_textInfo.setMargin(getMargin());
		_textInfo.setSize(getSize());
		_textInfo.setStartLocation(getStartLocation());
		_textInfo.setFont(_font);
		_textInfo.setForeColor(_foreColor);
		_textInfo.setText(_text);
		_textInfo.setHorizontalAlign(_horizontalAlign);
		_textInfo.setVerticalAlign(_verticalAlign);
		// The layout is fixed: no line or character spacing, no auto-shrink, no word wrap,
		// multiline text type.
		_textInfo.setLineSpacing(new DeciMillimeter(0f));
		_textInfo.setCharacterSpacing(new DeciMillimeter(0f));
		_textInfo.setAutoShrink(false);
		_textInfo.setWordWrap(false);
		_textInfo.setTextType(TextType.Multiline);
		// calculate has to come after every setter, because it lays out the text from the values
		// set above.
		_textInfo.calculate();
	}
	
	/**
	 * 지문인식기 이미지 초기화
	 */
	private void initializeFingerPrintScanerImage() {

		// Cleared first, so an empty value or a failed decode never leaves the previous image or
		// failure flag in place.
		_imageData = null;
		_loadFail = false;

		// An empty or null value is not a failure. No image is drawn and _loadFail stays false.
		if(_value == null || _value.equals("")) {
			return;
		}
		
		try {
			// The decoded bytes are fitted to the control's size and margin with the Zoom display
			// mode.
			_imageData = ImageDecoder.createImageData(ImageDecoder.decodeBase64(_value), ImageDisplayMode.Zoom, getSize(), getMargin());
		} catch (Exception e) {
			// Any exception, including a malformed base64 string, lands here. _imageData then
			// stays null and drawControl shows the failure rectangle.
			_loadFail = true;
			Log.error("initializeDefaultFingerPrintScanerImage  control Id  : " + getId());
			Log.error("initializeDefaultFingerPrintScanerImage 기본 이미지 생성되지 않음  : " + e.getMessage());
			// Only the length of the string is logged, not its content.
			Log.error("initializeDefaultFingerPrintScanerImage 기본 이미지 생성되지 않음  base64 length : [" + _value.length() + "]");
		}
	}

	@Override
	public void drawControl(DrawingCanvas g, DrawingType drawingType) {

		// Background first, so the text and the image paint over it. The border is drawn last so
		// it stays on top.
		drawBackground(g, drawingType);
		drawText(g);
		// A failed decode replaces the image area with a failure rectangle, whatever the drawing
		// type.
		if(_loadFail) {
			drawLoadFailRect(g);
		} else {
			drawFingerprint(g, drawingType);
		}
		if (_borderVisible) {
			drawBorder(g, _borderDashStyle, _borderColor, _borderWidth);
		}
	}

	/**
	 * 지문인식 이미지 그리기
	 * @param g
	 * @param drawingType
	 */
	private void drawFingerprint(DrawingCanvas g, DrawingType drawingType) {

		// In the Viewer, when values are hidden during editing, only the image is skipped. The
		// background and text are still drawn.
		if(getValueHideOnEditing() && drawingType == DrawingType.Viewer) {
			return;
		}

		if(_imageData != null) {
			g.drawImage(_imageData, getStartLocation(), getSize(), getMargin());
		}
	}
	
	/**
	 * 배경 그리기
	 * @param g
	 * @param drawingType
	 */
	private void drawBackground(DrawingCanvas g, DrawingType drawingType) {

		// Three gates in a row. For example, with the background visible, exclusion-on-fingerprint
		// set and value "abc", nothing is filled. With value "" the check moves on to the next
		// gate.
		if(!_backgroundColorVisible) {
			return;
		}
		
		if(_excludeBackgroundColorOnFingerprint) {
			if(_value != null && !_value.equals("")) {
				return;
			}
		}
		
		// When this is set, the background is filled only for the Viewer drawing type and skipped
		// for every other type.
		if(_excludeBackgroundColor) {
			if(drawingType != DrawingType.Viewer) {
				return;
			}
		}
		
		g.drawFillRect(getStartLocation(), getEndLocation(), _backgroundColor);
	}

	/**
	 * 글 그리기
	 * 
	 * @param g
	 */
	private void drawText(DrawingCanvas g) {

		if (_textVisible) {
			// refreshTextInfo only marks the layout dirty. The rebuild happens here on the next
			// draw, and it picks up the current font, colour, text and alignment.
			if(_textInfo == null || _textInfo.isDirty()) {
				initializeTextInfo();
			}
			// Text is clipped to the control's clipping rectangle, so long captions do not spill
			// outside it.
			g.drawText(_textInfo, getClippingRect());
		}
	}

	@Override
	public void refreshTextInfo() {
		// Only flags the layout. No work is done until drawText runs.
		if(_textInfo != null) {
			_textInfo.setDirty(true);
		}
	}

	@Override
	public String getValue() {
		return _value;
	}

	@Override
	public void setValue(String value) {
		// Only stores the string. It does not decode the image, update the required-input error,
		// or run condition rules.
		this._value = value;
	}

	/**
	 * Applies a new fingerprint value. A repeat of the current value clears dynamicChange, so no
	 * condition rules or broadcast run. When dynamicChange stays true, this method rebuilds the
	 * image and then runs the condition rules.
	 */
	@Override
	public void setValue(String value, boolean dynamicChange, boolean isProtectingUserEntryValue) {
		// Recorded before anything else, so the steps below run with the caller's protection flag
		// already set.
		setIsProtectingUserEntryValue(isProtectingUserEntryValue);

		// If the old value is null, any new value counts as a change, because only an equal
		// non-null value clears dynamicChange. For example, old "A" and new "A" with dynamicChange
		// true gives false: the image is decoded again, but no rules run and nothing is broadcast.
		if (_value != null) {
			if (_value.equals(value)) {
				// 기존값과 변경되는 값이 같다면 동적으로 변경하지 않음
				dynamicChange = false;
			}
		}

		_value = value;

		// Runs after the new value is stored, so the required-input error reflects the new value.
		refreshRequiredInputCheckError();

		// The image is rebuilt in both branches. With dynamicChange true, it is rebuilt before the
		// condition rules run.
		if (dynamicChange) {
			initializeFingerPrintScanerImage();
			execDynamicChangeProperties(_changeControlsValueByCondition);
		} else {
			initializeFingerPrintScanerImage();
		}

		// Global parameter sync needs both the protection flag and the sync setting. It sends the
		// value just stored under the parameter field, and it can still run when dynamicChange was
		// cleared.
		if (isProtectingUserEntryValue) {
			if (_globalParameterValueSync) {
				execGlobalParameterValueSync(_parameterField, _value);
			}
		}

		// The broadcast comes last, after the image rebuild, the condition rules and the global
		// sync.
		if (dynamicChange) {
			broadcastChangedControlsValueToRepeatSection(_value);
		}
	}

	@Override
	public void setValueToRepeatSection(String value) {
		// Always marks the value as user-protected, whatever state the caller had.
		setIsProtectingUserEntryValue(true);

		// Decodes only when the value actually differs. Unlike setValue with dynamicChange, this
		// path runs no condition rules and sends no broadcast.
		if (_value == null || !_value.equals(value)) {
			this._value = value;
			initializeFingerPrintScanerImage();
		}

		// Runs even when the value did not change, so the error state is refreshed on every
		// repeat-section update.
		refreshRequiredInputCheckError();
	}

	@Override
	public void setBorderVisible(boolean visible) {
		this._borderVisible = visible;
	}

	@Override
	public boolean getBorderVisible() {
		return _borderVisible;
	}

	@Override
	public Color2 getBorderColor() {
		return _borderColor;
	}

	@Override
	public void setBorderColor(Color2 color) {
		this._borderColor = color;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return _borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle lineDashStyle) {
		this._borderDashStyle = lineDashStyle;
	}

	@Override
	public Length getBorderWidth() {
		return _borderWidth;
	}

	@Override
	public void setBorderWidth(Length width) {
		this._borderWidth = width;
	}

	@Override
	public String getTransformField() {
		return _transformField;
	}

	@Override
	public void setTransformField(String transformField) {
		this._transformField = transformField;
	}

	@Override
	public String getDataField() {
		return _dataField;
	}

	@Override
	public void setDataField(String dataField) {
		this._dataField = dataField;
	}

	@Override
	public boolean getIsSaveData() {
		return _isSaveData;
	}

	@Override
	public void setIsSaveData(boolean isSaveData) {
		this._isSaveData = isSaveData;
	}

	@Override
	public String getParameterField() {
		return _parameterField;
	}

	@Override
	public void setParameterField(String parameterField) {
		this._parameterField = parameterField;
	}

	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		_globalParameterValueSync = globalParameterValueSync;
	}

	@Override
	public boolean getGlobalParameterValueSync() {
		return _globalParameterValueSync;
	}

	/**
	 * A new font reaches the drawn caption only once drawText rebuilds the layout, which happens
	 * after refreshTextInfo marks it dirty.
	 */
	@Override
	public void setFont(Font font) {
		this._font = font;
	}

	@Override
	public Font getFont() {
		return _font;
	}

	@Override
	public void setForeColor(Color2 color) {
		this._foreColor = color;
	}

	@Override
	public Color2 getForeColor() {
		return this._foreColor;
	}

	@Override
	public boolean getRequiredInput() {
		return _requiredInput;
	}

	@Override
	public void setRequiredInput(boolean requiredInput) {
		this._requiredInput = requiredInput;
	}

	@Override
	public String getRequiredErrorMessage() {
		return _requiredErrorMessage;
	}

	@Override
	public void setRequiredErrorMessage(String requiredErrorMessage) {
		this._requiredErrorMessage = requiredErrorMessage;
	}

	@Override
	public boolean isInput() {
		// A control that is not required always counts as filled.
		if (!_requiredInput) {
			return true;
		}
		// When input is not available, the control also counts as filled, even with an empty
		// value.
		if (!isInputAvailable()) {
			return true;
		}
		if (_value == null) {
			return false;
		}
		// Whitespace counts as empty. For example, a required and available control with value "
		// " returns false.
		if (_value.trim().equals("")) {
			return false;
		}

		return true;
	}

	/**
	 * Not declared through any of the listed interfaces. It is stored and written to the temp-save
	 * map under input-control-order.
	 */
	public void setInputControlOrder(int inputControlOrder) {
		this._inputControlOrder = inputControlOrder;
	}

	public int getInputControlOrder() {
		return _inputControlOrder;
	}

	@Override
	public String getScriptField() {
		return _scriptField;
	}

	@Override
	public void setScriptField(String scriptField) {
		this._scriptField = scriptField;
	}

	public VerticalAlign getVerticalAlign() {
		return _verticalAlign;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this._verticalAlign = verticalAlign;
	}

	public HorizontalAlign getHorizontalAlign() {
		return _horizontalAlign;
	}

	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this._horizontalAlign = horizontalAlign;
	}

	public Color2 getBackgroundColor() {
		return _backgroundColor;
	}

	public void setBackgroundColor(Color2 backgroundColor) {
		this._backgroundColor = backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return _backgroundColorVisible;
	}

	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this._backgroundColorVisible = backgroundColorVisible;
	}

	public String getChangeControlsValueByCondition() {
		return _changeControlsValueByCondition;
	}

	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		this._changeControlsValueByCondition = changeControlsValueByCondition;
	}

	public String getText() {
		return _text;
	}

	/**
	 * As with the font, the new caption appears only after the layout is rebuilt on a dirty draw.
	 */
	public void setText(String text) {
		this._text = text;
	}

	public boolean getTextVisible() {
		return _textVisible;
	}

	public void setTextVisible(boolean textVisible) {
		this._textVisible = textVisible;
	}

	public int getPopupExpandRate() {
		return _popupExpandRate;
	}

	public void setPopupExpandRate(int popupExpandRate) {
		this._popupExpandRate = popupExpandRate;
	}

	public Size getPopupSize() {
		return _popupSize;
	}

	public void setPopupSize(Size popupSize) {
		this._popupSize = popupSize;
	}

	public boolean getExcludeBackgroundColor() {
		return _excludeBackgroundColor;
	}

	public void setExcludeBackgroundColor(boolean excludeBackgroundColor) {
		this._excludeBackgroundColor = excludeBackgroundColor;
	}
	
	public boolean getExcludeBackgroundColorOnFingerprint() {
		return _excludeBackgroundColorOnFingerprint;
	}

	public void setExcludeBackgroundColorOnFingerprint(boolean excludeBackgroundColorOnFingerprint) {
		this._excludeBackgroundColorOnFingerprint = excludeBackgroundColorOnFingerprint;
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {

		TypeConverter typeConverter = getTypeConverter();

		// Starts from the superclass's attribute map, then adds this control's properties under
		// the same keys that initializeProperty reads.
		HashMap<String, String> map = super.getAttributesStringMapOnTempSave();
		// Only the base64 string is saved, not the decoded image. The image can be decoded again
		// from this string.
		map.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
		map.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
		map.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
		map.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
		map.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
		map.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
		map.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
		map.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
		map.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
		map.put("text", typeConverter.fieldValueConvertToString(String.class, _text));
		map.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, _textVisible));
		map.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
		map.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
		map.put("popup-expand-rate", typeConverter.fieldValueConvertToString(int.class, _popupExpandRate));
		map.put("popup-size", typeConverter.fieldValueConvertToString(Size.class, _popupSize));
		map.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
		map.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
		map.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
		map.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
		map.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
		map.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
		map.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
		map.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
		map.put("exclude-background-color", typeConverter.fieldValueConvertToString(boolean.class, _excludeBackgroundColor));
		map.put("exclude-background-color-on-fingerprint", typeConverter.fieldValueConvertToString(boolean.class, _excludeBackgroundColorOnFingerprint));
		map.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
		map.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));

		// The element is written under the tag name of the format control's type, with every
		// attribute collected in the map.
		writer.writeElement(getFormatControl().getType().getTagName(), map);
	}
}
