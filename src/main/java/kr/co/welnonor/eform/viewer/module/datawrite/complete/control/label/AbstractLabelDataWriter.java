/*
 * Turns a label control's text, styling, border and data-binding properties into a string
 * attribute map for saving. The map inherited from the control writer comes first. Each label
 * property is then converted to text by the control's own converter and stored under a fixed
 * hyphenated key. The inline-label and text-contents writers call this builder, add their own
 * keys, and write the result as one tag.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.label;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.AbstractLabel;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 * AbstractLabel에 대한 데이타 쓰기
 */
public class AbstractLabelDataWriter extends AbstractControlDataWriter
{
    /**
     * AbstractLabelDataWriter 생성자
     * @param control AbstractLabel
     */
    public AbstractLabelDataWriter(AbstractControl control)
    {
        // Hands the control to the base writer. buildAttributeMap later casts the inherited
        // control field to AbstractLabel, so a non-label control fails there with a
        // ClassCastException rather than here.
        super(control);
    }

    /**
     * Extends the base attribute map instead of replacing it. Base keys survive unless a put below
     * uses the same key, in which case HashMap keeps the later value.
     */
    @Override
    protected HashMap<String, String> buildAttributeMap()
    {
        // Starting from the inherited map keeps the common control attributes. This same map is
        // returned, so callers can add further keys before writing.
        HashMap<String, String> dataMap = super.buildAttributeMap();

        AbstractLabel label = (AbstractLabel) control;
        // The converter is taken from the control rather than created here. Every value below goes
        // through fieldValueConvertToString(type, value), where the class argument tells it how to
        // render that value as text.
        TypeConverter converter = control.getTypeConverter();

        // Boolean getters are passed with boolean.class, and text with String.class, so every map
        // value ends up as a string.
        dataMap.put("value", converter.fieldValueConvertToString(String.class, label.getValue()));
        dataMap.put("value-hide-on-editing", converter.fieldValueConvertToString(boolean.class, label.getValueHideOnEditing()));
        dataMap.put("font", converter.fieldValueConvertToString(Font.class, label.getFont()));
        dataMap.put("fore-color", converter.fieldValueConvertToString(Color.class, label.getForeColor()));

        // The background color is written even when background-color-visible is false, because the
        // color and its visibility are independent keys.
        dataMap.put("vertical-align", converter.fieldValueConvertToString(VerticalAlign.class, label.getVerticalAlign()));
        dataMap.put("horizontal-align", converter.fieldValueConvertToString(HorizontalAlign.class, label.getHorizontalAlign()));
        dataMap.put("background-color", converter.fieldValueConvertToString(Color.class, label.getBackgroundColor()));
        dataMap.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, label.getBackgroundColorVisible()));

        // Border settings are four independent keys: border-width is converted as a Point and the
        // dash style as a LineDashStyle enum.
        dataMap.put("border-color", converter.fieldValueConvertToString(Color.class, label.getBorderColor()));
        dataMap.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, label.getBorderDashStyle()));
        dataMap.put("border-width", converter.fieldValueConvertToString(Point.class, label.getBorderWidth()));
        dataMap.put("border-visible", converter.fieldValueConvertToString(boolean.class, label.getBorderVisible()));

        dataMap.put("use-fixed-text-space", converter.fieldValueConvertToString(boolean.class, label.getUseFixedTextSpace()));

        // Letter spacing is converted as DeciMillimeter while border-width uses Point, so these
        // two lengths are rendered through different unit types.
        dataMap.put("letters-space", converter.fieldValueConvertToString(DeciMillimeter.class, label.getLettersSpace()));
        dataMap.put("auto-font", converter.fieldValueConvertToString(boolean.class, label.getAutoFont()));

        dataMap.put("is-save-data", converter.fieldValueConvertToString(boolean.class, label.getIsSaveData()));

        // Binding fields are strings passed through the String converter, while system-field below
        // is converted as a SystemFieldType enum.
        dataMap.put("parameter-field", converter.fieldValueConvertToString(String.class, label.getParameterField()));
        dataMap.put("data-field", converter.fieldValueConvertToString(String.class, label.getDataField()));
        dataMap.put("transform-field", converter.fieldValueConvertToString(String.class, label.getTransformField()));
        dataMap.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, label.getGlobalParameterValueSync()));
        dataMap.put("script-field", converter.fieldValueConvertToString(String.class, label.getScriptField()));
        dataMap.put("system-field", converter.fieldValueConvertToString(SystemFieldType.class, label.getSystemField()));

        // Nothing is written here; the subclass writeData decides the tag and performs the write.
        return dataMap;
    }
}
