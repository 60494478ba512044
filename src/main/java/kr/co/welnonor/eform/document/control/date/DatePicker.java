/*
 * Implements a date-entry control for a form document. It loads its look and binding settings from
 * the format element's attributes, keeps its value as a yyyy-MM-dd string, and draws that value,
 * optionally run through ValueFormatter, beside a picker icon with an optional background and
 * border. A touch opens a new DatePickerDialog that starts on the shared _calendar. The confirm,
 * remove and cancel handlers, created once in the constructor, write the chosen date back through
 * setValue, record the changed attribute and end focus so the control is redrawn. setValue keeps
 * _value, _calendar and the cached TextInfo in step, marking the text dirty so drawText rebuilds
 * it lazily. writeTempSaveFile writes every attribute that initializeProperty reads, under the
 * same key names.
 */
package kr.co.welnonor.eform.document.control.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import kr.co.welnonor.eform.event.ButtonClickArgs;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.dialog.DialogConfirmArgs;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.dialog.control.DatePickerDialog;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ISystemField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.control.IValueFormatting;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.FormattingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UnitConverter;
import kr.co.welnonor.eform.util.ValueFormatter;
import kr.co.welnonor.eform.view.TouchEvent;

/**
 * Suppresses the Android lint warning for SimpleDateFormat built without an explicit locale; both
 * formatters here use the fixed pattern yyyy-MM-dd.
 */
@SuppressLint("SimpleDateFormat")
public class DatePicker extends AbstractTouchControl implements IContainBorder, IDrawText, IInputControl, IParameterField, IRequiredInput, IScriptField, ISystemField, ITransformField, IValueFormatting
{
    /**
     * Held per instance. It is assigned in the constructor from that instance's unit converter.
     */
    private int ICON_WIDTH_AREA;

    /**
     * Calendar shared by the dialog and the handlers: onTouch passes it to each new
     * DatePickerDialog as the starting date, refreshCalender keeps it matching _value, and the
     * remove handler resets it to the current time.
     */
    private Calendar _calendar;
    /**
     * Handlers are built once in initializeDatePickerDialogListener and attached to every dialog
     * that onTouch creates, so every dialog writes back into this instance.
     */
    private ClickHandler<DialogConfirmArgs> _confirmEventHandler;
    private ClickHandler<ButtonClickArgs> _removeEventHandler;
    private ClickHandler<ButtonClickArgs> _cancelEventHandler;
    /**
     * Cached layout of the displayed text. It is null only until the first initializeTextInfo
     * call, and drawText rebuilds it whenever refreshTextInfo has marked it dirty.
     */
    private TextInfo _textInfo;

    /**
     * Raw value: a yyyy-MM-dd string written by the confirm handler, an empty string after remove,
     * or whatever the value attribute or a caller supplies.
     */
    private String _value;
    private Font _font;
    private Color2 _foreColor;
    private VerticalAlign _verticalAlign;
    private HorizontalAlign _horizontalAlign;
    private String _format;
    private FormattingType _formattingType;
    private String _culture;
    private boolean _valueAsDisplay;
    private Color2 _backgroundColor;
    private boolean _backgroundColorVisible;
    private Color2 _borderColor;
    private LineDashStyle _borderDashStyle;
    private Length _borderWidth;
    private boolean _borderVisible;

    private String _changeControlsValueByCondition;
    private boolean _globalParameterValueSync;
    private boolean _showControlIconOnPrintOrSaveImage;

    private String _transformField;

    private SystemFieldType _systemField;
    private String _parameterField;
    private String _dataField;
    private boolean _isSaveData;

    private boolean _requiredInput;
    private String _requiredErrorMessage;

    private int _inputControlOrder;

    private String _scriptField;

    /**
     * Displayed text, recomputed from _value by initializeFormattingValue; getText and
     * getFormattingValue both return it.
     */
    private String _text;

    private UnitConverter _unitConverter;

