package com.welnonor.pdf.font;

import com.welnonor.pdf.exception.FontFileReadException;
import com.welnonor.pdf.exception.FontFileWriteException;
import com.welnonor.pdf.resources.LogString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.CmapTable;
import org.apache.fontbox.ttf.GlyfCompositeComp;
import org.apache.fontbox.ttf.GlyfCompositeDescript;
import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.HeaderTable;
import org.apache.fontbox.ttf.HorizontalHeaderTable;
import org.apache.fontbox.ttf.NameRecord;
import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.PostScriptTable;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TTFTable;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;

/**
 * Identity-H / Identity-V 인코딩으로 사용하는 TrueType 폰트
 * The font file is parsed by fontbox. This class keeps what the PDF needs: names, metrics for the
 * descriptor, glyph ids and widths for text, and builds the font program a document embeds.
 * Text is written with the font's own glyph ids and /CIDToGIDMap /Identity, so the embedded subset
 * keeps every glyph id and only empties the glyphs the document does not use.
 */
public class TrueTypeFontUnicode extends BaseFont
{
    /**
     * Name id of the full font name in the 'name' table; FontManager finds fonts by these names.
     */
    private static final int NAME_ID_FULL_FONT_NAME = 4;

    /**
     * Tables a CIDFontType2 font program needs. 'cmap', 'name', 'post' and 'OS/2' are left out:
     * the PDF maps codes to glyphs itself and the descriptor carries the metrics.
     */
    private static final String[] SUBSET_TABLE_NAMES = {"cvt ", "fpgm", "glyf", "head", "hhea", "hmtx", "loca", "maxp", "prep"};

    /**
     * 'head' is rewritten for the subset: checkSumAdjustment is recomputed and the 'loca' format
     * is set to long offsets.
     */
    private static final int HEAD_CHECKSUM_ADJUSTMENT_OFFSET = 8;
    private static final int HEAD_INDEX_TO_LOC_FORMAT_OFFSET = 50;

    private String fontPath;
    private byte[] fontByteArray;
    private TrueTypeFont trueTypeFont;

    private String baseFontName;
    private String[][] fontNameRecords;

    private FontHeader fontHeader;
    private WindowsMetrics windowsMetrics;
    private float italicAngle;
    private boolean fixedPitch;
    private boolean fontSpecific;
    /**
     * Advance width of every glyph in font units, read once so text conversion does not touch the
     * parser.
     */
    private int[] glyphWidths;
    private CmapLookup cmapLookup;

    /**
     * 폰트 이름만 읽는 생성자. CachedFont uses it to learn the names a font is registered under; the
     * parser is closed again before returning.
     */
    TrueTypeFontUnicode(String fontPath, byte[] fontByteArray) throws FontFileReadException
    {
        this.fontPath = fontPath;
        try
        {
            TrueTypeFont font = new TTFParser().parse(new RandomAccessReadBuffer(fontByteArray));
            try
            {
                readNames(font);
            }
            finally
            {
                font.close();
            }
        }
        catch (IOException e)
        {
            throw new FontFileReadException(String.format(LogString.error_10028_not_valid_ttf_or_otf_file, fontPath), e);
        }
    }

    /**
     * 문서에서 사용할 폰트 생성자. The parser stays open for building subsets until clean. embedded and
     * forceRead are taken for the createFont signature: this font is always embedded, and always
     * read from the bytes given.
     */
    TrueTypeFontUnicode(String fontPath, String encoding, byte[] fontByteArray, boolean embedded, boolean forceRead) throws FontFileReadException
    {
        this.fontPath = fontPath;
        this.fontByteArray = fontByteArray;
        try
        {
            trueTypeFont = new TTFParser().parse(new RandomAccessReadBuffer(fontByteArray));
            boolean read = false;
            try
            {
                readNames(trueTypeFont);
                readMetrics(trueTypeFont);
                read = true;
            }
            finally
            {
                if (!read)
                {
                    trueTypeFont.close();
                    trueTypeFont = null;
                }
            }
        }
        catch (IOException e)
        {
            throw new FontFileReadException(String.format(LogString.error_10028_not_valid_ttf_or_otf_file, fontPath), e);
        }
        setEncoding(encoding);
        setVertical(encoding.endsWith("V"));
        // UseTextManager.convertToBytes treats font type 3 as the unicode TrueType font.
        setFontType(3);
    }

