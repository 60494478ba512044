package com.welnonor.pdf.font;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

/**
 * /ToUnicode CMap 스트림 객체
 * Maps each two-byte glyph code written in the content streams back to its Unicode text, so a
 * reader can extract and search the text.
 */
public class ToUnicode extends PdfObject implements IGlobal
{
    /**
     * A CMap section may hold at most 100 mappings.
     */
    private static final int MAX_SECTION_SIZE = 100;

    private byte[] cMapBytes = new byte[0];

    /**
     * 사용된 글리프 정보로 CMap을 만듭니다.
     * Takes {glyph id, width, Unicode} int arrays sorted by glyph id, as FontBaseType.write passes
     * them, and maps each glyph id to its Unicode value with bfchar entries.
     */
    void buildCMap(Object[] glyphValues)
    {
        WrapByteArrayOutputStream stream = new WrapByteArrayOutputStream();
        stream.writeWithSeparator("/CIDInit /ProcSet findresource begin");
        stream.writeWithSeparator("12 dict begin");
        stream.writeWithSeparator("begincmap");
        stream.writeWithSeparator("/CIDSystemInfo");
        stream.writeWithSeparator("<< /Registry (Adobe)");
        stream.writeWithSeparator("/Ordering (UCS)");
        stream.writeWithSeparator("/Supplement 0");
        stream.writeWithSeparator(">> def");
        stream.writeWithSeparator("/CMapName /Adobe-Identity-UCS def");
        stream.writeWithSeparator("/CMapType 2 def");
        stream.writeWithSeparator("1 begincodespacerange");
        stream.writeWithSeparator("<0000><FFFF>");
        stream.writeWithSeparator("endcodespacerange");

        int i = 0;
        while (i < glyphValues.length)
        {
            int sectionSize = Math.min(MAX_SECTION_SIZE, glyphValues.length - i);
            stream.writeWithSeparator(sectionSize + " beginbfchar");
            for (int k = 0; k < sectionSize; k++, i++)
            {
                int[] glyph = (int[]) glyphValues[i];
                stream.writeWithSeparator(toHex(glyph[0]) + " " + toUnicodeHex(glyph[2]));
            }
            stream.writeWithSeparator("endbfchar");
        }

        stream.writeWithSeparator("endcmap");
        stream.writeWithSeparator("CMapName currentdict /CMap defineresource pop");
        stream.writeWithSeparator("end");
        stream.writeWithSeparator("end");
        cMapBytes = stream.toByteArray();
    }

    /**
     * Glyph id as a four-digit hex code, e.g. 291 gives "<0123>".
     */
    private static String toHex(int value)
    {
        String hex = Integer.toHexString(value & 0xffff).toUpperCase();
        return "<" + "0000".substring(hex.length()) + hex + ">";
    }

    /**
     * Unicode value as UTF-16BE hex; a code point above U+FFFF becomes its surrogate pair, e.g.
     * U+1F600 gives "<D83DDE00>".
     */
    private static String toUnicodeHex(int codePoint)
    {
        char[] characters = Character.toChars(codePoint);
        StringBuilder buffer = new StringBuilder("<");
        for (char character : characters)
        {
            String hex = Integer.toHexString(character).toUpperCase();
            buffer.append("0000".substring(hex.length())).append(hex);
        }
        buffer.append('>');
        return buffer.toString();
    }

    @Override
    public void clean() throws Exception
    {
        super.clean();
        cMapBytes = null;
    }

    /**
     * Written like a page content stream: compressed first when compression is on, then
     * encrypted, and /Length is set last.
     */
    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
        applyEncryptionKey(saveUtility);
        setStreamWriteLocation(saveUtility.getStreamLocation());

        byte[] data = cMapBytes;
        if (saveUtility.isCompress())
        {
            data = compressStream(saveUtility, data);
        }
        if (saveUtility.isCrypto())
        {
            data = encryptBytes(saveUtility, data);
        }
        putAttribute("/Length", data.length);

        saveUtility.writeWithSeparator(getAddress());
        saveUtility.write(toAttributeBytes(saveUtility));
        saveUtility.writeWithSeparator(streamBytes);
        saveUtility.write(data);
        saveUtility.writeWithSeparator(endStreamBytes);
        saveUtility.writeWithSeparator(endObjectBytes);
    }
}
