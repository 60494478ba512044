package kr.co.welnonor.eform.viewer.document.complete.control.picker;

import android.graphics.RectF;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.DatePickerDialogConfirmEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.dialog.date.DatePickerDialog;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ISystemField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.control.IValueFormatting;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.picker.DatePickerDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.picker.DatePickerRenderer;
import kr.co.welnonor.eform.viewer.util.OutputFormatter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 * 문서에 달력 날짜 컨트롤을 표시합니다. 
 *
 */
public class DatePicker extends AbstractTouchControl
        implements IDataField, IParameterField, ITransformField, IScriptField, IValueFormatting, ISystemField, IContainBorder,
        IDrawText, IInputControl, IRequiredInput {
    /**
     * 값을 편집할 때 숨김 여부 입니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean valueHideOnEditing = false;

    /**
     * 컨트롤의 값을 지정합니다.
     */
    private String value = "";

    /**
     * 컨트롤에 표시되는 글꼴을 지정합니다.
     */
    private Font font = null;

    /**
     * 컨트롤에 표시되는 글꼴의 색을 지정합니다.
     */
    private Color foreColor = null;

    /**
     * 컨트롤에 표시되는 채우기 색을 지정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private Color backgroundColor = null;

    /**
     * 컨트롤에 표시되는 채우기 색 표시 유무를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean backgroundColorVisible = false;

    /**
     * 테두리 색을 지정합니다.
     */
    private Color borderColor = null;

    /**
     * 테두리 디자인 속성을 지정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;

    /**
     * 테두리 선 두께를 지정합니다. 좌, 상, 우, 하 너비입니다.
     * <br><b>*Android 전용속성</b>
     */
    private Point borderWidth = null;

    /**
     * 테두리 표시 유무를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean borderVisible = true;

    /**
     * 컨트롤의 값을 데이터로 사용할지 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean isSaveData = true;

    /**
     * 사용할 TransformField 명을 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String transformField = "";

    /**
     * 사용할 ParameterField 명을 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String parameterField = "";

    /**
     * 사용할 DataField 명을 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String dataField = "";

    /**
     * 사용할 ScriptField 명을 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String scriptField = "";

    /**
     * 동기화 되어있이 설정된 ParameterField 값과 현재 컨트롤의 값을 동기화할지 설정합니다.
     * 컨트롤 값 변경시 ParameterField 값도 동일하게 변경합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean globalParameterValueSync = false;

    /**
     * Y축 기준으로 컨트롤의 값을 표시하는 위치를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private VerticalAlign verticalAlign = VerticalAlign.Middle;

    /**
     * X축 기준으로 컨트롤의 값을 표시하는 위치를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private HorizontalAlign horizontalAlign = HorizontalAlign.Left;

    /**
     * 설정된 타입에 따라 값 포매팅에 사용할 서식을 지정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String format = "";

    /**
     * 값 포매팅에 사용할 타입을 지정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private FormattingType formattingType = FormattingType.None;

    /**
     * 값 포매팅에 사용할 타입과 서식 결과에 따라 현재 지역 또는 언어 설정입니다.
     * <br><b>*Android 전용속성</b>
     */
    private String culture = "ko-KR";

    /**
     * 설정된 값을 컨트롤에 표시할 때 포매팅 사용 여부를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean valueAsDisplay = false;

    /**
     * 설정된 값을 컨트롤에 표시할 때 결과에 따라 다른 컨트롤의 속성값을 변경합니다.
     * <br><b>*Android 전용속성</b>
     */
    private String changeControlsValueByCondition = "";

    /**
     * 문서 인쇄 또는 이미지 저장시 컨트롤 Icon 표시 여부를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    private boolean showControlIconOnPrintOrSaveImage = false;

    /**
     * 값에 시스템 필드를 적용하여 표시합니다.
     */
    private SystemFieldType systemField = SystemFieldType.None;

    /**
     * 값 입력을 필수로 강제합니다.
     */
    private boolean requiredInput = false;

    /**
     * 필수 입력 누락시 발생 되는 경고창 메시지를 설정합니다.
     */
    private String requiredErrorMessage = "";

    /**
     * 컨트롤위에서 Tab키 또는 엔터키 클리어 후 컨트롤에 포커싱되는 순서를 지정합니다.
     */
    private int inputControlOrder = 0;

    /**
     * This is the date the picker dialog opens on. It stays null until initializeCalendar runs and
     * is set back to null by release().
     */
    private Calendar calendar = null;

    /**
     * 포매팅된 값을 가져옵니다.
     * */
    private String formattedValue = "";

    /**
     * The order matters. Attributes must be read before formatValue uses value, format and
     * formattingType. The calendar is created last because refreshCalender reads value,
     * and its empty-value branch needs a non-null calendar.
     */
    public DatePicker(FormatControl formatControl, AbstractSectionContainControl parent, AbstractControl parentRoot) {
        super(formatControl, parent, parentRoot);
        initializeAttributes();
        formatValue();
        initializeRenderer();
        initializeCalendar();
    }


    /**
     * The stored value is always in "yyyy-MM-dd" form, whatever the display format is. For
     * example, picking 5 March 2024 stores "2024-03-05". Only formattedValue follows format and
     * formattingType.
     */
    private void applyConfirmedValue(DatePickerDialogConfirmEventArgs e) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The picked time is copied into this control's own calendar, not kept as the dialog's
        // instance. If the value then changes, setValue's refreshCalender replaces the calendar
        // with one parsed from the new value.
        calendar.setTimeInMillis(e.getCalendar().getTimeInMillis());
        String strDate = dataFormat.format(calendar.getTime());
        // Compare before setValue overwrites value. Afterwards the two strings would always be
        // equal, and the change flag would always be false.
        boolean changeValue = !value.equals(strDate);
        setValue(strDate, true, true);
        // The property name "value" and the new string are passed along with whether the value
        // actually changed.
        executeAfterControlChanged("value", strDate, changeValue, true);
    }


    private void initializeCalendar() {
        calendar = Calendar.getInstance();
        refreshCalender();
    }


    private void refreshCalender() {
        // A null or empty value shows today's date. Any other value is parsed with the stored
        // "yyyy-MM-dd" form, and the existing calendar is replaced by the parsed one instead of
        // being updated in place.
        if (value != null && !value.equals("")) {
            calendar = OutputFormatter.formatStringToCalendar(value, "yyyy-MM-dd");
        } else {
            // This branch mutates the existing instance, so calendar must already be set.
            // initializeCalendar guarantees that before the first call.
            calendar.setTime(new Date());
        }
    }


    private void removeValue() {
        // Compute the flag before clearing. Clearing an already empty value passes false, so no
        // change is reported.
        boolean changeValue = !value.equals("");
        setValue("", true, true);
        executeAfterControlChanged("value", "", changeValue, true);
    }


    /**
     * 컨트롤의 값을 가져옵니다.
     */
    public String getValue() {
        return value;
    }

    /**
     * 사용하고있는 글꼴을 가져옵니다.
     */
    public Font getFont() {
        return font;
    }

    /**
     * 사용하고있는 글꼴의 색을 가져옵니다.
     */
    public Color getForeColor() {
        return foreColor;
    }

    /**
     * 테두리의 색을 가져옵니다.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * 글꼴을 지정합니다.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * 글꼴의 색을 지정합니다.
     */
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }


    /**
     * 테두리 색상을 지정합니다.
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #format
     */
    @Override
    public String getFormat() {
        return this.format;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #formattingType
     */
    public FormattingType getFormattingType() {
        return this.formattingType;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #formattingType
     */
    public void setFormattingType(FormattingType formattingType) {
        this.formattingType = formattingType;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #culture
     */
    public String getCulture() {
        return this.culture;
    }

    /**
     * <br><b>*Android 전용속성</b>
     * @see #culture
     */
    public void setCulture(String culture) {
        this.culture = culture;
    }

    /**
     * 포매팅된 값을 가져옵니다.
     * */
    public String getFormattedValue() {
        return formattedValue;
    }

    /**
     * 값을 포매팅합니다.
     */
    public void formatValue() {
        // With no format, or with formattingType None, the display text is the raw value. For
        // example, format "" with value "2024-03-05" displays "2024-03-05".
        formattedValue = value;

        // Formatting happens only when both a format string is set and a formatting type is
        // chosen. Either one alone leaves the raw value.
        if (!format.isEmpty() && formattingType != FormattingType.None) {
            formattedValue = OutputFormatter.format(value, formattingType, format, culture, eFormViewer.getContext());
        }
    }

    public boolean getRequiredInput() {
        return requiredInput;
    }

    public void setRequiredInput(boolean requiredInput) {
        this.requiredInput = requiredInput;
    }

    public String getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    public void setRequiredErrorMessage(String requiredErrorMessage) {
        this.requiredErrorMessage = requiredErrorMessage;
    }


    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new DatePickerDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new DatePickerRenderer(this);
    }

    // region IValueFormatting

    /**
     * @see IValueFormatting#getValueAsDisplay()
     */
    public boolean getValueAsDisplay() {
        return valueAsDisplay;
    }

    /**
     * @see IValueFormatting#setValueAsDisplay(boolean)
     */
    public void setValueAsDisplay(boolean valueAsDisplay) {
        this.valueAsDisplay = valueAsDisplay;
    }

    // endregion

    // region IDrawText


    public String getChangeControlsValueByCondition() {
        return changeControlsValueByCondition;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        this.changeControlsValueByCondition = changeControlsValueByCondition;
    }

    /**
     * Y축 기준으로 컨트롤의 값을 표시하는 위치를 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    /**
     * Y축 기준으로 컨트롤의 값을 표시하는 위치를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    /**
     * X축 기준으로 컨트롤의 값을 표시하는 위치를 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    /**
     * X축 기준으로 컨트롤의 값을 표시하는 위치를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 컨트롤에 표시되는 배경 채우기 색 표시 유무를 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    /**
     * 컨트롤에 표시되는 배경 채우기 색 표시 유무를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    /**
     * 테두리의 디자인 속성을 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    /**
     * 테두리의 디자인 속성을 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    /**
     * 테두리 선 두께를 가져옵니다. 좌, 상, 우, 하 너비입니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    /**
     * 테두리 선 두께를 설정합니다. 좌, 상, 우, 하 너비입니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * 테두리 표시 유무를 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    /**
     * 테두리 표시 유무를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    // endregion

    // region IDataField
    /**
     * @see IDataField#getIsSaveData()
     */
    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    /**
     * @see IDataField#setIsSaveData(boolean)
     */
    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    /**
     * @see IDataField#getDataField()
     */
    @Override
    public String getDataField() {
        return dataField;
    }

    /**
     * @see IDataField#setDataField(String)
     */
    @Override
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    // endregion

    // region IParameterField
    /**
     * @see IParameterField#getParameterField()
    */
    @Override
    public String getParameterField() {
        return parameterField;
    }

    /**
     * @see IParameterField#setParameterField(String)
     */
    @Override
    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    /**
     * 동기화 되어있이 설정된 ParameterField 값과 현재 컨트롤의 값을 동기화할지 설정합니다.
     * 컨트롤 값 변경시 ParameterField 값도 동일하게 변경합니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    /**
     * 동기화 되어있이 설정된 ParameterField 값과 현재 컨트롤의 값을 동기화할지 설정합니다.
     * 컨트롤 값 변경시 ParameterField 값도 동일하게 변경합니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        this.globalParameterValueSync = globalParameterValueSync;
    }

    // endregion

    // region ITransformField

    /**
     * @see ITransformField#getTransformField()
    */
    @Override
    public String getTransformField() {
        return transformField;
    }

    /**
     * @see ITransformField#setTransformField(String)
     */
    @Override
    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    // endregion

    // region IScriptField
    /**
     * {@inheritDoc}
     */
    @Override
    public String getScriptField() {
        return scriptField;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }
    // endregion

    // region ISystemField

    /**
     * @see ISystemField#getSystemField()
     */
    @Override
    public SystemFieldType getSystemField() {
        return systemField;
    }

    /**
     * @see ISystemField#setSystemField(SystemFieldType)
     */
    @Override
    public void setSystemField(SystemFieldType systemField) {
        this.systemField = systemField;
    }
    // endregion

    // region 오버라이드 메서드

    /**
     * 컨트롤의 값을 변경합니다.
     * <br><b>*Android 전용속성</b>
     */
    @Override
    public void setValue(String value) {
        // This overload only stores the string. It does not reformat, refresh the renderer,
        // reparse the calendar, check required input or fire any change handling.
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(String value, boolean sendEventChanged, boolean setUserEntry) {
        // The user-entry protection flag is applied on every call, including when the value turns
        // out to be unchanged.
        setIsProtectingUserEntryValue(setUserEntry);

        // this.value is null only after release(). Comparing it against the incoming value means
        // an unchanged value skips reformatting, the renderer refresh and the calendar reparse.
        if (this.value == null || !this.value.equals(value)) {
            this.value = value;
            formatValue();
            // This runs after formatValue so the renderer picks up the new formattedValue rather
            // than the previous one.
            renderer.refreshTextInformation();

            refreshCalender();
        } else {
            // An unchanged value never fires change handling, even if the caller asked for it.
            // Both the condition-based property changes and the repeat-section propagation below
            // depend on this flag.
            sendEventChanged = false;
        }

        // The required-input error state is refreshed on every call, changed or not.
        refreshRequiredInputCheckError();

        if (sendEventChanged) {
            executeDynamicChangeProperties(changeControlsValueByCondition);
        }

        // Parameter sync depends only on setUserEntry and the sync setting, not on whether the
        // value changed. So re-confirming the same date still pushes it to the parameter field.
        if (setUserEntry && globalParameterValueSync) {
            synchronizeGlobalParameterValue(parameterField, this.value);
        }

        // Repeat-section propagation runs last, after formatting, the calendar, the required check
        // and the parameter sync have already taken the new value.
        if (sendEventChanged) {
            applyChangedValueInRepeatSection(this.value);
        }
    }

    /**
     * 컨트롤을 초기화합니다. 컨트롤이 가진 속성을 지정합니다.
     */
    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Each attribute falls back to the default string shown when its key is absent from the
        // map. The map is returned so overriding classes can read further keys from it.
        HashMap<String, String> map = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();

        setMargin(typeConverter.convertStringToMargin(map.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
        valueHideOnEditing = typeConverter.convertStringToBoolean(map.get("value-hide-on-editing"), "False");
        // This loads the raw stored value with no formatting applied. formatValue in the
        // constructor derives formattedValue from it afterwards.
        value = typeConverter.convertStringToStringCheckValidation(map.get("value"), "");
        font = typeConverter.convertStringToFont(map.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        foreColor = typeConverter.convertStringToColor(map.get("fore-color"), "{a=255,r=0,g=0,b=0}");
        verticalAlign = typeConverter.convertStringToVerticalAlign(map.get("vertical-align"), "Middle");
        horizontalAlign = typeConverter.convertStringToHorizontalAlign(map.get("horizontal-align"), "Left");
        format = typeConverter.convertStringToStringCheckValidation(map.get("format"), "");
        formattingType = typeConverter.convertStringToFormattingType(map.get("formatting-type"), "None");
        // The culture defaults to "ko-KR" when none is given, and it is passed to OutputFormatter
        // on every formatValue call.
        culture = typeConverter.convertStringToStringCheckValidation(map.get("culture"), "ko-KR");
        valueAsDisplay = typeConverter.convertStringToBoolean(map.get("value-as-display"), "False");
        backgroundColor = typeConverter.convertStringToColor(map.get("background-color"), "{a=255,r=255,g=255,b=255}");
        backgroundColorVisible = typeConverter.convertStringToBoolean(map.get("background-color-visible"), "False");
        borderColor = typeConverter.convertStringToColor(map.get("border-color"), "{a=255,r=0,g=0,b=0}");
        borderDashStyle = typeConverter.convertStringToLineDashStyle(map.get("border-dash-style"), "Solid");
        borderWidth = typeConverter.convertStringToPoint(map.get("border-width"), "0.75");
        borderVisible = typeConverter.convertStringToBoolean(map.get("border-visible"), "True");
        changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(map.get("change-controls-value-by-condition"), "");
        globalParameterValueSync = typeConverter.convertStringToBoolean(map.get("global-parameter-value-sync"), "False");
        showControlIconOnPrintOrSaveImage = typeConverter.convertStringToBoolean(map.get("show-control-icon-on-print-or-save-image"), "False");
        transformField = typeConverter.convertStringToStringCheckValidation(map.get("transform-field"), "");
        parameterField = typeConverter.convertStringToStringCheckValidation(map.get("parameter-field"), "");
        systemField = typeConverter.convertStringToSystemFieldType(map.get("system-field"), "None");
        dataField = typeConverter.convertStringToStringCheckValidation(map.get("data-field"), "");
        isSaveData = typeConverter.convertStringToBoolean(map.get("is-save-data"), "True");
        requiredInput = typeConverter.convertStringToBoolean(map.get("required-input"), "False");
        requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(map.get("required-error-message"), "");
        // The input order defaults to 0 when the attribute is missing.
        inputControlOrder = typeConverter.convertStringToInteger(map.get("input-control-order"), "0");
        scriptField = typeConverter.convertStringToStringCheckValidation(map.get("script-field"), "");

        return map;
    }

    /**
     * 컨트롤이 가진 모든 속성의 값을 해제합니다.
     */
    @Override
    public void release() {
        // Base-class resources are released first, then every field is cleared. After this, value,
        // calendar and format are null.
        super.release();

        value = null;
        font.release();
        font = null;
        foreColor = null;
        verticalAlign = null;
        horizontalAlign = null;

        backgroundColor = null;

        borderColor = null;
        borderDashStyle = null;

        // borderWidth is released and cleared only when it was set.
        if (borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }

        changeControlsValueByCondition = null;
        requiredErrorMessage = null;
        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;

        format = null;
        formattingType = null;
        culture = null;

        systemField = null;

        calendar = null;
        formattedValue = null;
    }

    @Override
    public void refreshControlTouchViewLocation() {

    }

    // endregion

    // region IInputControl

    /**
     * @see IInputControl#getInputControlOrder()
     */
    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    /**
     * @see IInputControl#setInputControlOrder(int)
     */
    @Override
    public void setInputControlOrder(int inputControlOrder) {
        this.inputControlOrder = inputControlOrder;
    }

    @Override
    public boolean isInputValid() {
        // Missing input counts as invalid only when input is required and the control can
        // currently take input. Otherwise any value, even an empty one, passes.
        if (requiredInput && isInputAvailable()) {
            // Both null, which happens after release(), and the empty string count as no date.
            if (value == null || value.equals("")) {
                return false;
            }
        }

        return true;
    }

    // endregion

    // region IEvent


    @Override
    public void onTouch() {
        super.onTouch();
        // The dialog opens on the control's calendar, which holds the current value's date, or
        // today if the value is empty.
        DatePickerDialog dialog = eFormViewer.getUIManager().getDatePickerDialog(calendar);
        // The remove button clears the value to an empty string, which goes through the same
        // change path as a confirmed date.
        dialog.setRemoveButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                removeValue();
            }
        });
        dialog.setConfirmButtonClickEventHandler(new IEventHandler<DatePickerDialogConfirmEventArgs>() {
            @Override
            public void eventReceived(Object sender, DatePickerDialogConfirmEventArgs e) {
                applyConfirmedValue(e);
            }
        });
        // Dismissing the dialog, whether by confirm, remove or cancel, ends editing through
        // onLostFocus, which refreshes the express and touch views.
        dialog.setDismissEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                onLostFocus();
            }
        });
        // All three handlers are attached before show, so no button press can arrive without a
        // handler.
        dialog.show();
    }

    @Override
    public void onLostFocus() {
        super.onLostFocus();
        refreshExpressView();
        refreshTouchView();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {
        renderer.draw(canvas, drawingType, rect);
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas canvas) {
        renderer.drawInputFocusRect(canvas);
    }

    /**
     * This control adds no view of its own. Editing happens entirely in the date picker dialog
     * opened from onTouch.
     */
    @Override
    public View getViewHaveToAddAtControlView() {
        return null;
    }

    /**
     * 값을 편집할 때 숨김 여부 입니다.
     * <br><b>*Android 전용속성</b>
     */
    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    /**
     * 값을 편집할 때 숨김 여부 입니다.
     * <br><b>*Android 전용속성</b>
     */
    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this.valueHideOnEditing = valueHideOnEditing;
    }

    /**
     * 컨트롤의 값을 지정합니다.
     */
    @Override
    public void setValueInRepeatSection(String value) {
        // Values coming from a repeat section are always marked as protected user entry.
        setIsProtectingUserEntryValue(true);

        // Unlike setValue, this has no null guard, so this.value must be non-null here. It never
        // fires change handling or propagates back to the repeat section.
        if (!this.value.equals(value)) {
            this.value = value;
            formatValue();
            renderer.refreshTextInformation();

            refreshCalender();
        }

        refreshRequiredInputCheckError();
    }

    /**
     * 문서 인쇄 또는 이미지 저장시 컨트롤 Icon 표시 여부를 가져옵니다.
     * <br><b>*Android 전용속성</b>
     */
    public boolean getShowControlIconOnPrintOrSaveImage() {
        return showControlIconOnPrintOrSaveImage;
    }

    /**
     * 문서 인쇄 또는 이미지 저장시 컨트롤 Icon 표시 여부를 설정합니다.
     * <br><b>*Android 전용속성</b>
     */
    public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
        this.showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
    }
}