    /**
     * The PostScript name (name id 6) is the base font name. Every full-name record becomes
     * {platform id, encoding id, language id, name}; CachedFont reads the name at index 3.
     */
    private void readNames(TrueTypeFont font) throws IOException, FontFileReadException
    {
        baseFontName = font.getName();
        if (baseFontName == null)
        {
            throw new FontFileReadException(String.format(LogString.error_10029_not_exist_font_table_information, "PostScript name", fontPath));
        }

        ArrayList<String[]> recordList = new ArrayList<String[]>();
        for (NameRecord nameRecord : font.getNaming().getNameRecords())
        {
            if (nameRecord.getNameId() == NAME_ID_FULL_FONT_NAME && nameRecord.getString() != null)
            {
                recordList.add(new String[] {
                    String.valueOf(nameRecord.getPlatformId()),
                    String.valueOf(nameRecord.getPlatformEncodingId()),
                    String.valueOf(nameRecord.getLanguageId()),
                    nameRecord.getString()
                });
            }
        }
        fontNameRecords = recordList.toArray(new String[recordList.size()][]);
    }

    private void readMetrics(TrueTypeFont font) throws IOException
    {
        HeaderTable headerTable = font.getHeader();
        fontHeader = new FontHeader();
        fontHeader.setFlags(headerTable.getFlags());
        fontHeader.setMacStyle(headerTable.getMacStyle());
        fontHeader.setUnitsPerEm(headerTable.getUnitsPerEm());
        fontHeader.setXMin(headerTable.getXMin());
        fontHeader.setYMin(headerTable.getYMin());
        fontHeader.setXMax(headerTable.getXMax());
        fontHeader.setYMax(headerTable.getYMax());

        // Fonts without an OS/2 table take ascender and descender from 'hhea'.
        windowsMetrics = new WindowsMetrics();
        OS2WindowsMetricsTable os2Table = font.getOS2Windows();
        if (os2Table != null)
        {
            windowsMetrics.setAscender((short) os2Table.getTypoAscender());
            windowsMetrics.setDescender((short) os2Table.getTypoDescender());
            windowsMetrics.setCapHeight(os2Table.getCapHeight());
        }
        else
        {
            HorizontalHeaderTable horizontalHeaderTable = font.getHorizontalHeader();
            windowsMetrics.setAscender(horizontalHeaderTable.getAscender());
            windowsMetrics.setDescender(horizontalHeaderTable.getDescender());
        }

        PostScriptTable postScriptTable = font.getPostScript();
        if (postScriptTable != null)
        {
            italicAngle = postScriptTable.getItalicAngle();
            fixedPitch = postScriptTable.getIsFixedPitch() != 0;
        }

        int glyphCount = font.getNumberOfGlyphs();
        glyphWidths = new int[glyphCount];
        for (int glyphId = 0; glyphId < glyphCount; glyphId++)
        {
            glyphWidths[glyphId] = font.getAdvanceWidth(glyphId);
        }

        // A symbol font maps its codes only through the Windows symbol cmap (3,0).
        CmapTable cmapTable = font.getCmap();
        fontSpecific = cmapTable != null && cmapTable.getSubtable(CmapTable.PLATFORM_WINDOWS, CmapTable.ENCODING_WIN_SYMBOL) != null
                && cmapTable.getSubtable(CmapTable.PLATFORM_WINDOWS, CmapTable.ENCODING_WIN_UNICODE_BMP) == null;
        cmapLookup = font.getUnicodeCmapLookup();
    }

