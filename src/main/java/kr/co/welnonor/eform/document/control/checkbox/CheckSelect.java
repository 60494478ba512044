/*
 * A form control that groups check boxes built from the children of its format element and keeps
 * their selection as one comma-joined string in _value. The constructor reads the attributes,
 * creates and registers the child check boxes, and then applies _value to them. Selection flows
 * both ways: setValueToChildControlSetting pushes the string into the children's selected flags,
 * and childStateChange reads the flags back through getValue into setValue. setValue can then run
 * conditional property changes, global parameter sync, the required-input check and a
 * repeat-section broadcast. Drawing and temp saving handle the group first and then walk the same
 * child list.
 */
package kr.co.welnonor.eform.document.control.checkbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.generator.ControlGenerator;

public class CheckSelect extends AbstractViewControl implements IContainBorder, IInputControl, IParameterField, IRequiredInput, IScriptField, ITransformField {

    private String _value = "";
    private Color2 _backgroundColor = new Color2(0, 0, 0, 0);
    private boolean _backgroundColorVisible = false;
    private Color2 _borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
    private Length _borderWidth = new Length(0.0F);
    private boolean _borderVisible = false;
    private boolean _requiredInput = false;
    private String _requiredErrorMessage = "";
    private boolean _isSaveData = true;
    private String _parameterField = "";
    private String _dataField = "";
    private String _transformField = "";
    private String _changeControlsValueByCondition = "";
    private boolean _globalParameterValueSync = false;
    private int _inputControlOrder = 0;
    private String _scriptField = "";

    /**
     * Holds the children in format-child order, plus any added through addCheckBox. That order
     * fixes the order of values in getValue, the drawing order and the order of child elements in
     * the temp save.
     */
    private ArrayList<CheckBox> _checkBoxList = new ArrayList<>();

    public CheckSelect(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);

