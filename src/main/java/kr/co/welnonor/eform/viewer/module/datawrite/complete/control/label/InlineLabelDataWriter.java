/*
 * Saves an inline label as a single tag whose attributes are written and closed in one call. The
 * label attribute map is built first. The format, formatting type, culture and display-value keys
 * are then added, and the map is written under the tag name taken from the control's format
 * definition.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.label;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.InlineLabel;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

/**
 * InlineLabel에 대한 데이타 쓰기
 */
public class InlineLabelDataWriter extends AbstractLabelDataWriter
{
    /**
     * InlineLabelDataWriter 생성자
     * @param control InlineLabel
     */
    public InlineLabelDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
    {
        // buildAttributeMap must run first so the label and base keys are present; the four puts
        // below add inline-only keys on top.
        HashMap<String, String> dataMap = buildAttributeMap();

        // The constructor must have received an InlineLabel; any other control throws
        // ClassCastException at this cast.
        InlineLabel label = (InlineLabel) control;
        TypeConverter converter = control.getTypeConverter();

        // format and culture are strings, formatting-type is a FormattingType enum and
        // value-as-display is a boolean, each rendered to text by the converter.
        dataMap.put("format", converter.fieldValueConvertToString(String.class, label.getFormat()));
        dataMap.put("formatting-type", converter.fieldValueConvertToString(FormattingType.class, label.getFormattingType()));
        dataMap.put("culture", converter.fieldValueConvertToString(String.class, label.getCulture()));
        dataMap.put("value-as-display", converter.fieldValueConvertToString(boolean.class, label.getValueAsDisplay()));

        // The tag name comes from the control's format control, so this writer emits whatever tag
        // that definition names.
        writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), dataMap);
    }
}