    /**
     * Font units to the 1000-unit text space PDF uses for widths and descriptor metrics.
     */
    private int toTextSpace(int value)
    {
        return value * 1000 / fontHeader.getUnitsPerEm();
    }

    @Override
    public boolean isFontSpecific()
    {
        return fontSpecific;
    }

    /**
     * The unique name is the subset tag plus the PostScript name, e.g. "QWERTY+NanumGothic".
     */
    @Override
    protected void prepare()
    {
        generateSubsetPrefix();
        setUniqueFontName(getSubsetPrefix() + baseFontName);
    }

    /**
     * Builds the font descriptor and the CIDFontType2 descendant font from the parsed metrics.
     * Each document copies them through its WrapBaseFont; /FontFile2, /FontDescriptor and /W are
     * set on those copies.
     */
    @Override
    protected void createDescendantFonts()
    {
        FontDescriptor fontDescriptor = new FontDescriptor();
        fontDescriptor.setFontName(getUniqueFontName());
        int ascent = toTextSpace(windowsMetrics.getAscender());
        fontDescriptor.setAscent(ascent);
        fontDescriptor.setDescent(toTextSpace(windowsMetrics.getDescender()));
        // Cap height is in OS/2 from version 2 on; older tables give 0, and the ascent stands in.
        fontDescriptor.setCapHeight(windowsMetrics.getCapHeight() > 0 ? toTextSpace(windowsMetrics.getCapHeight()) : ascent);
        fontDescriptor.setFontBBox(toTextSpace(fontHeader.getXMin()), toTextSpace(fontHeader.getYMin()), toTextSpace(fontHeader.getXMax()), toTextSpace(fontHeader.getYMax()));
        fontDescriptor.setItalicAngle(italicAngle);
        fontDescriptor.setFlags(getDescriptorFlags());
        setFontDescriptor(fontDescriptor);

        DescendantFont descendantFont = new DescendantFont();
        descendantFont.setSubtype("/CIDFontType2");
        descendantFont.setBaseFont("/" + getUniqueFontName());
        descendantFont.setCIDToGIDMap("/Identity");
        setDescendantFont(descendantFont);
    }

    /**
     * Descriptor flags: FixedPitch 1, Symbolic 4, Nonsymbolic 32, Italic 64 and ForceBold 262144,
     * the last two from the macStyle bits of 'head'.
     */
    private int getDescriptorFlags()
    {
        int flags = fontSpecific ? 4 : 32;
        if (fixedPitch)
        {
            flags |= 1;
        }
        if ((fontHeader.getMacStyle() & HeaderTable.MAC_STYLE_ITALIC) != 0)
        {
            flags |= 64;
        }
        if ((fontHeader.getMacStyle() & HeaderTable.MAC_STYLE_BOLD) != 0)
        {
            flags |= 262144;
        }
        return flags;
    }

    @Override
    protected String getBaseFontName()
    {
        return baseFontName;
    }

    @Override
    protected String[][] getFontNameRecords()
    {
        return fontNameRecords;
    }

    /**
     * 문자 코드의 글리프 정보를 반환합니다.
     * Returns {glyph id, width in 1000 units}, or null when the font has no glyph for the code. A
     * symbol font is also looked up at 0xF000 plus the code, where such fonts put their glyphs.
     */
    public int[] getGlyphMetrics(int code)
    {
        int glyphId = cmapLookup.getGlyphId(code);
        if (glyphId == 0 && fontSpecific)
        {
            glyphId = cmapLookup.getGlyphId(0xf000 | code);
        }
        if (glyphId <= 0 || glyphId >= glyphWidths.length)
        {
            return null;
        }
        return new int[] {glyphId, toTextSpace(glyphWidths[glyphId])};
    }

