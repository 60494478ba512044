/*
 * Converts text into two-byte glyph-id strings for unicode TrueType fonts and records, per font,
 * which glyphs were used, so later stages can read their metrics and embed only those glyphs.
 * convertToBytes fetches the font's glyph map, creating it on first use, then routes to the
 * symbolic or the plain path. Both paths add to the same map, so glyphs build up across calls.
 * clean() leaves the glyph map field null, so no conversion or glyph lookup may follow it.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class UseTextManager implements IClean {

    /**
     * Outer key is the font's unique name. Inner key is a glyph id, and the value is an int[3] of
     * glyph id, the metric at index 1 of getGlyphMetrics, and the character code.
     */
    private HashMap<String, HashMap<Integer, int[]>> usedTextGlyphMapInFont = new HashMap<>();

    /**
     * Holds one FontBaseType per unique font name; clean() does not clear it.
     */
    private HashMap<String, FontBaseType> fontBaseTypeHashMap = new HashMap<>();

    /**
     * Walks the text by code point: a surrogate pair becomes one UTF-32 value, and the loop skips
     * its low half. Characters with no metrics are dropped, and the first character seen for a
     * glyph id is the one kept. For example, if 'A' maps to glyph 36, the output gains 0x00 0x24,
     * because UnicodeBigUnmarked writes UTF-16 big-endian with no byte-order mark.
     */
    private byte[] getTrueTypeUniCodeBytes(HashMap<Integer, int[]> usedGlyphsData, BaseFont baseFont, String text) throws ConvertException {
        try {
            TrueTypeFontUnicode fontUnicode = (TrueTypeFontUnicode) baseFont;
            int bytesSize = text.length();
            char[] glyphCharList = new char[bytesSize];
            int glyphArrayCount = 0;
            for (int i = 0; i < bytesSize; i++) {
                int glyphId;
                int charCode;
                if (CommonUtility.isSurrogatePair(text, i)) {
                    charCode = glyphId = CommonUtility.convertToUTF32(text, i);
                    i++;
                } else {
                    charCode = glyphId = text.charAt(i);
                }
                int[] ms = fontUnicode.getGlyphMetrics(glyphId);
                if (ms == null)
                    continue;
                glyphId = ms[0];
                Integer glyphIdObj = glyphId;
                if (!usedGlyphsData.containsKey(glyphIdObj)) {
                    int[] ms2 = new int[3];
                    ms2[0] = glyphId;
                    ms2[1] = ms[1];
                    ms2[2] = charCode;
                    usedGlyphsData.put(glyphIdObj, ms2);
                }
                glyphCharList[glyphArrayCount++] = (char) glyphId;
            }
            return new String(glyphCharList, 0, glyphArrayCount).getBytes("UnicodeBigUnmarked");
        } catch (UnsupportedEncodingException exception) {
            throw new ConvertException(exception);
        }
    }

    /**
     * Encodes the text with symboltt first and looks up each resulting byte, 0 to 255, as a
     * character code. Unlike the plain path, a later byte that maps to the same glyph overwrites
     * the entry, and the stored code comes from getUnicode rather than from the text.
     */
    private byte[] getTrueTypeUniCodeSymbolicBytes(HashMap<Integer, int[]> usedGlyphsData, BaseFont baseFont, String text) throws ConvertException {
        TrueTypeFontUnicode fontUnicode = (TrueTypeFontUnicode) baseFont;
        char[] glyphCharList = new char[text.length()];
        byte[] textBytes = PdfEncoding.convertToBytes(text, "symboltt");
        int bytesSize = textBytes.length;
        int glyphArrayCount = 0;

        for (int i = 0; i < bytesSize; i++) {
            int glyphId = textBytes[i] & 0xff;
            int[] ms = fontUnicode.getGlyphMetrics(glyphId);
            if (ms == null)
                continue;

            Integer glyphIdInteger = ms[0];
            int[] unicode = new int[3];
            unicode[0] = ms[0];
            unicode[1] = ms[1];
            unicode[2] = fontUnicode.getUnicode(glyphId);
            usedGlyphsData.put(glyphIdInteger, unicode);
            glyphCharList[glyphArrayCount++] = (char) ms[0];
        }
        try {
            return new String(glyphCharList, 0, glyphArrayCount).getBytes("UnicodeBigUnmarked");
        } catch (UnsupportedEncodingException exception) {
            throw new ConvertException(exception);
        }
    }

    HashMap<Integer, int[]> getUsedTextGlyphMap(String uniqueFontName) {
        return usedTextGlyphMapInFont.get(uniqueFontName);
    }

    /**
     * Glyphs used with the font so far, keyed by glyph id; null until text was converted with it.
     * FontBaseType reads their widths and WrapBaseFont embeds them.
     */
    public HashMap<Integer, int[]> getUsedGlyphs(String uniqueFontName) {
        return getUsedTextGlyphMap(uniqueFontName);
    }


    @Override
    public void clean() {
        // Once the field is null, convertToBytes and getUsedGlyphs throw NullPointerException.
        usedTextGlyphMapInFont.clear();
        usedTextGlyphMapInFont = null;
    }

    public boolean containFontBaseType(String uniqueName) {
        return fontBaseTypeHashMap.containsKey(uniqueName);
    }

    /**
     * Writes bytes already produced by convertToBytes through PdfEncoding, then the PDF Tj (show
     * text) operator.
     */
    public void convertByteArrayToPdfWriteByteArray(byte[] textBytes, WrapByteArrayOutputStream arrayOutputStream) {
        PdfEncoding.convertByteArrayToPdfWriteByteArray(textBytes, arrayOutputStream);
        arrayOutputStream.writeWithSeparator(" Tj");
    }

    public byte[] convertToBytes(BaseFont baseFont, String text) throws ConvertException {
        String uniqueFontName = baseFont.getUniqueFontName();
        // Lookup and store use the same unique name, so every call for one font shares a single
        // map.
        HashMap<Integer, int[]> usedGlyphsData = usedTextGlyphMapInFont.get(uniqueFontName);
        if (usedGlyphsData == null) {
            usedGlyphsData = new HashMap<>();
            usedTextGlyphMapInFont.put(baseFont.getUniqueFontName(), usedGlyphsData);
        }

        // font type 3: unicode TrueType font
        if (baseFont.getFontType() == 3) {
            if (baseFont.isFontSpecific()) {
                return getTrueTypeUniCodeSymbolicBytes(usedGlyphsData, baseFont, text);
            } else {
                return getTrueTypeUniCodeBytes(usedGlyphsData, baseFont, text);
            }
        }
        // Any font type other than 3 returns null and records no glyphs, even though an empty map
        // is already registered for the font.
        return null;
    }

    public FontBaseType getFontBaseType(String uniqueName) {
        return fontBaseTypeHashMap.get(uniqueName);
    }

    public void putFontBaseType(String uniqueName, FontBaseType fontBaseType) {
        fontBaseTypeHashMap.put(uniqueName, fontBaseType);
    }
}
