/*
 * Holds the appearance and data-binding properties shared by label controls. It reads each
 * property from the control's format attributes at construction and writes them back as a string
 * map for temporary saves. Each subclass chooses the text and the layout mode through the abstract
 * initializeTextInfo, which must call the protected overload to build the TextInfo. drawControl
 * paints the optional background, then the text, then the optional border. The TextInfo is rebuilt
 * lazily whenever it is missing or invalid. The three-argument setValue and
 * setValueToRepeatSection refresh the cached layout when the value changes, and the three-argument
 * setValue can also push the value to a global parameter.
 */
package kr.co.welnonor.eform.document.control.label;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ISystemField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TypeConverter;

public abstract class AbstractLabel extends AbstractViewControl implements IContainBorder, IDataField, IDrawText, IParameterField, IScriptField, ISystemField, ITransformField
{
	/**
	 * Text layout that drawText hands to the canvas. It stays null until the protected
	 * initializeTextInfo overload builds it, and drawText asks the subclass to rebuild it when it
	 * is null or reports itself invalid.
	 */
	private TextInfo _textInfo;

	/**
	 * Raw label value. It is taken from the "value" attribute at construction, or set to an empty
	 * string when that attribute is absent.
	 */
	private String _value = "";

	private VerticalAlign _verticalAlign = VerticalAlign.Middle;

	public VerticalAlign getVerticalAlign() { return _verticalAlign; }
	public void setVerticalAlign(VerticalAlign value) {  _verticalAlign = value; }

	private HorizontalAlign _horizontalAlign = HorizontalAlign.Left;

	public HorizontalAlign getHorizontalAlign() { return _horizontalAlign; }
	public void setHorizontalAlign(HorizontalAlign value) { _horizontalAlign = value; }

	/**
	 * The initial values of the property fields below are replaced in the constructor, because
	 * initializeProperty assigns each of them from a format attribute. What a missing attribute
	 * yields is up to TypeConverter, except where initializeProperty supplies its own fallback
	 * string.
	 */
	private Color2 _backgroundColor = new Color2(0, 0, 0, 0);

	public Color2 getBackgroundColor() { return _backgroundColor; }
	public void setBackgroundColor(Color2 value) { _backgroundColor = value; }

	private boolean _backgroundColorVisible = false;

	public boolean getBackgroundColorVisible() { return _backgroundColorVisible; }
	public void setBackgroundColorVisible(boolean value) { _backgroundColorVisible = value; }

	private Color2 _borderColor = new Color2(0, 0, 0, 0);
	private LineDashStyle _borderDashStyle = LineDashStyle.Solid;

	private Length _borderWidth = new Length(0.0F);
	private boolean _borderVisible = false;
	/**
	 * Default font, replaced by the converted "font" attribute during construction.
	 */
	private Font _font = new Font("나눔고딕", new Length(10.0F));
	private Color2 _foreColor = new Color2(0, 0, 0, 0);
	private DeciMillimeter _lettersSpace = new DeciMillimeter(0.0F);
	public DeciMillimeter getLettersSpace() { return _lettersSpace; }

	public void setLettersSpace(DeciMillimeter value) { _lettersSpace = value; }

	private boolean _autoFont = false;
	public boolean getAutoFont() { return _autoFont; }

	public void setAutoFont(boolean value) { _autoFont = value; }

	/**
	 * When true, the three-argument setValue called with isProtectValue set also forwards the
	 * value to the global parameter named by _parameterField.
	 */
	private boolean _globalParameterValueSync = false;
	/**
	 * Copied into the TextInfo on each build. It stays on by default, because initializeProperty
	 * substitutes "True" when the attribute is absent.
	 */
	private boolean _useFixedTextSpace = true;
	public boolean getUseFixedTextSpace() { return _useFixedTextSpace; }

	public void setUseFixedTextSpace(boolean value) { _useFixedTextSpace = value; }

	private boolean _isSaveData = true;
	private String _parameterField = "";
	private SystemFieldType _systemField = SystemFieldType.None;
	private String _dataField = "";
	private String _transformField = "";
	private String _scriptField = "";

	/**
	 * Subclass hook that must build _textInfo by calling the protected overload with its own text
	 * type and text. Each subclass shown here calls it at the end of its constructor, after
	 * reading its own attributes, and drawText calls it again whenever the layout is missing or
	 * invalid.
	 */
	protected abstract void initializeTextInfo();
	/**
	 * The base constructor runs before any subclass field is set. For that reason, shared
	 * attributes are read here and the text layout is built later, in the subclass constructor.
	 */
	public AbstractLabel(Context context, FormatControl formatControl, AbstractSectionContainingControl container, AbstractControl parent)
	{
		super(context, formatControl, container, parent);
		initializeProperty();
	}

