/*
 * Implements a form control for a fingerprint field. It holds a string value plus text, font,
 * color, border, alignment and popup settings, all read from the format control's attribute map
 * when the control is built. The constructor parses attributes first and then creates the
 * renderer, which does all drawing through the two drawControl overloads and rebuilds its image
 * data when a value change is applied. The three-argument setValue also refreshes the
 * required-input error and can trigger conditional property changes, global parameter sync and
 * repeat-section propagation. setValueInRepeatSection only updates, redraws and refreshes the
 * error, and release drops references when the control is torn down.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.fingerprint;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.fingerprint.FingerPrintScanerDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.fingerprint.FingerPrintScanerRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Each interface setting is kept in a plain field, and the getters and setters below do no
 * validation, so a setter stores the very object the caller passed in.
 */
public class FingerPrintScaner extends AbstractViewControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IDrawText, IRequiredInput {
	//region Attributes
	private boolean valueHideOnEditing = false;
	/**
	 * Starts empty and is then replaced from the value attribute; isInputValid treats both null
	 * and empty as missing input.
	 */
	private String value = "";
	private String text = "";
	private boolean textVisible = true;
	private Font font = null;
	private Color foreColor = null;
	/**
	 * These two initializers are overwritten in the constructor by initializeAttributes, whose
	 * fallbacks when the attribute is absent are Middle and Left.
	 */
	private VerticalAlign verticalAlign = VerticalAlign.Middle;
	private HorizontalAlign horizontalAlign = HorizontalAlign.Center;
	private Color backgroundColor = null;
	private boolean backgroundColorVisible = false;
	private Color borderColor = null;
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Point borderWidth = null;
	private boolean borderVisible = false;
	/**
	 * Overwritten from the popup-expand-rate attribute, which falls back to -1 when absent;
	 * popupSize falls back to 500 by 500.
	 */
	private int popupExpandRate = -1;
	private Size popupSize = null;
	/**
	 * This string is passed to executeDynamicChangeProperties whenever a value change is treated
	 * as dynamic.
	 */
	private String changeControlsValueByCondition = "";
	/**
	 * When true, values set as user entries are pushed to the global parameter named by
	 * parameterField.
	 */
	private boolean globalParameterValueSync = false;
	private String transformField = "";
	private String parameterField = "";
	private String dataField = "";
	private String scriptField = "";
	/**
	 * Defaults to true both here and in the attribute fallback.
	 */
	private boolean isSaveData = true;
	/**
	 * Combined with isInputAvailable, this decides whether an empty value makes isInputValid fail.
	 */
	private boolean requiredInput = false;
	private String requiredErrorMessage = "";
	private boolean excludeBackgroundColor = false;
	private boolean excludeBackgroundColorOnFingerprint = false;
	private int inputControlOrder = 0;

	//endregion
	//region Constructor
	public FingerPrintScaner(FormatControl control, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		// The base constructor runs first; attributes are then parsed into fields, and only
		// afterwards is the renderer created, so the renderer already exists for any later
		// drawControl or setValue call.
		super(control, parentSection, parentControl);
		initializeAttributes();
		initializeRenderer();
	}
	//endregion

