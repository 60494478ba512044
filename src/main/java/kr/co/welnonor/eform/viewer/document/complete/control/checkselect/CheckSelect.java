/*
 * CheckSelect is a form control that groups one CheckBox per child format control and keeps its
 * own value as a comma-joined list of the selected boxes' values. Construction parses the
 * attributes, builds the renderer, creates the boxes, and then marks the boxes that match the
 * parsed value. The value string and the box states are kept in step in both directions. setValue
 * and setValueInRepeatSection push a value onto the boxes, and selectChanged pulls the value back
 * from the boxes. Drawing is delegated to CheckSelectRenderer and data output to
 * CheckSelectDataWriter.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.checkselect;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.checkselect.CheckSelectDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.checkselect.CheckSelectRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class CheckSelect extends AbstractViewControl
        implements IParameterField,
        ITransformField,
        IScriptField,
        IContainBorder,
        IInputControl,
        IRequiredInput {
    public CheckSelect(
            FormatControl formatControl,
            AbstractSectionContainControl parentSection,
            AbstractControl parentControl) {
        // Java runs the field initializers at the bottom of the class after super(...) returns and
        // before the rest of this body. Any assignment made during the super constructor would be
        // reset to those defaults, so the attributes and renderer must be set by the calls that
        // follow.
        super(formatControl, parentSection,parentControl);
        initializeAttributes();
        initializeRenderer();

        // The order matters here: the box list must exist and value must already be parsed before
        // applyValueToCheckBox walks the boxes and reads the value.
        initializeCheckBoxList();
        applyValueToCheckBox();
    }

    /**
     * Selects every box whose value appears in the value string and deselects the rest, then
     * rewrites value from the box states. For example, with boxes a, b and c and a value of
     * "b,a,x", boxes a and b are selected, c is not, and value becomes "a,b". Matching is exact
     * and case-sensitive.
     */
    private void applyValueToCheckBox() {
        if(value == null) return;
        // A limit of 100 keeps at most 100 pieces, and the last piece holds the rest of the
        // string, commas included. An empty value yields one empty piece, so every box is
        // deselected unless its own value is empty.
        String[] valueList = value.split(",", 100);
        for (CheckBox checkBox : checkBoxList) {
            for (int i = 0; i < valueList.length; i++) {
                if(checkBox.getValue().equals(valueList[i])) {
                    checkBox.setSelected(true);
                    break;
                } else checkBox.setSelected(false);
            }
        }
        // This normalizes value so that unknown entries are dropped and duplicates are collapsed.
        // The entries are also reordered to follow the box order rather than the input order.
        value = this.getValue();
    }

    /**
     * One CheckBox is created for each direct child format control, in list order. Each box is
     * also registered with the parent section, so the section holds it alongside this control.
     */
    private void initializeCheckBoxList() {
        checkBoxList = new ArrayList<CheckBox>();
        for (FormatControl formatControl : formatControl.getOneDepthControlList()) {
            final CheckBox checkBox =
                    new CheckBox(formatControl, parentSection, this);
            checkBoxList.add(checkBox);
            parentSection.addControl(checkBox);
        }
    }

    /**
     * This appends to the list only; unlike initializeCheckBoxList, the box is not registered with
     * the parent section.
     */
    public void addCheckBox(CheckBox checkbox) {
        checkBoxList.add(checkbox);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType type) {
        renderer.draw(canvas, type);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType type, RectF sectionRect) {
        renderer.draw(canvas, type, sectionRect);
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas canvas) {
        renderer.drawInputFocusRect(canvas);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    /**
     * 체크 선택기 테두리 색 속성
     */
    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * 체크 선택기 테두리 선 스타일 속성
     */
    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    /**
     * 체크 선택기 테두리 출력 설정
     */
    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    /**
     * 체크 선택기 테두리 폭 (두께) 속성.
     */
    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    /**
     * 값에 따른 속성 변경설정.
     */
    public String getChangeControlsValueByCondition() {
        return changeControlsValueByCondition;
    }

    public ArrayList<CheckBox> getCheckBoxList() {
        return checkBoxList;
    }

    public int getCheckBoxListSize() {
        return checkBoxList.size();
    }

    /**
     * [DB연동] Data 연결 속성.
     */
    @Override
    public String getDataField() {
        return dataField;
    }

    /**
     * 전역필드 값 동기화.
     */
    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    /**
     * 빠른입력 탭 순서 설정.
     */
    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    /**
     * 입력필드 데이터 저장여부.
     */
    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    /**
     * [DB연동] 전역필드로 데이터 연결 속성.
     */
    @Override
    public String getParameterField() {
        return parameterField;
    }

    @Override
    public String getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    /**
     * 필수 입력 설정.
     */
    @Override
    public boolean getRequiredInput() {
        return requiredInput;
    }

    /**
     * 스크립트 필드.
     *
     */
    @Override
    public String getScriptField() {
        return scriptField;
    }

    /**
     * 변환 필드 속성.
     */
    @Override
    public String getTransformField() {
        return transformField;
    }

    /**
     * 체크 선택기 값 속성.
     */
    @Override
    public String getValue() {
        // Builds the value from the live box states in list order. For example, if boxes a, b and
        // c have a and c selected, selected becomes "a,c," and then "a,c". It returns "" when
        // nothing is selected, and throws if called after release because checkBoxList is null.
        String selected = "";
        for (CheckBox checkBox : checkBoxList) {
            if(checkBox.getSelected()) selected += checkBox.getValue() + ",";
        }
        // Only the single trailing comma added by the loop is removed.
        if(selected.length() > 0) selected = selected.substring(0, selected.length() - 1);
        return selected;
    }

    /**
     * 속성정보 파싱 메서드.<br>
     * 해당 컨트롤의 속성정보를 파싱하여 멤버변수에 대입하는 메서드<br>
     * 부모 컨트롤의 속성값을 가져오는 파싱도 포함됨.
     */
    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Each second argument is the fallback text passed to the converter for that attribute.
        // The defaults are opaque white colours, a solid border of width 0 that is hidden, no
        // required input, and data saving turned on.
        final HashMap<String, String> _attr = super.initializeAttributes();
        final TypeConverter _converter = getTypeConverter();
        {
            value =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("value"), "");
            backgroundColor =
                    _converter.convertStringToColor(
                            _attr.get("background-color"),
                            "{a=255,r=255,g=255,b=255}");
            backgroundColorVisible =
                    _converter.convertStringToBoolean(
                            _attr.get("background-color-visible"), "False");
            borderColor =
                    _converter.convertStringToColor(
                            _attr.get("border-color"),
                            "{a=255,r=255,g=255,b=255}");
            borderDashStyle =
                    _converter.convertStringToLineDashStyle(
                            _attr.get("border-dash-style"), "Solid");
            borderWidth =
                    _converter.convertStringToPoint(
                            _attr.get("border-width"), "0");
            borderVisible =
                    _converter.convertStringToBoolean(
                            _attr.get("border-visible"), "False");
            requiredInput =
                    _converter.convertStringToBoolean(
                            _attr.get("required-input"), "False");
            requiredErrorMessage =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("required-error-message"), "");
            isSaveData =
                    _converter.convertStringToBoolean(
                            _attr.get("is-save-data"), "True");
            parameterField =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("parameter-field"), "");
            dataField =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("data-field"), "");
            transformField =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("transform-field"), "");
            changeControlsValueByCondition =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("change-controls-value-by-condition"),
                            "");
            globalParameterValueSync =
                    _converter.convertStringToBoolean(
                            _attr.get("global-parameter-value-sync"), "False");
            inputControlOrder =
                    _converter.convertStringToInteger(
                            _attr.get("input-control-order"), "0");
            scriptField =
                    _converter.convertStringToStringCheckValidation(
                            _attr.get("script-field"), "");
        }
        return _attr;
    }

    /**
     * 컨트롤 데이터 전달 클래스 초기화 메서드.
     */
    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new CheckSelectDataWriter(this);
    }

    /**
     * 컨트롤 렌더러 생성메서드.<br>
     * 해당 컨트롤의 생성자
     */
    @Override
    protected void initializeRenderer() {
        renderer = new CheckSelectRenderer(this);
    }

    /**
     * 필수입력 필드 데이터 유효성 체크.
     *
     * <p>true : 저장 데이터 조건 만족 / false : 저장 데이터 조건 미만족
     */
    @Override
    public boolean isInputValid() {
        // A control that is not required, or not currently available for input, always passes.
        // Otherwise the check reads the stored value field rather than recomputing from the boxes,
        // so the result is only correct if value has been kept in sync.
        if (!requiredInput || !isInputAvailable()) {
            return true;
        }

        if (value == null || value.equals("")) {
            return false;
        }

        return true;
    }

    /** 컨트롤 자원 해제 메서드. */
    @Override
    public void release() {
        // After this the box list is null, so getValue, getCheckBoxListSize and
        // applyValueToCheckBox must not be called again. borderWidth is released before it is
        // dropped.
        super.release();
        value = null;
        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;
        if (borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }
        requiredErrorMessage = null;
        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;
        changeControlsValueByCondition = null;
        checkBoxList = null;
    }

    /**
     * The value is recomputed from the boxes and stored as a touched, notifying change, which runs
     * the condition-based property changes, the global sync and the repeat-section propagation.
     * The after-change hook then fires with the new value.
     */
    public void selectChanged() {
        setValue(getValue(), true, true);
        executeAfterControlChanged("value", value, true, true);
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    /**
     * 체크 선택기 테두리 색 속성
     */
    @Override
    public void setBorderColor(Color color) {
        borderColor = color;
    }

    /**
     * 체크 선택기 테두리 선 스타일 속성
     */
    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    /**
     * 체크 선택기 테두리 출력 설정
     */
    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    /** 체크 선택기 테두리 폭 (두께) 속성. */
    @Override
    public void setBorderWidth(Point point) {
        borderWidth = point;
    }

    /** 값에 따른 속성 변경설정. */
    public void setChangeControlsValueByCondition(
            String changeControlsValueByCondition) {
        this.changeControlsValueByCondition = changeControlsValueByCondition;
    }

    /** [DB연동] Data 연결 속성. */
    @Override
    public void setDataField(String value) {
        dataField = value;
    }

    /** 전역필드 값 동기화. */
    @Override
    public void setGlobalParameterValueSync(boolean value) {
        globalParameterValueSync = value;
    }

    /** 빠른입력 탭 순서 설정. */
    @Override
    public void setInputControlOrder(int order) {
        inputControlOrder = order;
    }

    /** 입력필드 데이터 저장여부 */
    @Override
    public void setIsSaveData(boolean value) {
        isSaveData = value;
    }

    /** [DB연동] 전역필드로 데이터 연결 속성. */
    @Override
    public void setParameterField(String name) {
        parameterField = name;
    }

    /** 에러 메시지 설정. */
    @Override
    public void setRequiredErrorMessage(String value) {
        requiredErrorMessage = value;
    }

    /** 필수 입력 설정. */
    @Override
    public void setRequiredInput(boolean value) {
        requiredInput = value;
    }

    /** 스크립트 필드. */
    @Override
    public void setScriptField(String field) {
        scriptField = field;
    }

    /** 변환 필드 속성. */
    @Override
    public void setTransformField(String field) {
        transformField = field;
    }

    /** 체크 선택기 값 속성. */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setValue(String value, boolean notify, boolean touched) {
        // The protect flag follows touched, so a programmatic set with touched false clears it.
        this.setIsProtectingUserEntryValue(touched);
        // An unchanged value cancels notification. As a result, re-selecting to the same set of
        // boxes does not rerun the dynamic properties or the repeat-section propagation.
        if (this.value != null && this.value.equals(value)) notify = false;
        this.value = value;
        // With notify set, the value is stored as given and not matched against the boxes. This
        // fits selectChanged, whose value already comes from the boxes. Without notify, the boxes
        // are updated and value is normalized to the matching entries.
        if (notify) executeDynamicChangeProperties(
                changeControlsValueByCondition);
        else applyValueToCheckBox();
        // The global parameter is only written for user-driven changes, and only when syncing is
        // enabled. It receives this.value, which the else branch above may have normalized.
        if (touched && globalParameterValueSync) {
            synchronizeGlobalParameterValue(parameterField, this.value);
        }
        refreshRequiredInputCheckError();
        // Propagation to the repeat section runs last, after the error state has been refreshed.
        if (notify) applyChangedValueInRepeatSection(this.value);
    }

    @Override
    public void setValueInRepeatSection(String value) {
        // This takes the same path as a non-notifying setValue, except that the entry is always
        // marked as protected and no global sync or further repeat-section propagation happens.
        // The boxes are updated and value is normalized.
        this.setIsProtectingUserEntryValue(true);
        this.value = value;
        applyValueToCheckBox();
        refreshRequiredInputCheckError();
    }

    /**
     * Comma-separated box values. Apart from release, which sets it to null, after construction
     * this holds only entries that match a box, in box order.
     */
    private String value               = "";

    private Color backgroundColor         = null;

    private boolean backgroundColorVisible = false;

    private Color borderColor            = null;

    private LineDashStyle borderDashStyle      = LineDashStyle.Solid;

    private Point     borderWidth           = null;

    private boolean borderVisible         = false;

    private boolean requiredInput         = false;

    private String requiredErrorMessage  = "";

    private boolean isSaveData            = true;

    private String transformField        = "";

    private String parameterField        = "";

    private String dataField             = "";

    private String scriptField           = "";

    private String changeControlsValueByCondition = "";

    private boolean globalParameterValueSync      = false;

    private int inputControlOrder     = 0;

    /**
     * Null until initializeCheckBoxList runs in the constructor, and null again after release.
     */
    private ArrayList<CheckBox> checkBoxList   = null;
}