	/**
	 * Attributes with a string value fall back to an empty string when absent. The system field
	 * falls back to "None", letters-space to "0" and use-fixed-text-space to "True". Every other
	 * absent attribute reaches its converter as null.
	 */
	private void initializeProperty() {
		TypeConverter typeConverter = this.getTypeConverter();
		FormatControl labelFormat = this.getFormatControl();

		_value = labelFormat.getAttribute("value") != null ? labelFormat.getAttribute("value") : "";

		_verticalAlign = typeConverter.stringToVerticalAlign(labelFormat.getAttribute("vertical-align"));
		_horizontalAlign = typeConverter.stringToHorizontalAlign(labelFormat.getAttribute("horizontal-align"));
		_backgroundColor = typeConverter.stringToColor(labelFormat.getAttribute("background-color"));
		_backgroundColorVisible = typeConverter.stringToBoolean(labelFormat.getAttribute("background-color-visible"));
		_borderColor = typeConverter.stringToColor(labelFormat.getAttribute("border-color"));
		_borderDashStyle = typeConverter.stringToLineDashStyle(labelFormat.getAttribute("border-dash-style"));
		_borderWidth = typeConverter.stringToPoint(labelFormat.getAttribute("border-width"));
		_borderVisible = typeConverter.stringToBoolean(labelFormat.getAttribute("border-visible"));
		_font = typeConverter.stringToFont(labelFormat.getAttribute("font"));
		_foreColor = typeConverter.stringToColor(labelFormat.getAttribute("fore-color"));
		String letterSpaceString = labelFormat.getAttribute("letters-space") != null ? labelFormat.getAttribute("letters-space") : "0";
		_lettersSpace = typeConverter.stringToDeciMillimeter(letterSpaceString);
		_autoFont = typeConverter.stringToBoolean(labelFormat.getAttribute("auto-font"));
		_globalParameterValueSync = typeConverter.stringToBoolean(labelFormat.getAttribute("global-parameter-value-sync"));
		// A missing attribute reads as "True", which keeps fixed text spacing on, matching the
		// field's initial value.
		String useFixedTextSpace = labelFormat.getAttribute("use-fixed-text-space") == null ? "True" : labelFormat.getAttribute("use-fixed-text-space");
		_useFixedTextSpace = typeConverter.stringToBoolean(useFixedTextSpace);
		_isSaveData = typeConverter.stringToBoolean(labelFormat.getAttribute("is-save-data"));
		_parameterField = labelFormat.getAttribute("parameter-field") != null ? labelFormat.getAttribute("parameter-field") : "";
		// A missing system-field is converted from "None", so it lines up with the
		// SystemFieldType.None initial value.
		_systemField = typeConverter.stringToSystemFieldType(labelFormat.getAttribute("system-field") != null ? labelFormat.getAttribute("system-field") : "None");
		_dataField = labelFormat.getAttribute("data-field") != null ? labelFormat.getAttribute("data-field") : "";
		_transformField = labelFormat.getAttribute("transform-field") != null ? labelFormat.getAttribute("transform-field") : "";
		_scriptField = labelFormat.getAttribute("script-field") != null ? labelFormat.getAttribute("script-field") : "";
	}

	/**
	 * Replaces any earlier TextInfo with a new one. The new object is configured from the current
	 * fields, plus the text type, word wrapping, line spacing and text chosen by the subclass.
	 * build() is called only after every setter, so it sees the full configuration. Fields changed
	 * later reach the layout only when this runs again.
	 */
	protected void initializeTextInfo(TextType textType, boolean wordBreak, DeciMillimeter linesSpace, String text) {

		_textInfo = new TextInfo(this.getContext());
		_textInfo.setUseFixedTextSpace(_useFixedTextSpace);
		_textInfo.setMargin(getMargin());
		_textInfo.setSize(getSize());
		_textInfo.setStartLocation(this.getStartLocation());
		_textInfo.setFont(_font);
		_textInfo.setForeColor(_foreColor);
		_textInfo.setText(text);
		_textInfo.setHorizontalAlign(_horizontalAlign);
		_textInfo.setVerticalAlign(_verticalAlign);
		_textInfo.setLettersSpace(_lettersSpace);
		_textInfo.setLinesSpace(linesSpace);
		_textInfo.setAutoFont(_autoFont);
		_textInfo.setWordBreak(wordBreak);
		_textInfo.setTextType(textType);
		_textInfo.build();
	}

	/**
	 * The background is drawn first so the text lands on top of it, and the border is drawn last
	 * so it sits over both.
	 */
	@Override
	public void drawControl(DrawingCanvas drawingCanvas, DrawingType drawingType) {
		if (_backgroundColorVisible) {
			this.drawBackground(drawingCanvas, _backgroundColor);
		}

		drawText(drawingCanvas, drawingType);
		if (_borderVisible) {
			this.drawBorder(drawingCanvas, _borderDashStyle, _borderColor, _borderWidth);
		}
	}

	/**
	 * In Viewer drawing with getValueHideOnEditing set, the text is skipped but drawControl still
	 * paints the background and border.
	 */
	private void drawText(DrawingCanvas drawingCanvas, DrawingType drawingType) {

		if (this.getValueHideOnEditing() && drawingType == DrawingType.Viewer) {
			return;
		}

		// Lazy rebuild: the subclass hook builds a fresh layout from the current value and
		// properties before the text is drawn.
		if (_textInfo == null || _textInfo.isInvalid()) {
			this.initializeTextInfo();
		}

		drawingCanvas.drawText(_textInfo, this.getClippingRect());
	}

