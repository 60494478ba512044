/*
 * Saves a date picker as one tag whose attributes overlap a label's set and add input-specific
 * ones. The writer extends the control writer directly, so it puts the text, alignment, background
 * and border keys itself instead of inheriting them. It also adds required-input validation, input
 * order and condition-driven value changes. The map starts from the base control attributes, then
 * each property is converted to text before one write call.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.picker;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.picker.DatePicker;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 * DatePicker에 대한 데이타 쓰기
 */
public class DatePickerDataWriter extends AbstractControlDataWriter
{
    /**
     * DatePickerDataWriter 생성자
     * @param control AbstractControl
     */
    public DatePickerDataWriter(AbstractControl control)
    {
        // writeData casts the stored control to DatePicker, so any other control type fails there
        // with a ClassCastException.
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
    {
        // The map holds only the base control attributes at this point; every date-picker key is
        // added below.
        HashMap<String, String> dataMap = buildAttributeMap();
        // The converter is taken from the control, so each value's text form is produced by that
        // control's converter.
        TypeConverter converter = control.getTypeConverter();

        DatePicker datePicker = (DatePicker) control;

        dataMap.put("value", datePicker.getValue());
        dataMap.put("value-hide-on-editing", converter.fieldValueConvertToString(boolean.class, datePicker.getValueHideOnEditing()));
        dataMap.put("font", converter.fieldValueConvertToString(Font.class, datePicker.getFont()));
        dataMap.put("fore-color", converter.fieldValueConvertToString(Color.class, datePicker.getForeColor()));

        // The two alignment keys use their own enum types, VerticalAlign and HorizontalAlign, for
        // conversion.
        dataMap.put("vertical-align", converter.fieldValueConvertToString(VerticalAlign.class, datePicker.getVerticalAlign()));
        dataMap.put("horizontal-align", converter.fieldValueConvertToString(HorizontalAlign.class, datePicker.getHorizontalAlign()));

        // The format, formatting type, culture and display-value keys match those the inline label
        // writer adds, under the same key names.
        dataMap.put("format", converter.fieldValueConvertToString(String.class, datePicker.getFormat()));
        dataMap.put("formatting-type", converter.fieldValueConvertToString(FormattingType.class, datePicker.getFormattingType()));
        dataMap.put("culture", converter.fieldValueConvertToString(String.class, datePicker.getCulture()));
        dataMap.put("value-as-display", converter.fieldValueConvertToString(boolean.class, datePicker.getValueAsDisplay()));

        // The background color is written even when its visibility flag is false; they are
        // separate keys.
        dataMap.put("background-color", converter.fieldValueConvertToString(Color.class, datePicker.getBackgroundColor()));
        dataMap.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, datePicker.getBackgroundColorVisible()));

        // The border is written as four independent keys, with width as a Point and dash style as
        // a LineDashStyle enum.
        dataMap.put("border-color", converter.fieldValueConvertToString(Color.class, datePicker.getBorderColor()));
        dataMap.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, datePicker.getBorderDashStyle()));
        dataMap.put("border-width", converter.fieldValueConvertToString(Point.class, datePicker.getBorderWidth()));
        dataMap.put("border-visible", converter.fieldValueConvertToString(boolean.class, datePicker.getBorderVisible()));

        // is-save-data is stored as a boolean string like the other flags.
        dataMap.put("is-save-data", converter.fieldValueConvertToString(boolean.class, datePicker.getIsSaveData()));

        // The required-error-message is written even when required-input is false, because each
        // key is put unconditionally.
        dataMap.put("required-input", converter.fieldValueConvertToString(boolean.class, datePicker.getRequiredInput()));
        dataMap.put("required-error-message", converter.fieldValueConvertToString(String.class, datePicker.getRequiredErrorMessage()));

        // The binding fields are plain strings and are written even when empty or unset, since
        // nothing here checks them.
        dataMap.put("parameter-field", converter.fieldValueConvertToString(String.class, datePicker.getParameterField()));
        dataMap.put("data-field", converter.fieldValueConvertToString(String.class, datePicker.getDataField()));
        dataMap.put("transform-field", converter.fieldValueConvertToString(String.class, datePicker.getTransformField()));
        // change-controls-value-by-condition is passed through the String converter as whatever
        // string the control holds.
        dataMap.put("change-controls-value-by-condition", converter.fieldValueConvertToString(String.class, datePicker.getChangeControlsValueByCondition()));
        dataMap.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, datePicker.getGlobalParameterValueSync()));

        // The print and save-image icon flag is stored as a boolean string.
        dataMap.put("show-control-icon-on-print-or-save-image", converter.fieldValueConvertToString(boolean.class, datePicker.getShowControlIconOnPrintOrSaveImage()));
        // input-control-order is the only int-valued attribute in this map and is converted with
        // int.class.
        dataMap.put("input-control-order", converter.fieldValueConvertToString(int.class, datePicker.getInputControlOrder()));
        dataMap.put("script-field", converter.fieldValueConvertToString(String.class, datePicker.getScriptField()));
        // system-field is converted as a SystemFieldType enum rather than a string.
        dataMap.put("system-field", converter.fieldValueConvertToString(SystemFieldType.class, datePicker.getSystemField()));

        // The full map is written as one tag named by the control's format definition.
        writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), dataMap);
    }
}
