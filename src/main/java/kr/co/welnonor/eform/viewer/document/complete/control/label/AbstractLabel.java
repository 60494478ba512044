package kr.co.welnonor.eform.viewer.document.complete.control.label;

import android.graphics.RectF;
import android.text.TextUtils;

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
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ISystemField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 * <code>AbstractLabel</code>
 * 레이블 객체 기능을 정의하는 클래스
 */
public abstract class AbstractLabel extends AbstractViewControl implements
    IDataField, IParameterField, ITransformField, IScriptField, ISystemField, IContainBorder,
        IDrawText {

    /**
     * These initial values are placeholders. initializeAttributes() replaces every one of them
     * from the attribute map or its default string.
     */
    protected boolean valueHideOnEditing = false; // 개체의 입력값 표시 여부를 설정하는 속성

    protected String value = ""; // 개체값을 설정하는 속성

    protected Color backgroundColor = null; // 개체 배경 색상을 설정하는 속성

    protected boolean backgroundColorVisible = false; // 개체 배경의 표시 여부를 설정하는 속성

    protected Color borderColor = null; // 개체 테두리 색상을 설정하는 속성

    protected LineDashStyle borderDashStyle = LineDashStyle.Solid; // 개체 테두리 라인 스타일을 설정하는 속성

    protected Point borderWidth = null; // 개체 테두리 두께를 설정하는 속성

    protected boolean borderVisible = false; // 개체 테두리의 표시 여부를 설정하는 속성

    protected boolean isSaveData = true; // 보고서에 입력한 데이터를 데이터 파일로 저장할지 여부를 결정하는 설정속성

    protected String transformField = ""; // 필드에 값을 변경하는 다이나믹 문자열을 설정하는 속성

    protected String parameterField = ""; // 보고서에 입력받을 파라메터의 이름을 설정하는 속성

    protected String dataField = ""; // 외부 데이터로 채워지도록 변수명을 설정하는 속성

    protected String scriptField = ""; // Script Field 설정을 등록하는 속성

    protected boolean globalParameterValueSync = false; // 값 동기화를 설정하는 속성

    protected VerticalAlign verticalAlign = VerticalAlign.Middle; // 배치방향(수직)속성

    protected HorizontalAlign horizontalAlign = HorizontalAlign.Left; // 배치방향(수평)속성

    protected Font font = null; // font

    protected Color foreColor = null; // 텍스트 색상을 설정하는 속성

    protected DeciMillimeter lettersSpace = null; // 글자 사이의 간격을 설정하는 속성

    protected boolean autoFont = false; // 화면내에 모든 문자가 표시되도록 폰트 사이즈를 자동 조정

    protected boolean useFixedTextSpace = true; // 고정 문자폭 사용

    protected SystemFieldType systemField = SystemFieldType.None; // 시스템 필드

    /**
     * Does not parse attributes itself. Subclass field initializers run only after this super call
     * returns and would overwrite anything set here, so each subclass calls initializeAttributes()
     * from its own constructor.
     */
    public AbstractLabel(FormatControl formatControl, AbstractSectionContainControl parentFormatControl, AbstractControl parent) {
        super(formatControl, parentFormatControl, parent);
    }

    /** 자동 폰트 사이즈 사용 유무 value */
    public boolean getAutoFont() {
        return autoFont;
    }

    /** 배경 색상 값 value */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /** 배경 색상 사용 유무 value */
    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    /** 테두리 색상 값 value */
    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    /** 테두리 라인 스타일 value */
    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    /** 테두리 표시 유무 value */
    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    /** 테두리 두께 값 value */
    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    /** 외부에서 입력되는 데이터소스와 연결 변수. (예: DataField="UID" 일 때 외부데이터의 UID field 와 연결) value */
    @Override
    public String getDataField() {
        return dataField;
    }

    /**
     * 컨트롤 font value. <br>
     * DefaultValue = {name=나눔고딕,size=10,style=Regular}
     */
    @Override
    public Font getFont() {
        return font;
    }

    /** 전경 색상 값 value */
    @Override
    public Color getForeColor() {
        return foreColor;
    }

    /** 레이블 컨트롤의 값 속성이 변경될 때 보고서 공유변수의 값을 동시에 변경하는 기능 여부 속성 */
    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    /**
     * 레이블(텍스트)을 어떻게 배치할 것인가를 설정하는 속성 = Alignment <br>
     * DefaultValue = Left
     */
    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    /**
     * 보고서에 입력한 데이터를 데이터 파일로 저장할지 여부를 결정하는 설정속성 = StoringData <br>
     * DefaultValue = True
     */
    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    /**
     * 설정된 글자 사이의 간격을 구하는 속성 = LettersSpace <br>
     * DefaultValue = 0
     */
    public DeciMillimeter getLettersSpace() {
        return lettersSpace;
    }

    /** 화면에 입력 받을 때 사용할 파라메터 설정 속성 value */
    @Override
    public String getParameterField() {
        return parameterField;
    }

    /** 스크립트 필드의 값 value */
    @Override
    public String getScriptField() {
        return scriptField;
    }

    /** 시스템 필드 설정 속성 = SYSTEM_FIELD_TYPE value */
    @Override
    public SystemFieldType getSystemField() {
        return systemField;
    }

    /** 변환 필드의 값 value */
    @Override
    public String getTransformField() {
        return transformField;
    }

    /** 고정 글자폭 사용 여부를 설정하는 속성 value */
    public boolean getUseFixedTextSpace() {
        return useFixedTextSpace;
    }

    /** 레이블(텍스트)값 value = Text */
    @Override
    public String getValue() {
        return value;
    }

    /** 사용자 입력값 표시 유무 value */
    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    /**
     * 레이블(텍스트)을 어떻게 배치할 것인가를 설정하는 속성 = Alignment <br>
     * DefaultValue = Middle
     */
    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    // override methods

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Base attributes are parsed first. The raw map is returned so overriding subclasses can
        // read their own keys from it. Each missing key falls back to the default string passed
        // beside it.
        HashMap<String, String> attributeMap = super.initializeAttributes();
        TypeConverter converter = getTypeConverter();

        // A missing margin gives all four sides 0.
        setMargin(converter.convertStringToMargin(attributeMap.get("margin"),
                "{left=0,top=0,right=0,bottom=0}"));
        valueHideOnEditing = converter.convertStringToBoolean(
                attributeMap.get("value-hide-on-editing"), "False");
        // The value defaults to the empty string, so the equals calls in setValue have a non-null
        // receiver until release() runs.
        value = converter.convertStringToStringCheckValidation(attributeMap.get("value"), "");
        verticalAlign = converter.convertStringToVerticalAlign(
                attributeMap.get("vertical-align"), "Middle");
        horizontalAlign = converter.convertStringToHorizontalAlign(
                attributeMap.get("horizontal-align"), "Left");

        backgroundColor = converter.convertStringToColor(attributeMap.get("background-color"),
                "{a=255,r=255,g=255,b=255}");

        backgroundColorVisible = converter.convertStringToBoolean(
                attributeMap.get("background-color-visible"), "False");

        borderColor = converter.convertStringToColor(attributeMap.get("border-color"),
                "{a=255,r=0,g=0,b=0}");
        borderDashStyle = converter.convertStringToLineDashStyle(
                attributeMap.get("border-dash-style"), "Solid");

        // A missing border width falls back to "0.75", in Point units.
        borderWidth = converter.convertStringToPoint(attributeMap.get("border-width"), "0.75");

        borderVisible = converter.convertStringToBoolean(attributeMap.get("border-visible"),
                "False");
        font = converter.convertStringToFont(attributeMap.get("font"),
                "{name=나눔고딕,size=10,style=Regular}");
        foreColor = converter.convertStringToColor(attributeMap.get("fore-color"),
                "{a=255,r=0,g=0,b=0}");
        lettersSpace = converter.convertStringToDeciMillimeter(attributeMap.get("letters-space"),
                "0");
        autoFont = converter.convertStringToBoolean(attributeMap.get("auto-font"), "False");
        globalParameterValueSync = converter.convertStringToBoolean(
                attributeMap.get("global-parameter-value-sync"), "False");
        useFixedTextSpace = converter.convertStringToBoolean(
                attributeMap.get("use-fixed-text-space"), "True");
        isSaveData = converter.convertStringToBoolean(attributeMap.get("is-save-data"), "True");
        parameterField = converter.convertStringToStringCheckValidation(
                attributeMap.get("parameter-field"), "");
        systemField = converter.convertStringToSystemFieldType(attributeMap.get("system-field"),
                "None");
        dataField = converter.convertStringToStringCheckValidation(attributeMap.get("data-field"),
                "");
        transformField = converter.convertStringToStringCheckValidation(
                attributeMap.get("transform-field"), "");
        scriptField = converter.convertStringToStringCheckValidation(
                attributeMap.get("script-field"), "");
        return attributeMap;
    }

    /**
     * The base is released first, then this level's fields. After this the control must not be
     * used again: value is null and the released fields are gone.
     */
    @Override
    public void release() {
        super.release();

        value = null;

        // The font is released before its reference is dropped. The shared font object becomes
        // unusable for any other holder.
        font.release();
        font = null;
        foreColor = null;
        verticalAlign = null;
        horizontalAlign = null;
        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;

        // borderWidth and lettersSpace can be null through their setters, so they are released
        // only when present.
        if (borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }

        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;

        if (lettersSpace != null) {
            lettersSpace.release();
            lettersSpace = null;
        }

        systemField = null;
    }

    /** 자동 폰트 사이즈 사용 유무를 설정 */
    public void setAutoFont(boolean value) {
        autoFont = value;
    }

    /**
     * @param backgroundColor 배경 색상 값을 지정.
     *        <p>
     *        <code>Default Value:</code> <code>{a=255,r=255,g=255,b=255}</code>
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    /**
     * @param borderColor 테두리 색상 값을 지정
     *        <p>
     *        <code>Default Value:</code> <code>{a=255,r=0,g=0,b=0}</code>
     */
    @Override
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * @param borderDashStyle 테두리 라인 스타일을 정의
     *        <p>
     *        <code>Default Value:</code> <code>Solid</code>
     */
    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    /**
     * @param borderVisible 테두리 표시 유무 값을 지정
     *        <p>
     *        <code>Default Value:</code> <code>False</code>
     */
    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    /**
     * @param borderWidth 테두리 두께 값을 지정
     *        <p>
     *        <code>Default Value:</code> <code>0.75</code>
     */
    @Override
    public void setBorderWidth(Point borderWidth) {
        // The reference is stored as given, so later changes to that Point show up in this
        // control.
        this.borderWidth = borderWidth;
    }

    /**
     * @param dataField 외부에서 입력되는 데이터소스와 연결 변수를 지정
     *        <p>
     *        <code>Default Value:</code> <code>""</code>
     */
    @Override
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    /**
     * @param font 컨트롤에 font 설정
     */
    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * @param foreColor 글자 색을 지정
     *        <p>
     *        <code>Default Value:</code> <code>{a=255,r=0,g=0,b=0}</code>
     */
    @Override
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    /** 레이블 컨트롤의 값 속성이 변경될 때 보고서 공유변수의 값을 동시에 변경하는 기능 여부 속성 */
    @Override
    public void setGlobalParameterValueSync(boolean value) {
        this.globalParameterValueSync = value;
    }

    /**
     * @param hAlign 레이블(텍스트)의 배치방향(수평)속성을 지정
     *        <p>
     *        <code>Default Value:</code> <code>Left(왼쪽)</code>
     */
    public void setHorizontalAlign(HorizontalAlign hAlign) {
        this.horizontalAlign = hAlign;
    }

    /** 보고서에 입력한 데이터를 데이터 파일로 저장할지 여부를 결정하는 설정속성 */
    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    /**
     * 글자 사이 간격을 설정한다.
     * @param lettersSpace 값을 지정.
     *        <p>
     *        <code>Default Value:</code> <code>0</code>
     */
    public void setLettersSpace(DeciMillimeter lettersSpace) {
        this.lettersSpace = lettersSpace;
    }

    /**
     * @param parameterField 화면에 입력 받을 때 사용할 파라메터 설정
     *        <p>
     *        <code>Default Value:</code> <code>""</code>
     */
    @Override
    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    /**
     * @param scriptField 스크립트 필드 설정 속성
     *        <p>
     *        <code>Default Value:</code> <code>""</code>
     */
    @Override
    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }

     /**
     * @param systemField 시스템 필드 설정 속성
      *        <p>
      *        <code>Default Value:</code> <code>None</code>
     */
    @Override
    public void setSystemField(SystemFieldType systemField) {
        this.systemField = systemField;
    }

    /**
     * @param transformField 변환 필드 설정 속성
     *        <p>
     *        <code>Default Value:</code> <code>""</code>
     */
    @Override
    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    /** 고정 글자폭 사용 여부를 설정하는 속성 */
    public void setUseFixedTextSpace(boolean value) {
        useFixedTextSpace = value;
    }

    /**
     * @param value 값을 지정
     *        <p>
     *        <code>Default Value:</code> <code>""</code>
     */
    @Override
    public void setValue(String value) {
        // Plain assignment. It neither refreshes the renderer's text information nor syncs the
        // global parameter, so the displayed text can lag until something refreshes it.
        this.value = value;
    }

    /** 입력 값 표시 유무 */
    public void setValueHideOnEditing(boolean value) {
        valueHideOnEditing = value;
    }

    /**
     * @param vAlign 레이블(텍스트)의 배치방향(수직)속성을 지정
     *        <p>
     *        <code>Default Value:</code> <code>Middle(가운데)</code>
     */
    public void setVerticalAlign(VerticalAlign vAlign) {
        this.verticalAlign = vAlign;
    }

    /**
     * Sets the protection flag first, so it is recorded even when the value does not change.
     * this.value may be null here, as it is after release(). A null argument differs from any
     * non-null current value and is stored. The renderer refreshes its text only on a real change.
     * The global parameter sync runs whenever protection and sync are both on, even if the value
     * was unchanged.
     */
    @Override
    public void setValue(String value, boolean isChangeableControlOrChangeTextOnly,
            boolean isProtectingUserEntryValue) {

        setIsProtectingUserEntryValue(isProtectingUserEntryValue);

        if (!TextUtils.equals(this.value, value)) {
            this.value = value;
            renderer.refreshTextInformation();
        }

        // The shared value is keyed by parameterField and receives this.value. With an unchanged
        // value, the stored value is pushed again.
        if (isProtectingUserEntryValue == true && globalParameterValueSync == true) {
            synchronizeGlobalParameterValue(parameterField, this.value);
        }
    }

    /**
     * Always marks the entry as user-protected. Unlike the three-argument setValue, it never syncs
     * the global parameter, even when globalParameterValueSync is on.
     */
    @Override
    public void setValueInRepeatSection(String value) {
        setIsProtectingUserEntryValue(true);

        if (!TextUtils.equals(this.value, value)) {
            this.value = value;
            this.renderer.refreshTextInformation();
        }
    }

    /**
     * Draws nothing at this level. Subclasses that build a renderer override both drawControl
     * methods.
     */
    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {};

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF boundOnCanvas) {};
}
