/*
 * Writes a check-select control as a container tag that holds its check boxes as children.
 * writeData takes the inherited attribute map, removes margin, and adds the group's value, border,
 * background, data-binding, validation and script settings. It then opens the tag without closing
 * it. Each check box in the list writes itself into the same writer, and the end tag is written
 * only after the loop. The open tag, the children and the end tag must be written in this order
 * for the elements to nest.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.checkselect;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckSelect;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class CheckSelectDataWriter extends AbstractControlDataWriter {

    /**
     * The control stays in the base writer and is cast to CheckSelect in writeData, so only a
     * CheckSelect should be passed in.
     */
    public CheckSelectDataWriter(AbstractControl control) {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException {
        HashMap<String, String> attributes = buildAttributeMap();

        // This throws ClassCastException for any other control type, and it happens before
        // anything is written.
        CheckSelect checkSelect = (CheckSelect) control;
        TypeConverter converter = control.getTypeConverter();

        // Removing margin here means a saved check-select has no margin attribute, even when the
        // base map contains one.
        attributes.remove("margin");
        attributes.put("value", converter.fieldValueConvertToString(String.class, checkSelect.getValue()));
        attributes.put("background-color", converter.fieldValueConvertToString(Color.class, checkSelect.getBackgroundColor()));
        attributes.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, checkSelect.getBackgroundColorVisible()));
        attributes.put("border-color", converter.fieldValueConvertToString(Color.class, checkSelect.getBorderColor()));
        attributes.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, checkSelect.getBorderDashStyle()));
        attributes.put("border-width", converter.fieldValueConvertToString(Point.class, checkSelect.getBorderWidth()));
        attributes.put("border-visible", converter.fieldValueConvertToString(boolean.class, checkSelect.getBorderVisible()));
        attributes.put("is-save-data", converter.fieldValueConvertToString(boolean.class, checkSelect.getIsSaveData()));
        attributes.put("required-input", converter.fieldValueConvertToString(boolean.class, checkSelect.getRequiredInput()));
        attributes.put("required-error-message", converter.fieldValueConvertToString(String.class, checkSelect.getRequiredErrorMessage()));
        attributes.put("parameter-field", converter.fieldValueConvertToString(String.class, checkSelect.getParameterField()));
        attributes.put("data-field", converter.fieldValueConvertToString(String.class, checkSelect.getDataField()));
        attributes.put("transform-field", converter.fieldValueConvertToString(String.class, checkSelect.getTransformField()));
        attributes.put("change-controls-value-by-condition", converter.fieldValueConvertToString(String.class, checkSelect.getChangeControlsValueByCondition()));
        attributes.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, checkSelect.getGlobalParameterValueSync()));
        // The input order is an int converted with int.class, while the values around it are flags
        // or strings.
        attributes.put("input-control-order", converter.fieldValueConvertToString(int.class, checkSelect.getInputControlOrder()));
        attributes.put("script-field", converter.fieldValueConvertToString(String.class, checkSelect.getScriptField()));

        // the check boxes are written as child elements of this tag
        writer.writeStartTagWithAttributesAndDoNotClose(control.getFormatControl().getTagName(), attributes);

        // Children are written in list order. An empty list still gives an open tag followed
        // straight away by its end tag. If a child throws, writeEndTag is never reached and the
        // tag is left open.
        for (CheckBox checkBox : checkSelect.getCheckBoxList()) {
            checkBox.writeData(writer);
        }

        // This uses the same tag name as the opening call, so the end tag matches the start tag.
        writer.writeEndTag(control.getFormatControl().getTagName());

    }

}