	//region Methods
    @Override
    public void drawControl(AbstractCanvas in_canvas, DrawingType in_drawingType) {
        // Drawing is fully delegated to the renderer; this overload passes no scroll rectangle,
        // unlike the one further down.
        renderer.draw(in_canvas, in_drawingType);
    }

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}

	@Override
	public Point getBorderWidth() {
		return borderWidth;
	}
	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}
	@Override
	public String getDataField() {
		return dataField;
	}
	public boolean getExcludeBackgroundColor() {
		return excludeBackgroundColor;
	}
	public boolean getExcludeBackgroundColorOnFingerprint() {
		return excludeBackgroundColorOnFingerprint;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public Color getForeColor() {
		return foreColor;
	}
	@Override
	public boolean getGlobalParameterValueSync() {
		return globalParameterValueSync;
	}
	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}
	public int getInputControlOrder() {
		return inputControlOrder;
	}

	@Override
	public boolean getIsSaveData() {
		return isSaveData;
	}

	@Override
	public String getParameterField() {
		return parameterField;
	}

	public int getPopupExpandRate() {
		return popupExpandRate;
	}
	public Size getPopupSize() {
		return popupSize;
	}
	@Override
	public String getRequiredErrorMessage() {
		return requiredErrorMessage;
	}
	@Override
	public boolean getRequiredInput() {
		return requiredInput;
	}
	@Override
	public String getScriptField() {
		return scriptField;
	}
	public String getText() {
		return text;
	}
	public boolean getTextVisible() {
		return textVisible;
	}
	@Override
	public String getTransformField() {
		return transformField;
	}
	@Override
	public String getValue() {
		return value;
	}
	public boolean getValueHideOnEditing() {
		return valueHideOnEditing;
	}
	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	//region Initialization
	@Override
	protected HashMap<String, String> initializeAttributes() {
		// The base class supplies the raw attribute map, and every key below is converted with a
		// fallback string that is used when the key is absent, so each field gets a value even
		// from an empty map; the same map is then returned to the caller.
		HashMap<String, String> resultAttributes = super.initializeAttributes();
		TypeConverter typeConverter = getTypeConverter();
		// A missing margin attribute yields zero on all four sides.
		setMargin(typeConverter.convertStringToMargin(resultAttributes.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
		valueHideOnEditing = typeConverter.convertStringToBoolean(resultAttributes.get("value-hide-on-editing"), "False");
		value = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("value"), "");
		// A missing font attribute falls back to a fixed face at size 10 with Regular style.
		font = typeConverter.convertStringToFont(resultAttributes.get("font"), "{name=\ub098\ub214\uace0\ub515,size=10,style=Regular}");
		// Foreground and background both fall back to opaque white, while the border color below
		// falls back to opaque black.
		foreColor = typeConverter.convertStringToColor(resultAttributes.get("fore-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColor = typeConverter.convertStringToColor(resultAttributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = typeConverter.convertStringToBoolean(resultAttributes.get("background-color-visible"), "False");
		borderColor = typeConverter.convertStringToColor(resultAttributes.get("border-color"), "{a=255,r=0,g=0,b=0}");
		borderDashStyle = typeConverter.convertStringToLineDashStyle(resultAttributes.get("border-dash-style"), "Solid");
		// A missing border width falls back to 0.75, converted to a Point.
		borderWidth = typeConverter.convertStringToPoint(resultAttributes.get("border-width"), "0.75");
		borderVisible = typeConverter.convertStringToBoolean(resultAttributes.get("border-visible"), "False");
		text = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("text"), "");
		textVisible = typeConverter.convertStringToBoolean(resultAttributes.get("text-visible"), "True");
		verticalAlign = typeConverter.convertStringToVerticalAlign(resultAttributes.get("vertical-align"), "Middle");
		// The fallback here is Left, so a control without this attribute ends up left-aligned even
		// though the field initializer says Center.
		horizontalAlign = typeConverter.convertStringToHorizontalAlign(resultAttributes.get("horizontal-align"), "Left");
		popupExpandRate = typeConverter.convertStringToInteger(resultAttributes.get("popup-expand-rate"), "-1");
		popupSize = typeConverter.convertStringToSize(resultAttributes.get("popup-size"), "{width=500,height=500}");
		changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("change-controls-value-by-condition"), "");
		globalParameterValueSync = typeConverter.convertStringToBoolean(resultAttributes.get("global-parameter-value-sync"), "False");
		transformField = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("transform-field"), "");
		parameterField = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("parameter-field"), "");
		dataField = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("data-field"), "");
		isSaveData = typeConverter.convertStringToBoolean(resultAttributes.get("is-save-data"), "True");
		requiredInput = typeConverter.convertStringToBoolean(resultAttributes.get("required-input"), "False");
		requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("required-error-message"), "");
		excludeBackgroundColor = typeConverter.convertStringToBoolean(resultAttributes.get("exclude-background-color"), "False");
		excludeBackgroundColorOnFingerprint = typeConverter.convertStringToBoolean(resultAttributes.get("exclude-background-color-on-fingerprint"), "False");
		inputControlOrder = typeConverter.convertStringToInteger(resultAttributes.get("input-control-order"), "0");
		scriptField = typeConverter.convertStringToStringCheckValidation(resultAttributes.get("script-field"), "");
		return resultAttributes;
	}
	@Override
	protected void initializeControlDataWriter() {
		// The writer is bound to this control instance.
		controlDataWriter = new FingerPrintScanerDataWriter(this);
	}
	@Override
	protected void initializeRenderer() {
		// The renderer keeps a reference to this control; drawControl and the value setters all go
		// through it.
		renderer = new FingerPrintScanerRenderer(this);
	}
	//endregion

	@Override
	public boolean isInputValid() {
		// 입력값 필수 여부 체크
		if (requiredInput && isInputAvailable()) {
			// Fails only when input is required, the control currently accepts input, and the
			// value is null or empty; for example requiredInput true with value "" gives false,
			// while requiredInput false gives true for any value.
			if (value == null || value.equals("")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void release() {
		// The base release runs first, and then this class drops its own references.
		super.release();
		
		value = null;
		text = null;
		// Font, border width and popup size have their own release called before being nulled; the
		// other fields are simply set to null.
		font.release();
		font = null;
		foreColor = null;
		verticalAlign = null;
		horizontalAlign = null;
		backgroundColor = null;
		borderColor = null;
		borderDashStyle = null;
		if (borderWidth != null) {
			borderWidth.release();
			borderWidth = null;
		}
		if (popupSize != null) {
			popupSize.release();
			popupSize = null;
		}
		changeControlsValueByCondition = null;
		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;
		requiredErrorMessage = null;
	}
	public void setBackgroundColor(Color in_backgroundColor) {
		backgroundColor = in_backgroundColor;
	}
	public void setBackgroundColorVisible(boolean in_backgroundColorVisible) {
		backgroundColorVisible = in_backgroundColorVisible;
	}
	@Override
	public void setBorderColor(Color in_borderColor) {
		borderColor = in_borderColor;
	}
	@Override
	public void setBorderDashStyle(LineDashStyle in_borderDashStyle) {
		borderDashStyle = in_borderDashStyle;
	}
	@Override
	public void setBorderVisible(boolean in_borderVisible) {
		borderVisible = in_borderVisible;
	}
	@Override
	public void setBorderWidth(Point in_borderWidth) {
		borderWidth = in_borderWidth;
	}
	public void setChangeControlsValueByCondition(String in_changeControlsValueByCondition) {
		changeControlsValueByCondition = in_changeControlsValueByCondition;
	}
	@Override
	public void setDataField(String in_dataField) {
		dataField = in_dataField;
	}
	public void setExcludeBackgroundColor(boolean in_excludeBackgroundColor) {
		excludeBackgroundColor = in_excludeBackgroundColor;
	}
	public void setExcludeBackgroundColorOnFingerprint(boolean in_excludeBackgroundColorOnFingerprint) {
		excludeBackgroundColorOnFingerprint = in_excludeBackgroundColorOnFingerprint;
	}
	@Override
	public void setFont(Font in_font) {
		// The font is stored as given, and release later calls release on whichever font is held
		// here at that time.
		font = in_font;
	}
	@Override
	public void setForeColor(Color in_foreColor) {
		foreColor = in_foreColor;
	}
	@Override
	public void setGlobalParameterValueSync(boolean in_globalParameterValueSync) {
		globalParameterValueSync = in_globalParameterValueSync;
	}
	public void setHorizontalAlign(HorizontalAlign in_horizontalAlign) {
		horizontalAlign = in_horizontalAlign;
	}
	public void setInputControlOrder(int in_inputControlOrder) {
		inputControlOrder = in_inputControlOrder;
	}
	@Override
	public void setIsSaveData(boolean in_isSaveData) {
		isSaveData = in_isSaveData;
	}
	@Override
	public void setParameterField(String in_parameterField) {
		this.parameterField = in_parameterField;
	}
	public void setPopupExpandRate(int in_popupExpandRate) {
		popupExpandRate = in_popupExpandRate;
	}
	public void setPopupSize(Size in_popupSize) {
		popupSize = in_popupSize;
	}
	@Override
	public void setRequiredErrorMessage(String in_requiredErrorMessage) {
		requiredErrorMessage = in_requiredErrorMessage;
	}
	@Override
	public void setRequiredInput(boolean in_requiredInput) {
		requiredInput = in_requiredInput;
	}
	@Override
	public void setScriptField(String in_scriptField) {
		scriptField = in_scriptField;
	}
	public void setText(String in_text) {
		text = in_text;
	}
	public void setTextVisible(boolean in_textVisible) {
		textVisible = in_textVisible;
	}
	@Override
	public void setTransformField(String in_transformField) {
		transformField = in_transformField;
	}
	@Override
	public void setValue(String in_value) {
		// Unlike the three-argument overload, this only stores the value, without refreshing the
		// image, the required-input error or any dependent controls.
		value = in_value;
	}
	public void setValueHideOnEditing(boolean in_valueHideOnEditing) {
		valueHideOnEditing = in_valueHideOnEditing;
	}
	@Override
	public void setValueInRepeatSection(String in_value) {
		// The value is marked as protected user entry here no matter where the change came from.
		setIsProtectingUserEntryValue(true);
		// Image data is rebuilt only on a real change; setting "x" when the value is already "x"
		// skips the redraw but still refreshes the required-input error below.
		if (!value.equals(in_value)) {
			value = in_value;
			renderer.refreshImageData();
		}
		// No conditional changes, global sync or repeat-section propagation happen on this path,
		// unlike setValue with in_dynamicChange true.
		refreshRequiredInputCheckError();
	}
	public void setVerticalAlign(VerticalAlign in_verticalAlign) {
		verticalAlign = in_verticalAlign;
	}

	/**
	 * draw control
	 */
	@Override
	public void drawControl(AbstractCanvas in_canvas, DrawingType in_drawingType, RectF in_scrollRectF) {
		// Same delegation as the two-argument overload, with the scroll rectangle also handed to
		// the renderer.
		renderer.draw(in_canvas, in_drawingType, in_scrollRectF);
	}

	@Override
	public void setValue(String in_value, boolean in_dynamicChange, boolean in_userEntryControl) {
		// The user-entry flag is recorded before any other step.
		setIsProtectingUserEntryValue(in_userEntryControl);
		// an unchanged value triggers no dynamic change
		if (value != null && value.equals(in_value)) {
			in_dynamicChange = false;
		}
		// The value is assigned even when unchanged. Passing "abc" over "abc" with
		// in_dynamicChange true still refreshes the error and the image but skips
		// executeDynamicChangeProperties and applyChangedValueInRepeatSection.
		value = in_value;
		refreshRequiredInputCheckError(); // 입력값 필수 여부 체크
		// The image is rebuilt first, then a dynamic change runs the conditional changes.
		renderer.refreshImageData();
		if (in_dynamicChange)
			executeDynamicChangeProperties(changeControlsValueByCondition);
		if (in_userEntryControl && globalParameterValueSync) // 전역 파라미터 값 동기화
			synchronizeGlobalParameterValue(parameterField, value);
		if (in_dynamicChange) // 반복구간에 적용
			applyChangedValueInRepeatSection(value);
	}
	//endregion

}
