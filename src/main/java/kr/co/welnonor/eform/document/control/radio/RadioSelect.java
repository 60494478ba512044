/*
 * Implements an option-group control that reads its settings from a parsed FormatControl, builds
 * its radio-button children and keeps their selected state in step with one string value. The
 * constructor parses properties, creates the child buttons and then syncs selection, in that
 * order. Later value changes, through the three-argument setValue or setValueToRepeatSection, run
 * through setValueToChildControlSetting so the buttons follow _value. Drawing paints the
 * background, then the visible buttons allowed for the output type, then the border.
 * writeTempSaveFile writes the group's attributes and nests each child button inside the same
 * element.
 */
package kr.co.welnonor.eform.document.control.radio;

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

/**
 * 옵션그룹 컨트롤 구현 클래스
 * <p>
 * - 옵션그룹에 리스트로 속해있는 옵션버튼들을 관리하며 렌더링 한다.
 * - 옵션버튼들을 하나의 집합으로 묶어 하나의 값만 선택되도록 한다.
 */
public class RadioSelect extends AbstractViewControl implements IContainBorder, IInputControl, IParameterField,
        IRequiredInput, IScriptField, ITransformField
{
    /**
     * The group's selected value; a button shows as selected when its own value equals this. It
     * can end up null if the value attribute lookup returns null, because the selection sync
     * returns early on null and leaves it unchanged.
     */
    private String _value = "";
    /**
     * These transparent colors and the zero width are replaced in initializeProperty; the matching
     * visible flags decide whether drawControl uses them at all.
     */
    private Color2 _backgroundColor = new Color2(0, 0, 0, 0);
    private boolean _backgroundColorVisible = false;
    private Color2 _borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
    private Length _borderWidth = new Length(0.0F);
    private boolean _borderVisible = false;
    /**
     * 체크박스 디스플레이 세팅
     */
    private boolean _checkboxDisplay = false;
    /**
     * 값이 바뀔 때 조건에 따라 컨트롤 속성값을 바꾸는 설정
     */
    private String _changeControlsValueByCondition = "";
    /**
     * 재선택 시 토글 여부
     * <p>
     * 이미 선택된 옵션버튼을 다시 누를 때 토글 되도록 함
     */
    private boolean _releaseWhenAgainSelect = false;
    /**
     * When on, a value the user enters is passed to execGlobalParameterValueSync together with
     * _parameterField.
     */
    private boolean _globalParameterValueSync = false;
    /**
     * 필수 입력 여부
     */
    private boolean _requiredInput = false;
    /**
     * 필수입력 미세팅 시 출력할 메세지
     */
    private String _requiredErrorMessage = "";
    private boolean _isSaveData = true;
    /**
     * These string fields become empty strings rather than null when their attribute is absent.
     */
    private String _transformField = "";
    private String _parameterField = "";
    private String _dataField = "";
    /**
     * 입력객체 포커스 차례 설정
     */
    private int _inputControlOrder = 0;
    private String _scriptField = "";
    /**
     * 이 옵션그룹 밑에 포함되어 있는 소속 옵션버튼들을 관리하는 리스트
     */
    private ArrayList<RadioButton> _radioButtonList = new ArrayList<>();

    /**
     * 생성자
     * <p>
     * 파싱을 통해 생성된 FormatControl 을 입력 받아 초기화 한다.
     * 1. 속성값 초기화
     * 2. 옵션버튼 목록 초기화
     * 3. 선택된 옵션버튼 설정
     */
    public RadioSelect(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection,
                       AbstractControl parentControl)
    {
        // The base class is set up first, so the format control, converter, context and parent
        // section are available to the steps below.
        super(context, formatControl, parentSection, parentControl);

        // The order matters: the selection sync needs both _value from the property step and the
        // filled button list.
        this.initializeProperty();
        this.initializeRadioButtonList();
        this.setValueToChildControlSetting();
    }

    /**
     * 속성값 초기화
     * <p>
     * - FormatControl의 속성값들을 데이터 타입에 맞게 형변환 하여 초기화한다.
     */
    private void initializeProperty()
    {
        TypeConverter converter = this.getTypeConverter();
        FormatControl control = this.getFormatControl();

        // Read with no null fallback, unlike the field attributes below, so _value may become null
        // here.
        this._value = control.getAttribute("value");

        this._backgroundColor = converter.stringToColor(control.getAttribute("background-color"));
        this._backgroundColorVisible = converter.stringToBoolean(control.getAttribute("background-color-visible"));

        this._borderColor = converter.stringToColor(control.getAttribute("border-color"));
        this._borderDashStyle = converter.stringToLineDashStyle(control.getAttribute("border-dash-style"));
        this._borderWidth = converter.stringToPoint(control.getAttribute("border-width"));
        this._borderVisible = converter.stringToBoolean(control.getAttribute("border-visible"));

        this._checkboxDisplay = converter.stringToBoolean(control.getAttribute("checkbox-display"));

        this._changeControlsValueByCondition = control.getAttribute("change-controls-value-by-condition");
        // A missing attribute is treated as "False", so toggling off on re-selection stays
        // disabled unless the format turns it on.
        this._releaseWhenAgainSelect = converter.stringToBoolean((control.getAttribute("release-when-again-select") == null) ? "False" :
                control.getAttribute("release-when-again-select"));

        this._globalParameterValueSync = converter.stringToBoolean(control.getAttribute("global-parameter-value-sync"));

        this._requiredInput = converter.stringToBoolean(control.getAttribute("required-input"));
        this._requiredErrorMessage = control.getAttribute("required-error-message");

        this._isSaveData = converter.stringToBoolean(control.getAttribute("is-save-data"));

        this._parameterField = (control.getAttribute("parameter-field") != null ? control.getAttribute("parameter-field") : "");
        this._dataField = (control.getAttribute("data-field") != null ? control.getAttribute("data-field") : "");
        this._transformField = (control.getAttribute("transform-field") != null ? control.getAttribute("transform-field") : "");
        // A missing focus order becomes "0" before conversion, so the order defaults to 0.
        this._inputControlOrder = converter.stringToInteger((control.getAttribute("input-control-order") != null) ? control.getAttribute("input-control-order") :
                "0");
        this._scriptField = (control.getAttribute("script-field") != null ? control.getAttribute("script-field") : "");
    }

    /**
     * 옵션버튼 목록 초기화
     * <p>
     * - ControlGenerator 를 이용해 자식 컨트롤을 생성한다.
     */
    private void initializeRadioButtonList()
    {
        // Each format child is turned into a control in document order, so the button list keeps
        // the order of the format.
        int childCount = this.getFormatControl().getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            FormatControl formatControl = this.getFormatControl().getChild(i);
            // Every child is built with this group as its parent control, whatever type it turns
            // out to be.
            AbstractControl abstractControl = ControlGenerator.createControl(this.getContext(), formatControl,
                    this.getParentSection(), this);
            // RadioButton 이 아닌 자식 컨트롤은 목록에 넣지 않는다.
            if (abstractControl instanceof RadioButton)
            {
                RadioButton radioButton = (RadioButton) abstractControl;
                this._radioButtonList.add(radioButton);
                // Accepted buttons are kept in the group's list and also registered with the
                // parent section.
                this.getParentSection().addControl(radioButton);
            }
        }
    }

    /**
     * 선택된 옵션버튼 설정
     * <p>
     * - 옵션그룹의 컨트롤들 중 _value 와 값이 같은 옵션 버튼을 선택된 상태로 만든다.
     * - 선택된 옵션버튼이 소속 옵션버튼들 사이에 아예 존재하지 않으면 _value 를 초기화한다.
     */
    private void setValueToChildControlSetting()
    {
        // A null value skips the sync: button states stay as they were and _value stays null.
        if (this._value == null)
        {
            return;
        }
        boolean isMarked = false;
        // Every button whose value equals _value is selected and every other one is cleared; if
        // two buttons share that value both end up selected. Example: _value "B" with buttons A,
        // B, C selects only B.
        for (RadioButton radioButton : this._radioButtonList)
        {
            if (radioButton.getValue().equals(this._value))
            {
                radioButton.setSelected(true);
                isMarked = true;
            }
            else
            {
                radioButton.setSelected(false);
            }
        }
        // With no match, such as _value "Z" with buttons A, B, C, all buttons are cleared and the
        // group value is reset to empty rather than keeping a value no button carries.
        if (!isMarked)
        {
            this._value = "";
        }
    }

    /**
     * 그리기 영역을 갱신한다.
     * <p>
     * - 부모의 refreshDrawingArea 함수를 호출한다.
     * - 시작/끝 위치를 초기화한다.
     * - 자식 컨트롤들인 옵션버튼들의 refreshDrawingArea 를 호출한다.
     */
    @Override
    public void refreshDrawingArea()
    {
        super.refreshDrawingArea();

        // The group's own start and end location is reset after the base refresh and before the
        // children refresh theirs.
        this.initializeStartAndEndLocation();

        // Buttons are refreshed through the group's list, so they follow the group each time its
        // drawing area is refreshed.
        for (AbstractControl child : this._radioButtonList)
        {
            child.refreshDrawingArea();
        }
    }

    @Override
    public boolean isInput()
    {
        // Input counts as given when the field is not required, when input is not available, or
        // when the value is non-empty. Example: required, available and _value "" gives false; the
        // same with _value "A" gives true.
        return !this._requiredInput ||
                !this.isInputAvailable() ||
                (this._value != null && !this._value.equals(""));
    }

    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType type)
    {
        // Background first, buttons next and border last, so the border is painted over the
        // buttons.
        if (this._backgroundColorVisible)
        {
            // 옵션 그룹의 배경을 그리는 부분
            this.drawBackground(canvas, this._backgroundColor);
        }
        // 버튼 리스트를 그리는 부분
        this.drawRadioButtonList(canvas, type);
        if (this._borderVisible)
        {
            // 옵션 그룹의 테두리를 그리는 부분
            this.drawBorder(canvas, this._borderDashStyle, this._borderColor, this._borderWidth);
        }
    }

    /**
     * 옵션버튼 목록을 그린다.
     * <p>
     * - 자식 옵션버튼들을 순회하며 표시 여부를 확인하며 Canvas 에 그린다.
     * - 표시 여부가 false인 버튼은 그리지 않는다.
     * - 뷰어가 아닌 출력에서는 이미지 저장 / 인쇄 시 출력하지 않게 하는 옵션에 따른다.
     * - 출력 타입이 허용된 경우에만 DrawingCanvas 에 그린다.
     *
     * @param canvas 그릴 대상 캔버스
     * @param type   출력 타입
     */
    private void drawRadioButtonList(DrawingCanvas canvas, DrawingType type)
    {
        // Buttons are drawn in list order and each is checked on its own; a skipped button does
        // not stop the rest.
        for (RadioButton radioButton : this._radioButtonList)
        {
            if (radioButton.getVisible())
            {
                // In the viewer the hide-on-print-or-save flag is ignored; for every other output
                // type a button with that flag set is skipped.
                if (type != DrawingType.Viewer)
                {
                    if (radioButton.getHideControlOnPrintOrSaveImage())
                    {
                        continue;
                    }
                }
                // A visible button is drawn only when its accepted output list contains the
                // current type.
                if (radioButton.getAcceptOutputSettingList().contains(type))
                {
                    radioButton.drawControl(canvas, type);
                }
            }
        }
    }

    @Override
    public String getValue()
    {
        // Empty means no option is selected; null is possible when the value attribute was missing
        // and nothing has set it since.
        return this._value;
    }

    @Override
    public void setValue(String value)
    {
        // Plain assignment: unlike the three-argument overload it does not resync buttons, refresh
        // the required check or fire events.
        this._value = value;
    }

    /**
     * this._value 를 세팅한다.
     * <p>
     * - 사용자 입력 값 보호 여부를 정한다.
     * - 기존 값과 같은 값이 들어오고 재선택 시 값 지우기가 꺼져 있으면 이벤트를 발생시키지 않는다.
     * - 같은 값이 들어오고 재선택 시 값 지우기가 켜져 있으며 이벤트를 발생시켜야 하면 value 를 비우고,
     * 그렇지 않으면 전달된 value 를 넣는다.
     * - 바뀐 value 에 따라 RadioButton 들의 selected 상태를 맞춰준다.
     * - 필수 입력 오류 상태를 갱신한다.
     * - triggerEvent 일 때 조건에 따른 컨트롤 속성값을 바꾸고 반복 구역에 변경을 알린다.
     * - userEntry 이고 전역 파라미터 동기화가 켜져 있으면 값을 동기화한다.
     */
    @Override
    public void setValue(String value, boolean triggerEvent, boolean userEntry)
    {
        // Records whether the value came from the user before any change is applied.
        this.setIsProtectingUserEntryValue(userEntry);
        // Re-sending the current value cancels events unless toggling off is enabled; with
        // toggling on, triggerEvent keeps the caller's value.
        if (this._value != null && this._value.equals(value))
        {
            if (!this._releaseWhenAgainSelect)
            {
                triggerEvent = false;
            }
        }

        // value must be non-null here since equals is called on it. Trace with _value "A" and
        // value "A": toggling on and triggerEvent true clears it to ""; toggling off sets "A"
        // again with no events; toggling on but triggerEvent passed as false keeps "A".
        if (value.equals(this._value) && this._releaseWhenAgainSelect && triggerEvent)
        {
            this._value = "";
        }
        else
        {
            this._value = value;
        }

        // Buttons follow the new _value, including the cleared case where every button is
        // deselected.
        this.setValueToChildControlSetting();

        this.refreshRequiredInputCheckError();

        // Dependent controls change only when an event fires, so a repeated value with toggling
        // off leaves them alone.
        if (triggerEvent)
        {
            this.execDynamicChangeProperties(this._changeControlsValueByCondition);
        }

        // Global sync depends only on userEntry and the flag, not on triggerEvent, so a user
        // re-sending the same value still syncs it.
        if (userEntry && this._globalParameterValueSync)
        {
            this.execGlobalParameterValueSync(this._parameterField, this._value);
        }

        // Repeat sections are told last, after the group's buttons and dependent controls have
        // been updated.
        if (triggerEvent)
        {
            this.broadcastChangedControlsValueToRepeatSection(this._value);
        }
    }

    /**
     * Set value of option group to repeat section
     *
     * @param value to set
     */
    @Override
    public void setValueToRepeatSection(String value)
    {
        // A value from a repeat section is always marked as user-entered; the toggle rule applies
        // whenever the value repeats and toggling is on, without the triggerEvent condition used
        // by setValue.
        this.setIsProtectingUserEntryValue(true);
        if (this._value != null)
        {
            if (this._value.equals(value) && this._releaseWhenAgainSelect)
            {
                this._value = "";
            }
            else
            {
                this._value = value;
            }
        }
        else
        {
            this._value = value;
        }

        // Only buttons and the required check are updated: no dynamic changes, global sync or
        // repeat-section broadcast fire from here, so the change does not echo back.
        this.setValueToChildControlSetting();
        this.refreshRequiredInputCheckError();
    }

    @Override
    public void setBorderVisible(boolean borderVisible)
    {
        // Only decides whether drawControl paints the border; color, dash style and width are kept
        // either way.
        this._borderVisible = borderVisible;
    }

    @Override
    public boolean getBorderVisible()
    {
        return this._borderVisible;
    }

    @Override
    public Color2 getBorderColor()
    {
        return this._borderColor;
    }

    @Override
    public void setBorderColor(Color2 borderColor)
    {
        this._borderColor = borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle()
    {
        return this._borderDashStyle;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle)
    {
        this._borderDashStyle = borderDashStyle;
    }

    @Override
    public Length getBorderWidth()
    {
        return this._borderWidth;
    }

    @Override
    public void setBorderWidth(Length borderWidth)
    {
        this._borderWidth = borderWidth;
    }

    @Override
    public String getTransformField()
    {
        return this._transformField;
    }

    @Override
    public void setTransformField(String transformField)
    {
        this._transformField = transformField;
    }

    @Override
    public String getDataField()
    {
        return this._dataField;
    }

    @Override
    public void setDataField(String dataField)
    {
        this._dataField = dataField;
    }

    @Override
    public boolean getIsSaveData()
    {
        return this._isSaveData;
    }

    @Override
    public void setIsSaveData(boolean isSaveData)
    {
        this._isSaveData = isSaveData;
    }

    @Override
    public String getParameterField()
    {
        return this._parameterField;
    }

    @Override
    public void setParameterField(String parameterField)
    {
        this._parameterField = parameterField;
    }

    @Override
    public void setGlobalParameterValueSync(boolean sync)
    {
        this._globalParameterValueSync = sync;
    }

    @Override
    public boolean getGlobalParameterValueSync()
    {
        return this._globalParameterValueSync;
    }

    @Override
    public boolean getRequiredInput()
    {
        return this._requiredInput;
    }

    @Override
    public void setRequiredInput(boolean requiredInput)
    {
        this._requiredInput = requiredInput;
    }

    @Override
    public String getRequiredErrorMessage()
    {
        return this._requiredErrorMessage;
    }

    @Override
    public void setRequiredErrorMessage(String requiredErrorMessage)
    {
        this._requiredErrorMessage = requiredErrorMessage;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder)
    {
        this._inputControlOrder = inputControlOrder;
    }

    @Override
    public int getInputControlOrder()
    {
        return this._inputControlOrder;
    }

    @Override
    public String getScriptField()
    {
        return this._scriptField;
    }

    @Override
    public void setScriptField(String scriptField)
    {
        this._scriptField = scriptField;
    }

    public Color2 getBackgroundColor()
    {
        return this._backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor)
    {
        this._backgroundColor = backgroundColor;
    }

    public boolean getBackgroundColorVisible()
    {
        // drawControl paints the background only when this is true; the stored color is kept when
        // it is false.
        return this._backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible)
    {
        this._backgroundColorVisible = backgroundColorVisible;
    }

    public String getChangeControlsValueByCondition()
    {
        return this._changeControlsValueByCondition;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition)
    {
        this._changeControlsValueByCondition = changeControlsValueByCondition;
    }

    public boolean getReleaseWhenAgainSelect()
    {
        // Read on every setValue and setValueToRepeatSection call, so a change takes effect at the
        // next re-selection.
        return this._releaseWhenAgainSelect;
    }

    public void setReleaseWhenAgainSelect(boolean releaseWhenAgainSelect)
    {
        this._releaseWhenAgainSelect = releaseWhenAgainSelect;
    }

    public boolean getCheckboxDisplay()
    {
        return this._checkboxDisplay;
    }

    public void setCheckboxDisplay(boolean checkboxDisplay)
    {
        this._checkboxDisplay = checkboxDisplay;
    }

    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception
    {
        TypeConverter converter = this.getTypeConverter();

        // Starts from the base class attribute map and removes margin and value-hide-on-editing,
        // so those keys are left out of this element.
        HashMap<String, String> fieldValueList = super.getAttributesStringMapOnTempSave();

        fieldValueList.remove("margin");
        fieldValueList.remove("value-hide-on-editing");

        // Each field is written under the same attribute name initializeProperty reads it from,
        // replacing any entry the base map already had for that key.
        fieldValueList.put("value", converter.fieldValueConvertToString(String.class, this._value));
        fieldValueList.put("background-color", converter.fieldValueConvertToString(Color2.class, this._backgroundColor));
        fieldValueList.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, this._backgroundColorVisible));

        fieldValueList.put("border-color", converter.fieldValueConvertToString(Color2.class, this._borderColor));
        fieldValueList.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, this._borderDashStyle));
        fieldValueList.put("border-width", converter.fieldValueConvertToString(Length.class, this._borderWidth));
        fieldValueList.put("border-visible", converter.fieldValueConvertToString(boolean.class, this._borderVisible));

        fieldValueList.put("checkbox-display", converter.fieldValueConvertToString(boolean.class, this._checkboxDisplay));
        fieldValueList.put("release-when-again-select", converter.fieldValueConvertToString(boolean.class, this._releaseWhenAgainSelect));
        fieldValueList.put("change-controls-value-by-condition", converter.fieldValueConvertToString(String.class, this._changeControlsValueByCondition));


        fieldValueList.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, this._globalParameterValueSync));

        fieldValueList.put("is-save-data", converter.fieldValueConvertToString(boolean.class, this._isSaveData));

        fieldValueList.put("required-input", converter.fieldValueConvertToString(boolean.class, this._requiredInput));
        fieldValueList.put("required-error-message", converter.fieldValueConvertToString(String.class, this._requiredErrorMessage));

        fieldValueList.put("parameter-field", converter.fieldValueConvertToString(String.class, this._parameterField));
        fieldValueList.put("data-field", converter.fieldValueConvertToString(String.class, this._dataField));
        fieldValueList.put("transform-field", converter.fieldValueConvertToString(String.class, this._transformField));
        fieldValueList.put("input-control-order", converter.fieldValueConvertToString(int.class, this._inputControlOrder));
        fieldValueList.put("script-field", converter.fieldValueConvertToString(String.class, this._scriptField));

        // The start and end elements are both named after the source node, and the buttons are
        // written between them so they appear nested in the group's element.
        tempSaveWriter.writeStartElement(this.getFormatControl().getNode().getName(), fieldValueList);

        for (RadioButton radioButton : this._radioButtonList)
        {
            radioButton.writeTempSaveFile(tempSaveWriter);
        }

        tempSaveWriter.writeEndElement(this.getFormatControl().getNode().getName());
    }

}
