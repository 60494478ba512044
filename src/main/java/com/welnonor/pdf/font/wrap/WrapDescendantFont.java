package com.welnonor.pdf.font.wrap;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.DescendantFont;
import com.welnonor.pdf.util.SaveUtility;

/**
 * 문서 하나에서 사용하는 DescendantFont(CIDFont) 사본
 * Starts with the shared descendant font's entries; the descriptor reference and the widths of
 * the glyphs this document used are set on the copy only.
 */
public class WrapDescendantFont extends PdfObject implements IGlobal
{
    WrapDescendantFont(DescendantFont descendantFont)
    {
        putAttributeAll(descendantFont.getAttributes());
    }

    public void setFontDescriptor(String reference)
    {
        putAttribute("/FontDescriptor", reference);
    }

    /**
     * Takes {glyph id, width, ...} int arrays sorted by glyph id and writes /DW 1000 and /W, with
     * the same grouping as DescendantFont.setW: widths of 1000 are left to /DW, and consecutive
     * ids share one bracket, so (3,500) (4,600) (7,250) gives "[3[500 600]7[250]]". No /W is
     * written when every width is 1000.
     */
    public void setW(Object[] glyphWidths)
    {
        putAttribute("/DW", 1000);
        StringBuilder buffer = new StringBuilder("[");
        int lastGlyphId = -10;
        boolean opened = false;
        for (Object value : glyphWidths)
        {
            int[] glyph = (int[]) value;
            if (glyph[1] == 1000)
            {
                continue;
            }
            if (glyph[0] == lastGlyphId + 1)
            {
                buffer.append(' ');
                buffer.append(glyph[1]);
            }
            else
            {
                if (opened)
                {
                    buffer.append(']');
                }
                buffer.append(glyph[0]);
                buffer.append('[');
                buffer.append(glyph[1]);
                opened = true;
            }
            lastGlyphId = glyph[0];
        }
        if (opened)
        {
            buffer.append("]]");
            putAttribute("/W", buffer.toString());
        }
    }

    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
        applyEncryptionKey(saveUtility);
        setStreamWriteLocation(saveUtility.getStreamLocation());
        saveUtility.writeWithSeparator(getAddress());
        saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
        saveUtility.writeWithSeparator(endObjectBytes);
    }
}
