/*
 * Holds the selected value of a radio group and keeps its child RadioButtons in step with it. On
 * construction it parses its attributes, builds one RadioButton per direct child of its format
 * control, registers each with the section, and then marks the button whose value matches the
 * parsed value. The two event-aware setters update the value, rerun that same matching so the
 * buttons' selected flags follow it, and refresh the required-input error state. The user path
 * through the three-argument setValue may also clear the selection on a repeat pick, fire dynamic
 * property changes, sync a global parameter and push the value to repeat sections.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.radioselect;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.radioselect.RadioSelectDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.radioselect.RadioSelectRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class RadioSelect extends AbstractViewControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IInputControl, IRequiredInput {
    /**
     * Value of the selected button, or "" when none is selected; applyValueToRadioButton resets it
     * to "" if no button carries it.
     */
    private String value = "";
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = false;
    private boolean requiredInput = false;
    private String requiredErrorMessage = "";
    private boolean isSaveData = true;
    private String transformField = "";
    private String parameterField = "";
    private String dataField = "";
    private String scriptField = "";
    private String changeControlsValueByCondition = "";
    private boolean globalParameterValueSync = false;
    private int inputControlOrder = 0;
    private boolean checkboxDisplay = false;
    /**
     * When true, picking the already selected value again clears the selection instead of being
     * ignored.
     */
    private boolean releaseWhenAgainSelect = false;
    
    /**
     * Child buttons in creation order, filled in the constructor; each child is also added to the
     * parent section.
     */
    private ArrayList<RadioButton> radioButtonList = null;

    /**
     * The order matters: the list must exist before applyValueToRadioButton walks it, and the
     * value it matches comes from initializeAttributes.
     */
    public RadioSelect(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);

        initializeAttributes();
        initializeRenderer();
        initializeRadioButtonList();
        applyValueToRadioButton();
    }

    private void applyValueToRadioButton() {
        // A null value leaves every button's selected flag as it is.
        if(value == null)
            return;

        boolean changed = false;
        // Every button whose value equals the group value is selected, so duplicate option values
        // select several buttons at once; all others are cleared. Example: value "B" with buttons
        // "A","B" selects only the second.
        for(RadioButton radio : radioButtonList){
            if(radio.getValue().equals(value)) {
                radio.setSelected(true);
                changed = true;
            } else {
                radio.setSelected(false);
            }
        }

        // No match, for example value "C" with buttons "A","B", deselects all and normalises the
        // value to "" so the group then reports no selection.
        if(!changed)
            value = "";
    }

    private void initializeRadioButtonList() {
        radioButtonList = new ArrayList<>();

        // One RadioButton per direct child format control; each gets this group as its parent,
        // which is what its onTouch casts and calls setValue on.
        ArrayList<FormatControl> controlList = formatControl.getOneDepthControlList();

        for(FormatControl c : controlList){
            RadioButton control = new RadioButton(c, parentSection, this);
            radioButtonList.add(control);
            parentSection.addControl(control);
        }
    }

    /**
     * Adds to the list only: the button is not registered with the section and the current value
     * is not applied to it.
     */
    public void addRadioButton(RadioButton radioButton) {
        radioButtonList.add(radioButton);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas canvas) {
        renderer.drawInputFocusRect(canvas);
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return this.backgroundColorVisible;
    }

    public Color getBorderColor() {
        return this.borderColor;
    }

    public LineDashStyle getBorderDashStyle() {
        return this.borderDashStyle;
    }

    public boolean getBorderVisible() {
        return this.borderVisible;
    }

    public Point getBorderWidth() {
        return this.borderWidth;
    }

    public String getChangeControlsValueByCondition() {
        return this.changeControlsValueByCondition;
    }

    public boolean getCheckboxDisplay() {
        return this.checkboxDisplay;
    }

    public String getDataField() {
        return this.dataField;
    }

    public boolean getGlobalParameterValueSync() {
        return this.globalParameterValueSync;
    }

    public int getInputControlOrder() {
        return this.inputControlOrder;
    }

    public boolean getIsSaveData() {
        return this.isSaveData;
    }

    public String getParameterField() {
        return this.parameterField;
    }

    public ArrayList<RadioButton> getRadioButtonList() {
        return this.radioButtonList;
    }

    public int getRadioButtonListSize() {
        return radioButtonList.size();
    }

    public boolean getReleaseWhenAgainSelect() {
        return this.releaseWhenAgainSelect;
    }

    public String getRequiredErrorMessage() {
        return this.requiredErrorMessage;
    }

    public boolean getRequiredInput() {
        return this.requiredInput;
    }

    public String getScriptField() {
        return this.scriptField;
    }

    public String getTransformField() {
        return this.transformField;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Same parse pattern as the buttons, with the group's own defaults: a black border of
        // width 0.75, no input requirement, and data saved unless is-save-data says otherwise.
        HashMap<String, String> attributes = super.initializeAttributes();

        TypeConverter typeConverter = getTypeConverter();
        
        this.value = typeConverter.convertStringToStringCheckValidation(attributes.get("value"), "");
        this.backgroundColor = typeConverter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        this.backgroundColorVisible = typeConverter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        this.borderColor = typeConverter.convertStringToColor(attributes.get("border-color"), "{a=255,r=0,g=0,b=0}");
        this.borderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");
        this.borderWidth = typeConverter.convertStringToPoint(attributes.get("border-width"), "0.75");
        this.borderVisible = typeConverter.convertStringToBoolean(attributes.get("border-visible"), "False");
        this.checkboxDisplay = typeConverter.convertStringToBoolean(attributes.get("checkbox-display"), "False");
        this.changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(attributes.get("change-controls-value-by-condition"), "");
        this.releaseWhenAgainSelect = typeConverter.convertStringToBoolean(attributes.get("release-when-again-select"), "False");
        this.globalParameterValueSync = typeConverter.convertStringToBoolean(attributes.get("global-parameter-value-sync"), "False");
        this.requiredInput = typeConverter.convertStringToBoolean(attributes.get("required-input"), "False");
        this.requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(attributes.get("required-error-message"), "");
        this.isSaveData = typeConverter.convertStringToBoolean(attributes.get("is-save-data"), "True");
        this.transformField = typeConverter.convertStringToStringCheckValidation(attributes.get("transform-field"), "");
        this.parameterField = typeConverter.convertStringToStringCheckValidation(attributes.get("parameter-field"), "");
        this.dataField = typeConverter.convertStringToStringCheckValidation(attributes.get("data-field"), "");
        this.inputControlOrder = typeConverter.convertStringToInteger(attributes.get("input-control-order"), "0");
        this.scriptField = typeConverter.convertStringToStringCheckValidation(attributes.get("script-field"), "");

        return attributes;
    }
    
    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new RadioSelectDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new RadioSelectRenderer(this);
    }

    public boolean isInputValid() {
        // Optional input, or input that is not currently available, counts as valid; otherwise
        // null or "" (nothing selected) fails.
        if(!requiredInput || !isInputAvailable())
            return true;
        if(value == null || value.equals(""))
            return false;

        return true;
    }

    @Override
    public void release() {
        // Drops the references and clears the child list; the RadioButton objects themselves are
        // not released here.
        super.release();
        
        value = null;
        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;
        if(borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }
        requiredErrorMessage = null;
        transformField = null;
        parameterField = null;
        dataField = null;
        
        scriptField = null;
        changeControlsValueByCondition = null;

        if (radioButtonList != null){
            radioButtonList.clear();
            radioButtonList = null;
        }


    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        this.changeControlsValueByCondition = changeControlsValueByCondition;
    }

    public void setCheckboxDisplay(boolean checkboxDisplay) {
        this.checkboxDisplay = checkboxDisplay;
    }

    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        this.globalParameterValueSync = globalParameterValueSync;
    }

    public void setInputControlOrder(int inputControlOrder) {
        this.inputControlOrder = inputControlOrder;
    }

    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    public void setReleaseWhenAgainSelect(boolean releaseWhenAgainSelect) {
        this.releaseWhenAgainSelect = releaseWhenAgainSelect;
    }

    public void setRequiredErrorMessage(String requiredErrorMessage) {
        this.requiredErrorMessage = requiredErrorMessage;
    }

    public void setRequiredInput(boolean requiredInput) {
        this.requiredInput = requiredInput;
    }

    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }

    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    /**
     * Plain assignment: the buttons' selected flags, events and required-input state are not
     * updated until one of the other setters applies a value.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setValueInRepeatSection(String value) {
        // Unlike setValue, the protection flag is set to true whatever the caller; a repeat of the
        // current value clears the selection when releaseWhenAgainSelect is on, otherwise the new
        // value is taken.
        setIsProtectingUserEntryValue(true);

        if(this.value != null && this.value.equals(value) && this.releaseWhenAgainSelect) {
            this.value = "";
        } else {
            this.value = value;
        }
        // After matching, only the required error is refreshed: no dynamic property changes, no
        // global parameter sync and no applyChangedValueInRepeatSection call.
        applyValueToRadioButton();
        refreshRequiredInputCheckError();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF dirty) {
        renderer.draw(canvas, drawingType, dirty);
    }

    @Override
    public void setValue(String value, boolean processEvent, boolean isUser) {
        // The protection flag follows isUser, so calls with isUser false set it to false.
        setIsProtectingUserEntryValue(isUser);

        // Selecting the same value again is no change unless it releases the selection
        if(this.value != null && this.value.equals(value) && !this.releaseWhenAgainSelect){
            processEvent = false;
        }

        // Clears only while the event is still live, which after the check above means a repeat
        // pick with releaseWhenAgainSelect on; value must be non-null here. Example: group at "A",
        // release on, setValue("A", true, true) leaves "" and all buttons unselected, while the
        // same call with processEvent false keeps "A".
        if(value.equals(this.value) && this.releaseWhenAgainSelect && processEvent) {
            this.value = "";
        } else {
            this.value = value;
        }


        // May still rewrite this.value to "" when no button carries it, so every step below uses
        // the value after matching.
        applyValueToRadioButton();

        if (processEvent) {
            // Dynamic property changes run only for real changes, driven by the
            // change-controls-value-by-condition text.
            executeDynamicChangeProperties(changeControlsValueByCondition);
        }

        // Only user edits sync the global parameter, with the final value, which may be "" after a
        // release.
        if(isUser && globalParameterValueSync) {
            synchronizeGlobalParameterValue(parameterField, this.value);
        }

        // The required-input error state is refreshed on every call, even when processEvent was
        // turned off.
        refreshRequiredInputCheckError();
        // Propagates the final value to repeat sections only for real changes;
        // setValueInRepeatSection does not call this.
        if (processEvent) applyChangedValueInRepeatSection(this.value);
    }
}
