/*
 * Writes a multiline text edit control as one self-closed tag, using the shared text edit
 * attributes from AbstractTextEditDataWriter.buildAttributeMap plus three keys for line wrapping
 * and line spacing.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.textedit;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.MultilineTextEdit;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

/**
 * 멀티라인 텍스트편집 데이터 클래스<br>
 *
 */
public class MultilineTextEditDataWriter extends AbstractTextEditDataWriter
{
    public MultilineTextEditDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        HashMap<String, String> attributes = buildAttributeMap();

        MultilineTextEdit multilineTextEdit = (MultilineTextEdit)control;
        TypeConverter tc = control.getTypeConverter();

        // word-break is written as a boolean flag and word-break-type as a WordBreakType enum, so
        // they are two separate attributes; lines-space uses DeciMillimeter, the same type the
        // shared letters-space attribute uses.
        attributes.put("word-break", tc.fieldValueConvertToString(boolean.class, multilineTextEdit.getWordBreak()));
        attributes.put("lines-space", tc.fieldValueConvertToString(DeciMillimeter.class, multilineTextEdit.getLinesSpace()));
        attributes.put("word-break-type", tc.fieldValueConvertToString(WordBreakType.class, multilineTextEdit.getWordBreakType()));

        // No children follow, so the element is closed in this same call rather than with
        // writeEndTag.
        saveFileWriter.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), attributes);
    }

}