	/**
	 * Does nothing before the first build, because there is no layout to refresh yet.
	 */
	@Override
	public void refreshTextInfo() {
		if (_textInfo != null) {
			_textInfo.refresh(true);
		}
	}

	@Override
	public String getValue() {
		return _value;
	}

	/**
	 * Assigns the value directly. Unlike the three-argument overload, it does not call
	 * refreshTextInfo, does not change the protection flag and does not sync the global parameter.
	 */
	@Override
	public void setValue(String value) {
		_value = value;
	}

	/**
	 * The protection flag is recorded before anything else. The layout is refreshed only when the
	 * value really changes, and a null current value counts as a change. The global sync does not
	 * depend on a change: with _value "A", sync enabled and setValue("A", b, true), there is no
	 * refresh, yet execGlobalParameterValueSync(_parameterField, "A") still runs.
	 */
	@Override
	public void setValue(String value, boolean b, boolean isProtectValue) {
		this.setIsProtectingUserEntryValue(isProtectValue);

		if (_value == null || !_value.equals(value))
		{
			_value = value;
			refreshTextInfo();
		}

		// global-parameter-value-sync가 true이면서 protectUserEntryValue일 경우 전역변수를 처리시켜줌.
		if (isProtectValue && _globalParameterValueSync) {
			this.execGlobalParameterValueSync(_parameterField, _value);
		}
	}

	/**
	 * Uses the same change check and refresh as setValue, but always marks the value as protected
	 * and never syncs a global parameter.
	 */
	@Override
	public void setValueToRepeatSection(String value) {
		this.setIsProtectingUserEntryValue(true);

		if (_value == null || !_value.equals(value))
		{
			_value = value;
			refreshTextInfo();
		}
	}

	@Override
	public void setBorderVisible(boolean value) {
		_borderVisible = value;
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
	public void setBorderColor(Color2 value) {
		_borderColor = value;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return _borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle value) {
		_borderDashStyle = value;
	}

	@Override
	public Length getBorderWidth() {
		return _borderWidth;
	}

	@Override
	public void setBorderWidth(Length value) {
		_borderWidth = value;
	}

	@Override
	public String getTransformField() {
		return _transformField;
	}

	@Override
	public void setTransformField(String value) {
		_transformField = value;
	}

	@Override
	public String getDataField() {
		return _dataField;
	}

	@Override
	public void setDataField(String value) {
		_dataField = value;
	}

	@Override
	public boolean getIsSaveData() {
		return _isSaveData;
	}
	@Override
	public void setIsSaveData(boolean value) {
		_isSaveData = value;
	}

	@Override
	public SystemFieldType getSystemField() {
		return _systemField;
	}
	@Override
	public void setSystemField(SystemFieldType value) {
		_systemField = value;
	}

	@Override
	public String getParameterField() {
		return _parameterField;
	}

	@Override
	public void setParameterField(String value) {
		_parameterField = value;
	}

	@Override
	public void setGlobalParameterValueSync(boolean value) {
		_globalParameterValueSync = value;
	}

	@Override
	public boolean getGlobalParameterValueSync() {
		return _globalParameterValueSync;
	}

	@Override
	public void setFont(Font val) {
		_font = val;
	}

	@Override
	public Font getFont() {
		return _font;
	}

	@Override
	public void setForeColor(Color2 val) {
		_foreColor = val;
	}

	@Override
	public Color2 getForeColor() {
		return _foreColor;
	}

	@Override
	public String getScriptField() {
		return _scriptField;
	}
	@Override
	public void setScriptField(String value) {
		_scriptField = value;
	}

	/**
	 * Starts from the parent class's map and adds each label property under the same attribute
	 * name that initializeProperty reads. Each value is turned into a string by TypeConverter
	 * according to its declared type.
	 */
	@Override
	protected HashMap<String, String> getAttributesStringMapOnTempSave() {

		TypeConverter typeConverter = this.getTypeConverter();
		HashMap<String, String> expressionMap = super.getAttributesStringMapOnTempSave();

		expressionMap.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
		expressionMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
		expressionMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
		expressionMap.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
		expressionMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
		expressionMap.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
		expressionMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
		expressionMap.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
		expressionMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
		expressionMap.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
		expressionMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
		expressionMap.put("letters-space", typeConverter.fieldValueConvertToString(DeciMillimeter.class, _lettersSpace));
		expressionMap.put("auto-font", typeConverter.fieldValueConvertToString(boolean.class, _autoFont));
		expressionMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
		expressionMap.put("use-fixed-text-space", typeConverter.fieldValueConvertToString(boolean.class, _useFixedTextSpace));
		expressionMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
		expressionMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
		expressionMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
		expressionMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
		expressionMap.put("system-field", typeConverter.fieldValueConvertToString(SystemFieldType.class, _systemField));
		expressionMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));

		return expressionMap;
	}
}
