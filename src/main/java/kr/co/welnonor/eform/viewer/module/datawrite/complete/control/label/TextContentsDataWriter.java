/*
 * Saves a text-contents label as one tag. It takes the label attribute map and adds line-breaking
 * and line-spacing keys, then writes it under the format control's tag name.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.label;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.label.TextContents;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

/**
 * TextContents에 대한 데이타 쓰기
 */
public class TextContentsDataWriter extends AbstractLabelDataWriter
{
    /**
     * TextContentsDataWriter 생성자
     * @param control AbstractControl
     */
    public TextContentsDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
    {
        // Label and base keys come from buildAttributeMap; only three text-wrapping keys are added
        // here.
        HashMap<String, String> dataMap = buildAttributeMap();

        // The cast requires a TextContents control; any other control throws ClassCastException.
        TextContents textContents = (TextContents) control;
        TypeConverter converter = control.getTypeConverter();

        // word-break is a boolean and word-break-type an enum, stored as separate keys.
        // lines-space uses DeciMillimeter conversion, like letters-space in the label map.
        dataMap.put("word-break", converter.fieldValueConvertToString(boolean.class, textContents.getWordBreak()));
        dataMap.put("lines-space", converter.fieldValueConvertToString(DeciMillimeter.class, textContents.getLinesSpace()));
        dataMap.put("word-break-type", converter.fieldValueConvertToString(WordBreakType.class, textContents.getWordBreakType()));
        
        // The tag name comes from the control's format definition, not from this class.
        writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), dataMap);
    }
}