        // Order matters: _value must be read before it is applied, and the child list must exist
        // before setValueToChildControlSetting marks boxes as selected.
        initializeProperty();
        initializeCheckBoxList();
        setValueToChildControlSetting();
    }

    private void initializeProperty(){
        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        // Stored as returned with no null fallback, unlike the field attributes below, so _value
        // may be null; setValueToChildControlSetting returns early in that case.
        _value = formatControl.getAttribute("value");
        _backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
        _backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
        _borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        _borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        _borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        _borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
        _requiredInput = typeConverter.stringToBoolean(formatControl.getAttribute("required-input"));
        _requiredErrorMessage = formatControl.getAttribute("required-error-message");
        _isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));
        // The parameter, data, transform and script fields fall back to an empty string when the
        // attribute is absent, so the getters never hand back null for them.
        _parameterField = formatControl.getAttribute("parameter-field")!=null ? formatControl.getAttribute("parameter-field") : "";
        _dataField = formatControl.getAttribute("data-field")!=null ? formatControl.getAttribute("data-field") : "";
        _transformField = formatControl.getAttribute("transform-field")!=null ? formatControl.getAttribute("transform-field") : "";
        _changeControlsValueByCondition = formatControl.getAttribute("change-controls-value-by-condition");
        _globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
        // An absent order attribute is converted as "0", so the default input order is 0.
        _inputControlOrder = typeConverter.stringToInteger(formatControl.getAttribute("input-control-order") != null ? formatControl.getAttribute("input-control-order") : "0");
        _scriptField = formatControl.getAttribute("script-field")!=null ? formatControl.getAttribute("script-field") : "";
    }

    /**
     * Only appends to the list: the box is not registered with the parent section and its
     * selection is not synced with _value until the next setValueToChildControlSetting.
     */
    public void addCheckBox(CheckBox checkBox){
        _checkBoxList.add(checkBox);
    }

    /**
     * 체크박스 갯수를 반환한다.
     */
    public int getCheckBoxCount(){
        return _checkBoxList.size();
    }

    /**
     * 체크박스 리스트 목록 생성하기
     */
    private void initializeCheckBoxList(){

        int childCount = getFormatControl().getChildCount();

        for(int i = 0; i < childCount; ++i){

            FormatControl checkBoxFormatControl = getFormatControl().getChild(i);
            // Each child is created with this group as its parent control, which lets a CheckBox
            // report state changes back through childStateChange.
            AbstractControl control = ControlGenerator.createControl(getContext(),checkBoxFormatControl, getParentSection(), this);

            // Children that do not produce a CheckBox are created but neither kept nor registered.
            if(control instanceof CheckBox){

                CheckBox checkBox = (CheckBox)control;
                _checkBoxList.add(checkBox);

                // The box is also registered with the parent section, so it exists both in this
                // list and among the section's controls.
                getParentSection().addControl(checkBox);
            }

        }

    }

    /**
     * _value 값으로 자식 컨트롤 체크박스 속성들을 셋팅함.
     */
    private void setValueToChildControlSetting(){

        if(_value == null){
            return;
        }

        // With the limit of 100, the split yields at most 100 pieces, the last holding the rest,
        // and trailing empty pieces are kept. For example "a,b" becomes ["a","b"], and an empty
        // _value becomes one empty piece, which matches only boxes whose value is empty.
        String[] values = _value.split(",",100);

        for(CheckBox checkBox:_checkBoxList){

            // The box is set unselected for each piece that does not match and selected on the
            // first match, where the loop stops. It therefore ends selected exactly when some
            // piece equals its value.
            for(int i = 0; i < values.length; ++i){

                if(checkBox.getValue().equals(values[i])){
                    checkBox.setSelected(true);
                    break;
                }
                else{
                    checkBox.setSelected(false);
                }
            }
        }

        // Rebuilding _value from the children normalises it: pieces matching no box are dropped
        // and the order follows the list. With boxes a and b, the input "b,x,a" becomes "a,b".
        _value = getValue();
    }

    /**
     * 하위 CheckBox의 상태가 바뀌었을 때 호출되는 메소드
     */
    public void childStateChange(){

        // The value is rebuilt from the children's current flags, then passed in as a user entry
        // with dynamic changes requested, and finally recorded as a changed "value" attribute.
        String value = getValue();

        //값 설정
        setValue(value,true,true);

        //변경 속성 추가
        appendChangedControlAttribute("value",value,true,true);
    }

    @Override
    public void refreshDrawingArea() {

        // The group's area and start and end locations are refreshed before each child refreshes
        // its own area.
        super.refreshDrawingArea();initializeStartAndEndLocation();

        for(AbstractControl control:_checkBoxList){
            control.refreshDrawingArea();
        }
    }

    @Override
    public boolean isInput() {
        // The control counts as filled when input is not required, when input is unavailable, or
        // when _value is non-null and non-empty.
        return !_requiredInput || !isInputAvailable() || (_value != null && !_value.equals(""));
    }

    @Override
    public void drawControl(DrawingCanvas drawingCanvas, DrawingType drawingType) {

        // The background is painted first and the border last, so the border lies over the check
        // boxes.
        if(_backgroundColorVisible){
            drawBackground(drawingCanvas, _backgroundColor);
        }

        drawCheckBoxList(drawingCanvas, drawingType);

        if(_borderVisible){
            drawBorder(drawingCanvas, _borderDashStyle,_borderColor, _borderWidth);
        }
    }

    private void drawCheckBoxList(DrawingCanvas drawingCanvas, DrawingType drawingType){

        for(CheckBox checkBox:_checkBoxList){

            // Because && binds tighter than ||, a box is skipped when it is hidden, when it hides
            // itself on print or image output and this is not a Viewer drawing, or when its output
            // settings exclude this drawing type.
            if (!checkBox.getVisible()
                    || drawingType != DrawingType.Viewer && checkBox.getHideControlOnPrintOrSaveImage()
                    || !checkBox.getAcceptOutputSettingList().contains(drawingType)
                    ) {
                continue;
            }

            checkBox.drawControl(drawingCanvas, drawingType);
        }

    }

    @Override
    public String getValue() {

        String value = "";

        // The values of selected boxes are joined in list order, each followed by a comma.
        for(CheckBox checkBox:_checkBoxList){

            if(checkBox.getSelected()){
                value += checkBox.getValue();
                value += ",";
            }

        }

        // The trailing comma is removed. With a and c selected, "a,c," becomes "a,c"; with none
        // selected, the empty string is returned unchanged.
        return value.length() > 0 ? value.substring(0, value.length() - 1) : value;
    }

    @Override
    public void setValue(String value) {

        // Only stores the string: the children's selection and the required-input state are not
        // updated here.
        _value = value;
    }

    @Override
    public void setValue(String value, boolean isExecDynamicChangeStructure, boolean isProtectingUserEntryValue) {
        // 사용자가 값을 입력한 명시적인 경우
        setIsProtectingUserEntryValue(isProtectingUserEntryValue);

        // An unchanged value turns off both the conditional property changes and the
        // repeat-section broadcast further down.
        if (_value != null && _value.equals(value)) {
            isExecDynamicChangeStructure = false;
        }

        // 속성 설정
        _value = value;

        // Exactly one branch runs. Either the conditional properties are applied, or the children
        // are realigned to the new value, which may also normalise _value before the sync and the
        // required check read it.
        if (isExecDynamicChangeStructure) {
            // 조건부 속성 설정
            execDynamicChangeProperties(_changeControlsValueByCondition);
        }
        else {
            setValueToChildControlSetting();
        }

        // 값변경에 따른 글로벌 파라미터 동기화 작업
        if (isProtectingUserEntryValue && _globalParameterValueSync) {
            // 글로벌 파라미터 컨트롤에 동기화
            execGlobalParameterValueSync(_parameterField, _value);
        }

        // 필수 입력 체크
        refreshRequiredInputCheckError();

        // 반복섹션 값 설정
        if (isExecDynamicChangeStructure) {
            // Reached only when the value changed and dynamic changes were requested, and it
            // passes on _value after any normalisation.
            broadcastChangedControlsValueToRepeatSection(_value);
        }
    }

    /**
     * Marks the entry as protected and applies the value to the children, but runs no conditional
     * properties, global parameter sync or further broadcast.
     */
    @Override
    public void setValueToRepeatSection(String value) {

        // 사용자가 값을 입력한 명시적인 경우
        setIsProtectingUserEntryValue(true);

        // 속성 설정
        _value = value;

        setValueToChildControlSetting();

        // 필수 입력 체크
        refreshRequiredInputCheckError();
    }

    @Override
    public void setBorderVisible(boolean isBorderVisible) {
        _borderVisible = isBorderVisible;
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
    public void setBorderColor(Color2 borderColor) {
        _borderColor = borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return _borderDashStyle;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderLineDash) {
        _borderDashStyle = borderLineDash;
    }

    @Override
    public Length getBorderWidth() {
        return _borderWidth;
    }

    @Override
    public void setBorderWidth(Length borderWidth) {
        _borderWidth = borderWidth;
    }

    @Override
    public String getTransformField() {
        return _transformField;
    }

    @Override
    public void setTransformField(String transformField) {
        _transformField = transformField;
    }

    @Override
    public String getDataField() {
        return _dataField;
    }

    @Override
    public void setDataField(String dataField) {
        _dataField = dataField;
    }

    @Override
    public boolean getIsSaveData() {
        return _isSaveData;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        _isSaveData = isSaveData;
    }

    @Override
    public String getParameterField() {
        return _parameterField;
    }

    @Override
    public void setParameterField(String parameterField) {
        _parameterField = parameterField;
    }

    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        _globalParameterValueSync = globalParameterValueSync;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return _globalParameterValueSync;
    }

    @Override
    public boolean getRequiredInput() {

        return _requiredInput;
    }

    @Override
    public void setRequiredInput(boolean requiredInput) {
        _requiredInput = requiredInput;
    }

    @Override
    public String getRequiredErrorMessage() {

        return _requiredErrorMessage;
    }

    @Override
    public void setRequiredErrorMessage(String requiredErrorMessage) {
        _requiredErrorMessage = requiredErrorMessage;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder) {
        _inputControlOrder = inputControlOrder;
    }

    @Override
    public int getInputControlOrder() {
        return _inputControlOrder;
    }

    @Override
    public String getScriptField() {
        return _scriptField;
    }

    @Override
    public void setScriptField(String scriptField) {
        _scriptField = scriptField;
    }

    public Color2 getBackgroundColor() {
        return _backgroundColor;
    }

    public void setBackgroundColor(Color2 color) {
        _backgroundColor = color;
    }

    public boolean getBackgroundColorVisible() {
        return _backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean isVisible) {
        _backgroundColorVisible = isVisible;
    }

    /**
     * 값 설정 조건
     */
    public String getChangeControlsValueByCondition() {
        return _changeControlsValueByCondition;
    }

    /**
     * 값 설정 조건
     */
    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        // The condition stored here is what setValue passes to execDynamicChangeProperties when
        // the value changes.
        _changeControlsValueByCondition = changeControlsValueByCondition;
    }

    @Override
    public void writeTempSaveFile(TempSaveWriter writer)throws Exception{

        TypeConverter typeConverter = getTypeConverter();
        // Starts from the base attribute map and removes "margin" and "value-hide-on-editing", so
        // those two are not written for this control.
        HashMap<String, String> attributes = super.getAttributesStringMapOnTempSave();
        attributes.remove("margin");
        attributes.remove("value-hide-on-editing");
        // The live _value is written, not a fresh getValue, so a value set through
        // setValue(String) alone is saved as given.
        attributes.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
        attributes.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
        attributes.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
        attributes.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
        attributes.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
        attributes.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
        attributes.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
        attributes.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
        attributes.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
        attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
        attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
        attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
        attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
        attributes.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
        attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
        attributes.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
        attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));
        // The start and end element use the same tag name, and the child check boxes are written
        // between them, so each box is saved nested inside this control's element.
        writer.writeStartElement(getFormatControl().getTag().getName(), attributes);

        for(CheckBox checkBox:_checkBoxList){
            checkBox.writeTempSaveFile(writer);
        }

        writer.writeEndElement(getFormatControl().getTag().getName());

    }
}