    /**
     * 문자 코드가 가리키는 글리프의 유니코드 값을 반환합니다.
     * The first code the font's cmap maps to the same glyph; the code itself when there is no
     * glyph or no other code.
     */
    public int getUnicode(int code)
    {
        int[] metrics = getGlyphMetrics(code);
        if (metrics == null)
        {
            return code;
        }
        List<Integer> codeList = cmapLookup.getCharCodes(metrics[0]);
        if (codeList == null || codeList.isEmpty())
        {
            return code;
        }
        return codeList.get(0);
    }

    /**
     * 문서에 넣을 부분 폰트를 만듭니다.
     * Glyph 0 and the components of used composite glyphs are kept with the used glyphs. Every
     * other glyph is emptied, so glyph ids stay as they are in the content streams. Synchronized
     * because documents share this font and the parser reads through one buffer.
     */
    public synchronized byte[] getSubsetFontBytes(Set<Integer> usedGlyphIds) throws FontFileWriteException
    {
        try
        {
            Map<String, TTFTable> tableMap = trueTypeFont.getTableMap();
            long[] glyphOffsets = trueTypeFont.getIndexToLocation().getOffsets();
            int glyphCount = glyphOffsets.length - 1;
            int glyphTableOffset = (int) tableMap.get("glyf").getOffset();

            TreeSet<Integer> glyphIds = new TreeSet<Integer>(usedGlyphIds);
            glyphIds.add(0);
            addCompositeComponents(glyphIds, glyphCount);

            // New 'glyf' and long-format 'loca': each kept glyph is copied and padded to four
            // bytes, and an emptied glyph has the same offset as the next one.
            ByteArrayOutputStream glyphStream = new ByteArrayOutputStream();
            byte[] locationTable = new byte[(glyphCount + 1) * 4];
            int location = 0;
            for (int glyphId = 0; glyphId < glyphCount; glyphId++)
            {
                writeInt(locationTable, glyphId * 4, location);
                if (glyphIds.contains(glyphId))
                {
                    int length = (int) (glyphOffsets[glyphId + 1] - glyphOffsets[glyphId]);
                    glyphStream.write(fontByteArray, glyphTableOffset + (int) glyphOffsets[glyphId], length);
                    location += length;
                    while (location % 4 != 0)
                    {
                        glyphStream.write(0);
                        location++;
                    }
                }
            }
            writeInt(locationTable, glyphCount * 4, location);

            // Table records must be sorted by tag, which the TreeMap does.
            TreeMap<String, byte[]> tables = new TreeMap<String, byte[]>();
            for (String tableName : SUBSET_TABLE_NAMES)
            {
                TTFTable table = tableMap.get(tableName);
                if (table == null)
                {
                    continue;
                }
                if (tableName.equals("glyf"))
                {
                    tables.put(tableName, glyphStream.toByteArray());
                }
                else if (tableName.equals("loca"))
                {
                    tables.put(tableName, locationTable);
                }
                else
                {
                    byte[] tableBytes = new byte[(int) table.getLength()];
                    System.arraycopy(fontByteArray, (int) table.getOffset(), tableBytes, 0, tableBytes.length);
                    if (tableName.equals("head"))
                    {
                        writeInt(tableBytes, HEAD_CHECKSUM_ADJUSTMENT_OFFSET, 0);
                        tableBytes[HEAD_INDEX_TO_LOC_FORMAT_OFFSET] = 0;
                        tableBytes[HEAD_INDEX_TO_LOC_FORMAT_OFFSET + 1] = 1;
                    }
                    tables.put(tableName, tableBytes);
                }
            }

            return buildFontFile(tables);
        }
        catch (IOException e)
        {
            throw new FontFileWriteException(fontPath, e);
        }
    }