    public DatePicker(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentContainerControl)
    {
        super(context, formatControl, parentSection, parentContainerControl);

        // These defaults are overwritten right after by initializeProperty; attributes it copies
        // without a null check (value, change-controls-value-by-condition, required-error-message)
        // can end up null.
        _value = "";
        _font = new Font("나눔고딕", new Length(10.0F));
        _foreColor = new Color2(0, 0, 0, 0);
        _verticalAlign = VerticalAlign.Middle;
        _horizontalAlign = HorizontalAlign.Left;
        _format = "";
        _formattingType = FormattingType.None;
        _culture = "";
        _valueAsDisplay = false;
        _backgroundColor = new Color2(0, 0, 0, 0);
        _backgroundColorVisible = false;
        _borderColor = new Color2(0, 0, 0, 0);
        _borderDashStyle = LineDashStyle.Solid;
        _borderWidth = new Length(0.0F);
        _borderVisible = false;
        _changeControlsValueByCondition = "";
        _globalParameterValueSync = false;
        _showControlIconOnPrintOrSaveImage = false;
        _transformField = "";
        _systemField = SystemFieldType.None;
        _parameterField = "";
        _dataField = "";
        _isSaveData = true;
        _requiredInput = false;
        _requiredErrorMessage = "";
        _inputControlOrder = 0;
        _text = "";
        _scriptField = "";
        // Fetched here because computing ICON_WIDTH_AREA below needs it.
        _unitConverter = getUnitConverter();

        // Order matters: the calendar is parsed from the _value loaded by initializeProperty, and
        // ICON_WIDTH_AREA must be set before initializeTextInfo subtracts it from the width.
        initializeProperty();
        initializeCalender();
        // Icon strip width: 50 units converted to pixels and rounded, so a conversion that yields
        // 62.4 stores 62.
        ICON_WIDTH_AREA = Math.round(_unitConverter.toPixel(50f));
        initializeTextInfo();
        initializeDatePickerDialogListener();
    }

