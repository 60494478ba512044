/*
 * Writes a single-line text edit control as one self-closed tag. Its attributes are those built by
 * AbstractTextEditDataWriter.buildAttributeMap plus the inline-only settings: display format and
 * formatting type, numbers-only and culture, spin button visibility and step, and an input guide
 * text with its colour.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.textedit;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.InlineTextEdit;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

/**
 * @see InlineTextEdit
 *
 */
public class InlineTextEditDataWriter extends AbstractTextEditDataWriter
{
    public InlineTextEditDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        // buildAttributeMap here resolves to the AbstractTextEditDataWriter override, so the map
        // already holds the base and shared text edit keys before the inline keys are added.
        HashMap<String, String> attributes = buildAttributeMap();
        InlineTextEdit inlineTextEdit = (InlineTextEdit)control;
        TypeConverter tc = control.getTypeConverter();

        // The keys below are added on top of the shared map; any key of the same name already
        // present would be replaced by the inline value.
        attributes.put("format", tc.fieldValueConvertToString(String.class, inlineTextEdit.getFormat()));
        attributes.put("formatting-type", tc.fieldValueConvertToString(FormattingType.class, inlineTextEdit.getFormattingType()));
        attributes.put("numbers-only", tc.fieldValueConvertToString(boolean.class, inlineTextEdit.getNumbersOnly()));
        attributes.put("culture", tc.fieldValueConvertToString(String.class, inlineTextEdit.getCulture()));
        attributes.put("value-as-display", tc.fieldValueConvertToString(boolean.class, inlineTextEdit.getValueAsDisplay()));
        attributes.put("spin-button-visible", tc.fieldValueConvertToString(boolean.class, inlineTextEdit.getSpinButtonVisible()));
        attributes.put("spin-button-increment", tc.fieldValueConvertToString(int.class, inlineTextEdit.getSpinButtonIncrement()));
        attributes.put("use-input-guide", tc.fieldValueConvertToString(boolean.class, inlineTextEdit.getUseInputGuide()));
        attributes.put("input-guide-text", tc.fieldValueConvertToString(String.class, inlineTextEdit.getInputGuideText()));
        attributes.put("input-guide-color", tc.fieldValueConvertToString(Color.class, inlineTextEdit.getInputGuideColor()));

        // An inline text edit writes no child elements, so the tag is closed in the same call and
        // no separate end tag follows.
        saveFileWriter.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), attributes);
    }

}