    /**
     * Adds the glyphs that kept composite glyphs are built from, following nested composites.
     */
    private void addCompositeComponents(TreeSet<Integer> glyphIds, int glyphCount) throws IOException
    {
        LinkedList<Integer> pendingList = new LinkedList<Integer>(glyphIds);
        while (!pendingList.isEmpty())
        {
            int glyphId = pendingList.removeFirst();
            if (glyphId >= glyphCount)
            {
                continue;
            }
            GlyphData glyphData = trueTypeFont.getGlyph().getGlyph(glyphId);
            if (glyphData == null || !(glyphData.getDescription() instanceof GlyfCompositeDescript))
            {
                continue;
            }
            Iterator<GlyfCompositeComp> iterator = ((GlyfCompositeDescript) glyphData.getDescription()).getComponents().iterator();
            while (iterator.hasNext())
            {
                int componentId = iterator.next().getGlyphIndex();
                if (glyphIds.add(componentId))
                {
                    pendingList.add(componentId);
                }
            }
        }
    }

    /**
     * Writes the sfnt header, the table records and the four-byte aligned tables, then stores the
     * whole-file checksum adjustment in 'head'.
     */
    private byte[] buildFontFile(TreeMap<String, byte[]> tables)
    {
        int tableCount = tables.size();
        int entrySelector = 0;
        while ((1 << (entrySelector + 1)) <= tableCount)
        {
            entrySelector++;
        }
        int searchRange = (1 << entrySelector) * 16;

        int size = 12 + tableCount * 16;
        for (byte[] tableBytes : tables.values())
        {
            size += (tableBytes.length + 3) & ~3;
        }
        byte[] fontFile = new byte[size];

        writeInt(fontFile, 0, 0x00010000);
        writeShort(fontFile, 4, tableCount);
        writeShort(fontFile, 6, searchRange);
        writeShort(fontFile, 8, entrySelector);
        writeShort(fontFile, 10, tableCount * 16 - searchRange);

        int recordOffset = 12;
        int tableOffset = 12 + tableCount * 16;
        int headOffset = -1;
        for (Map.Entry<String, byte[]> entry : tables.entrySet())
        {
            byte[] tableBytes = entry.getValue();
            byte[] tag = entry.getKey().getBytes();
            System.arraycopy(tag, 0, fontFile, recordOffset, 4);
            System.arraycopy(tableBytes, 0, fontFile, tableOffset, tableBytes.length);
            writeInt(fontFile, recordOffset + 4, (int) calculateChecksum(fontFile, tableOffset, tableBytes.length));
            writeInt(fontFile, recordOffset + 8, tableOffset);
            writeInt(fontFile, recordOffset + 12, tableBytes.length);
            if (entry.getKey().equals("head"))
            {
                headOffset = tableOffset;
            }
            recordOffset += 16;
            tableOffset += (tableBytes.length + 3) & ~3;
        }

        if (headOffset >= 0)
        {
            long checksum = calculateChecksum(fontFile, 0, fontFile.length);
            writeInt(fontFile, headOffset + HEAD_CHECKSUM_ADJUSTMENT_OFFSET, (int) (0xB1B0AFBAL - checksum));
        }
        return fontFile;
    }

    /**
     * Sum of the big-endian 32-bit words, the data read as zero-padded to four bytes.
     */
    private static long calculateChecksum(byte[] data, int offset, int length)
    {
        long sum = 0;
        int end = offset + ((length + 3) & ~3);
        for (int i = offset; i < end; i += 4)
        {
            long word = 0;
            for (int k = 0; k < 4; k++)
            {
                int index = i + k;
                word = (word << 8) | (index < offset + length ? data[index] & 0xff : 0);
            }
            sum = (sum + word) & 0xffffffffL;
        }
        return sum;
    }

    private static void writeInt(byte[] data, int offset, int value)
    {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }

    private static void writeShort(byte[] data, int offset, int value)
    {
        data[offset] = (byte) (value >>> 8);
        data[offset + 1] = (byte) value;
    }

    /**
     * Closes the parser and drops the font data; the font cannot be used afterwards.
     */
    @Override
    public void clean() throws Exception
    {
        super.clean();
        if (trueTypeFont != null)
        {
            trueTypeFont.close();
            trueTypeFont = null;
        }
        fontByteArray = null;
        glyphWidths = null;
        cmapLookup = null;
        fontNameRecords = null;
    }
}