    /**
     * Copies each setting from the format element's attributes. A missing format, transform,
     * parameter, data or script field becomes an empty string, a missing culture becomes ko-KR, a
     * missing value-as-display becomes false and a missing input-control-order becomes 0. Other
     * attributes go straight to the TypeConverter.
     */
    private void initializeProperty()
    {
        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        // No null fallback here, so a missing value attribute leaves _value null; refreshCalender
        // and isInput treat that like an empty value.
        _value = formatControl.getAttribute("value");
        _format = formatControl.getAttribute("format") != null? formatControl.getAttribute("format") : "";
        _formattingType = typeConverter.stringToFormattingType(formatControl.getAttribute("formatting-type"));
        _culture = formatControl.getAttribute("culture") != null? formatControl.getAttribute("culture") : "ko-KR";
        _valueAsDisplay = typeConverter.stringToBoolean(formatControl.getAttribute("value-as-display") == null? "False" : formatControl.getAttribute("value-as-display"));
        _backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
        _backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
        _borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        _borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        _borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        _borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
        _changeControlsValueByCondition = formatControl.getAttribute("change-controls-value-by-condition");
        _globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
        _showControlIconOnPrintOrSaveImage = typeConverter.stringToBoolean(formatControl.getAttribute("show-control-icon-on-print-or-save-image"));
        _font = typeConverter.stringToFont(formatControl.getAttribute("font"));
        _foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
        _verticalAlign = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
        _horizontalAlign = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
        _transformField = formatControl.getAttribute("transform-field") != null ? formatControl.getAttribute("transform-field") : "";
        _systemField = typeConverter.stringToSystemFieldType(formatControl.getAttribute("system-field"));
        _parameterField = formatControl.getAttribute("parameter-field") != null ? formatControl.getAttribute("parameter-field") : "";
        _dataField = formatControl.getAttribute("data-field") != null ? formatControl.getAttribute("data-field") : "";
        _isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));
        _requiredInput = typeConverter.stringToBoolean(formatControl.getAttribute("required-input"));
        _requiredErrorMessage = formatControl.getAttribute("required-error-message");
        _inputControlOrder = typeConverter.stringToInteger(formatControl.getAttribute("input-control-order") != null? formatControl.getAttribute("input-control-order") : "0");
        _scriptField = formatControl.getAttribute("script-field") != null ? formatControl.getAttribute("script-field") : "";
    }

    /**
     * Creates the calendar once; later value changes only reset its time through refreshCalender.
     */
    private void initializeCalender()
    {
        _calendar = Calendar.getInstance();
        refreshCalender();
    }

    /**
     * Points _calendar at the date in _value. A null or empty value, or text that cannot be parsed
     * with yyyy-MM-dd, falls back to the current date and time, so the dialog always opens on some
     * date.
     */
    private void refreshCalender()
    {
        if (_value == null || _value.equals(""))
        {
            _calendar.setTime(new Date());
        }
        else
        {
            try
            {
                // A new formatter is built on each call; the parsed date has its time of day at
                // midnight in the default time zone.
                Date date = (new SimpleDateFormat("yyyy-MM-dd")).parse(_value);
                _calendar.setTime(date);
            }
            catch (Exception ex)
            {
                _calendar.setTime(new Date());
            }
        }
    }

    /**
     * Builds the TextInfo for the text area beside the icon: full height, with the width reduced
     * by ICON_WIDTH_AREA, so a width value of 300 and an icon area of 62 leaves 238. It recomputes
     * _text first, so each rebuild picks up the current value, format, font, colour and alignment.
     */
    private void initializeTextInfo()
    {
        Size textInfoSize = new Size(getSize().getWidth().getValue() - ICON_WIDTH_AREA, getSize().getHeight().getValue());

        // Must run before setText below so the layout uses the freshly formatted text.
        initializeFormattingValue();

        _textInfo = new TextInfo(getContext());
        _textInfo.setMargin(getMargin());
        _textInfo.setSize(textInfoSize);
        _textInfo.setLocation(getStartLocation());
        _textInfo.setFont(_font);
        _textInfo.setForeColor(_foreColor);
        _textInfo.setText(_text);
        _textInfo.setHorizontalAlign(_horizontalAlign);
        _textInfo.setVerticalAlign(_verticalAlign);
        _textInfo.setLetterSpacing(new DeciMillimeter(0.0F));
        _textInfo.setLineSpacing(new DeciMillimeter(0.0F));
        _textInfo.setAutoSize(false);
        _textInfo.setWordWrap(false);
        _textInfo.setTextType(TextType.Inline);
        _textInfo.build();
    }

    /**
     * Creates the three dialog handlers. Confirm and remove both end by calling onLostFocus, which
     * clears focus and redraws; cancel does only that and leaves the value and calendar untouched.
     */
    private void initializeDatePickerDialogListener()
    {
        _confirmEventHandler = new ClickHandler<DialogConfirmArgs>()
        {
            @Override
            public void handle(Object sender, DialogConfirmArgs args)
            {
                Calendar calendar = args.getCalendar();

                // Copies the chosen instant into the shared calendar rather than keeping the
                // dialog's object, so the next dialog opens on this date.
                _calendar.setTimeInMillis(calendar.getTimeInMillis());
                String value = (new SimpleDateFormat("yyyy-MM-dd")).format(_calendar.getTime());

                // Compared before setValue, because setValue replaces _value and a later
                // comparison would always find the two equal.
                boolean isChanged = !value.equals(_value);

                // Both flags are true: condition-driven changes and the broadcast run when the
                // value differs, and the value is marked as user-entered, which also allows global
                // parameter sync.
                setValue(value, true, true);

                // Records the new value attribute; isChanged says whether the value actually
                // moved, so picking the date already stored passes false.
                appendChangedControlAttribute("value", value, isChanged, true);

                onLostFocus(getTouchView(), false);
            }
        };

        _removeEventHandler = new ClickHandler<ButtonClickArgs>()
        {
            @Override
            public void handle(Object sender, ButtonClickArgs args)
            {
                // The calendar goes back to now so a later dialog opens on today, matching what
                // refreshCalender does for an empty value.
                _calendar.setTime(new Date());

                // True unless the value was already empty; a null value also counts as changed.
                boolean isChanged = !"".equals(_value);

                setValue("", true, true);

                appendChangedControlAttribute("value", "", isChanged, true);

                onLostFocus(getTouchView(), false);
            }
        };

        _cancelEventHandler = new ClickHandler<ButtonClickArgs>()
        {
            @Override
            public void handle(Object sender, ButtonClickArgs args)
            {
                onLostFocus(getTouchView(), false);
            }
        };
    }

    /**
     * _text starts as the raw value and is replaced by ValueFormatter output only when a format
     * string is set and the formatting type is not None. If either is missing, the stored
     * yyyy-MM-dd text is shown as is.
     */
    private void initializeFormattingValue()
    {
        _text = getValue();

        if (!_format.isEmpty() && _formattingType != FormattingType.None)
            _text = ValueFormatter.format(getValue(), _formattingType, _format, _culture);
    }

    /**
     * Paints in layers: background first, then text and icon, with the border last so it sits on
     * top of both.
     */
    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType)
    {
        if (_backgroundColorVisible == true)
        {
            drawBackground(canvas, _backgroundColor);
        }

        drawText(canvas, drawingType);
        drawIcon(canvas, drawingType);

        if (_borderVisible == true)
        {
            drawBorder(canvas, _borderDashStyle, _borderColor, _borderWidth);
        }
    }

    /**
     * Draws the icon into the ICON_WIDTH_AREA strip that drawText leaves free, passing the
     * control's location and size to the canvas.
     */
    private void drawIcon(DrawingCanvas canvas, DrawingType drawingType)
    {
        // 뷰어 모드이거나, 인쇄/이미지 저장 시 아이콘 표시 옵션이 켜진 경우에만 드로잉
        if (drawingType != DrawingType.Viewer &&
                !_showControlIconOnPrintOrSaveImage)
            return;

        canvas.drawDatePickerIcon(getStartLocation(), getSize(), ICON_WIDTH_AREA);
    }

    /**
     * Skips the text when the base class hides values during editing, but only for viewer drawing,
     * so prints and saved images still show it.
     */
    private void drawText(DrawingCanvas canvas, DrawingType drawingType)
    {
        if (getValueHideOnEditing() == true && drawingType == DrawingType.Viewer)
            return;

        // Lazy rebuild: refreshTextInfo only sets the dirty flag, and the layout is recomputed
        // here on the next draw.
        if (_textInfo == null || _textInfo.isDirty())
            initializeTextInfo();

        // Narrowing the clip by the icon width keeps the text from running under the icon.
        RectF rect = getClippingRect();
        rect.right -= ICON_WIDTH_AREA;

        canvas.drawText(_textInfo, rect);
    }

    /**
     * Runs the base touch handling, then opens a fresh dialog every time, started on the shared
     * calendar and wired to the three handlers. The result arrives later through those handlers,
     * not from this method.
     */
    @Override
    public void onTouch(TouchEvent touchEvent)
    {
        super.onTouch(touchEvent);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), getActivity().getDialogTheme(), _calendar);

        datePickerDialog.setOnCancelHandler(_cancelEventHandler);
        datePickerDialog.setOnConfirmHandler(_confirmEventHandler);
        datePickerDialog.setOnRemoveHandler(_removeEventHandler);
        datePickerDialog.show();
    }

    /**
     * Clears the focused control and redraws after a value change; the isTable flag is not used
     * here.
     */
    @Override
    public void onLostFocus(TouchEvent touchEvent, boolean isTable)
    {
        touchEvent.setFocusedControl(null);

        redrawOnChangeControlValue();
    }

    /**
     * No Android view backs this control; input goes through the dialog opened in onTouch.
     */
    @Override
    public View getTouchControl()
    {
        return null;
    }

    /**
     * Only flags the layout; the rebuild happens in drawText. Before the first TextInfo exists it
     * does nothing.
     */
    @Override
    public void refreshTextInfo()
    {
        if (_textInfo != null)
            _textInfo.setDirty(true);
    }

    @Override
    public String getValue()
    {
        return _value;
    }

    /**
     * Plain assignment. Unlike the three-argument overload, it neither marks the text dirty nor
     * moves the calendar, and it runs no checks or change events.
     */
    @Override
    public void setValue(String value)
    {
        _value = value;
    }

    /**
     * Updates the value and what depends on it, then runs follow-up work in a fixed order:
     * required-input check, condition-driven property changes, global parameter sync, then the
     * repeat-section broadcast.
     */
    @Override
    public void setValue(String value, boolean fireChangeControlValueByCondition, boolean isProtectingUserEntryValue)
    {
        setIsProtectingUserEntryValue(isProtectingUserEntryValue);

        // An unchanged value suppresses condition changes and the broadcast even if the caller
        // asked for them, but the required check and global sync still run. Two nulls take the
        // else branch, because the check needs a non-null _value.
        if (_value != null && _value.equals(value))
        {
            fireChangeControlValueByCondition = false;
        }
        else
        {
            _value = value;
            refreshTextInfo();
            refreshCalender();
        }

        refreshRequiredInputCheckError();

        if (fireChangeControlValueByCondition)
            execDynamicChangeProperties(_changeControlsValueByCondition);

        // Sync runs only for user-entered values on controls with sync enabled, using the current
        // _value, so confirming an identical date still resends it.
        if (isProtectingUserEntryValue && _globalParameterValueSync)
            execGlobalParameterValueSync(_parameterField, _value);

        if (fireChangeControlValueByCondition)
            broadcastChangedControlsValueToRepeatSection(_value);
    }

    /**
     * Repeat-section path: marks the value as user-entered and, on a change, refreshes text and
     * calendar like setValue. It fires no condition changes, sync or broadcast, so a value
     * received from the section is not sent on again.
     */
    @Override
    public void setValueToRepeatSection(String value)
    {
        setIsProtectingUserEntryValue(true);

        if (!Objects.equals(_value, value))
        {
            _value = value;
            refreshTextInfo();
            refreshCalender();
        }

        refreshRequiredInputCheckError();
    }

    @Override
    public void setBorderVisible(boolean value)
    {
        _borderVisible = value;
    }

    @Override
    public boolean getBorderVisible()
    {
        return _borderVisible;
    }

    @Override
    public Color2 getBorderColor()
    {
        return _borderColor;
    }

    @Override
    public void setBorderColor(Color2 borderColor)
    {
        _borderColor = borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle()
    {
        return _borderDashStyle;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle)
    {
        _borderDashStyle = borderDashStyle;
    }

    @Override
    public Length getBorderWidth()
    {
        return _borderWidth;
    }

    @Override
    public void setBorderWidth(Length value)
    {
        _borderWidth = value;
    }

    @Override
    public String getTransformField()
    {
        return _transformField;
    }

    @Override
    public void setTransformField(String value)
    {
        _transformField = value;
    }

    @Override
    public String getDataField()
    {
        return _dataField;
    }

    @Override
    public void setDataField(String value)
    {
        _dataField = value;
    }

    @Override
    public boolean getIsSaveData()
    {
        return _isSaveData;
    }

    @Override
    public void setIsSaveData(boolean value)
    {
        _isSaveData = value;
    }

    @Override
    public SystemFieldType getSystemField()
    {
        return _systemField;
    }

    @Override
    public void setSystemField(SystemFieldType value)
    {
        _systemField = value;
    }

    @Override
    public String getParameterField()
    {
        return _parameterField;
    }

    @Override
    public void setParameterField(String value)
    {
        _parameterField = value;
    }

    @Override
    public void setGlobalParameterValueSync(boolean value)
    {
        _globalParameterValueSync = value;
    }

    @Override
    public boolean getGlobalParameterValueSync()
    {
        return _globalParameterValueSync;
    }

    /**
     * The style setters here only store the value. The drawn text keeps its old look until
     * refreshTextInfo marks it dirty and drawText rebuilds it.
     */
    @Override
    public void setFont(Font font)
    {
        _font = font;
    }

    @Override
    public Font getFont()
    {
        return _font;
    }

    @Override
    public void setForeColor(Color2 value)
    {
        _foreColor = value;
    }

    @Override
    public Color2 getForeColor()
    {
        return _foreColor;
    }


    @Override
    public boolean getRequiredInput()
    {
        return _requiredInput;
    }

    @Override
    public void setRequiredInput(boolean value)
    {
        _requiredInput = value;
    }

    @Override
    public String getRequiredErrorMessage()
    {
        return _requiredErrorMessage;
    }

    @Override
    public void setRequiredErrorMessage(String value)
    {
        _requiredErrorMessage = value;
    }

    /**
     * Reports whether the required rule is met: true when input isn't required, when the control
     * isn't available for input, or when the value is non-empty. A required control with an empty
     * or null value gives false.
     */
    @Override
    public boolean isInput()
    {
        return !_requiredInput || !isInputAvailable() || (_value != null && !_value.equals(""));
    }

    /**
     * Same field as getText: the value after optional formatting, as last computed by
     * initializeFormattingValue.
     */
    @Override
    public String getFormattingValue()
    {
        return _text;
    }

    @Override
    public String getFormat()
    {
        return _format;
    }

    /**
     * A change to format, formatting type or culture reaches the shown text only at the next
     * TextInfo rebuild.
     */
    @Override
    public void setFormat(String value)
    {
        _format = value;
    }

    @Override
    public FormattingType getFormattingType()
    {
        return _formattingType;
    }

    @Override
    public void setFormattingType(FormattingType formattingType)
    {
        _formattingType = formattingType;
    }

    @Override
    public String getCulture()
    {
        return _culture;
    }

    @Override
    public void setCulture(String culture)
    {
        _culture = culture;
    }

    @Override
    public boolean getValueAsDisplay()
    {
        return _valueAsDisplay;
    }

    @Override
    public void setValueAsDisplay(boolean value)
    {
        _valueAsDisplay = value;
    }

    @Override
    public String getText()
    {
        return _text;
    }

    /**
     * Overwrites the shown text directly; the next TextInfo rebuild recomputes it from the value
     * and discards this text.
     */
    @Override
    public void setText(String value)
    {
        _text = value;
    }

    @Override
    public void setInputControlOrder(int order)
    {
        _inputControlOrder = order;
    }

    @Override
    public int getInputControlOrder()
    {
        return _inputControlOrder;
    }

    @Override
    public String getScriptField()
    {
        return _scriptField;
    }

    @Override
    public void setScriptField(String scriptField)
    {
        _scriptField = scriptField;
    }

    /**
     * Read by drawIcon: when true, the icon is also drawn for non-viewer drawing types.
     */
    public boolean getShowControlIconOnPrintOrSaveImage()
    {
        return _showControlIconOnPrintOrSaveImage;
    }

    public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage)
    {
        _showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
    }

    /**
     * Condition string that setValue passes to execDynamicChangeProperties whenever it fires
     * changes.
     */
    public String getChangeControlsValueByCondition()
    {
        return _changeControlsValueByCondition;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition)
    {
        _changeControlsValueByCondition = changeControlsValueByCondition;
    }

    public VerticalAlign getVerticalAlign()
    {
        return _verticalAlign;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign)
    {
        _verticalAlign = verticalAlign;
    }

    public HorizontalAlign getHorizontalAlign()
    {
        return _horizontalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign)
    {
        _horizontalAlign = horizontalAlign;
    }

    public Color2 getBackgroundColor()
    {
        return _backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor)
    {
        _backgroundColor = backgroundColor;
    }

    public boolean getBackgroundColorVisible()
    {
        return _backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible)
    {
        _backgroundColorVisible = backgroundColorVisible;
    }

    /**
     * Writes the control to a temporary save. It starts from the base class attribute map, adds
     * each attribute initializeProperty reads under the same key, converting each field by its
     * declared type, and writes one element named after the format element.
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception
    {
        TypeConverter typeConverter = getTypeConverter();
        HashMap<String, String> propertyMap = super.getAttributesStringMapOnTempSave();

        propertyMap.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
        propertyMap.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
        propertyMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
        propertyMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
        propertyMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
        propertyMap.put("format", typeConverter.fieldValueConvertToString(String.class, _format));
        propertyMap.put("formatting-type", typeConverter.fieldValueConvertToString(FormattingType.class, _formattingType));
        propertyMap.put("culture", typeConverter.fieldValueConvertToString(String.class, _culture));
        propertyMap.put("value-as-display", typeConverter.fieldValueConvertToString(boolean.class, _valueAsDisplay));
        propertyMap.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
        propertyMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
        propertyMap.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
        propertyMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
        propertyMap.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
        propertyMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
        propertyMap.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
        propertyMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
        propertyMap.put("show-control-icon-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, _showControlIconOnPrintOrSaveImage));
        propertyMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
        propertyMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
        propertyMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
        propertyMap.put("system-field", typeConverter.fieldValueConvertToString(SystemFieldType.class, _systemField));
        propertyMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
        propertyMap.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
        propertyMap.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
        propertyMap.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
        propertyMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));

        tempSaveWriter.writeElement(getFormatControl().getElement().getName(), propertyMap);
    }
}
