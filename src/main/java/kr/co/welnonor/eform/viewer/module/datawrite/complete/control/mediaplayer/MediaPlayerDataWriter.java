/*
 * Saves a media player control as one tag. It starts from the base control attribute map, drops
 * the margin entry, and adds border settings and the media URL. Each value is converted to text by
 * the control's converter before a single write call.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.mediaplayer;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer.MediaPlayer;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

/**
 * MediaPlayer에 대한 데이타 쓰기
 */
public class MediaPlayerDataWriter extends AbstractControlDataWriter
{
    /**
     * MediaPlayerDataWriter 생성자
     * @param control AbstractControl
     */
    public MediaPlayerDataWriter(AbstractControl control)
    {
        // The base writer receives the control; writeData casts it to MediaPlayer, so another
        // control type fails there with a ClassCastException.
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
    {
        // Only the base control attributes are used here, since this writer extends the control
        // writer directly rather than the label writer.
        HashMap<String, String> dataMap = buildAttributeMap();

        MediaPlayer mediaPlayer = (MediaPlayer) control;
        TypeConverter converter = control.getTypeConverter();

        // Removes any margin entry the base map carries, so no margin attribute is written for
        // this control. HashMap.remove does nothing when the key is absent.
        dataMap.remove("margin");

        // Border keys mirror the label's set: color, dash-style enum, Point width and a visibility
        // boolean, each written regardless of the others.
        dataMap.put("border-color", converter.fieldValueConvertToString(Color.class, mediaPlayer.getBorderColor()));
        dataMap.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, mediaPlayer.getBorderDashStyle()));
        dataMap.put("border-width", converter.fieldValueConvertToString(Point.class, mediaPlayer.getBorderWidth()));
        dataMap.put("border-visible", converter.fieldValueConvertToString(boolean.class, mediaPlayer.getBorderVisible()));

        // The media URL passes through the String converter like any other text field.
        dataMap.put("media-url", converter.fieldValueConvertToString(String.class, mediaPlayer.getMediaUrl()));

        // The whole map is written as one tag named by the control's format definition.
        writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), dataMap);
    }
}
