package com.welnonor.pdf.font.wrap;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.BaseFont;
import com.welnonor.pdf.font.TrueTypeFontUnicode;
import com.welnonor.pdf.util.SaveUtility;

import java.util.HashMap;

/**
 * 문서 하나에서 BaseFont를 대신하는 /FontFile2 스트림 객체
 * FontManager keeps one BaseFont per font for every document, so object numbers and the embedded
 * subset, which differ from document to document, live in this wrapper and in the descriptor and
 * descendant font copies it holds.
 */
public class WrapBaseFont extends PdfObject implements IGlobal
{
    private BaseFont baseFont;
    private WrapFontDescriptor wrapFontDescriptor;
    private WrapDescendantFont wrapDescendantFont;

    public WrapBaseFont(BaseFont baseFont)
    {
        this.baseFont = baseFont;
        this.wrapFontDescriptor = new WrapFontDescriptor(baseFont.getFontDescriptor());
        this.wrapDescendantFont = new WrapDescendantFont(baseFont.getDescendantFont());
    }

    public String getEncoding()
    {
        return baseFont.getEncoding();
    }

    public String getUniqueFontName()
    {
        return baseFont.getUniqueFontName();
    }

    public WrapDescendantFont getWrapDescendantFont()
    {
        return wrapDescendantFont;
    }

    public WrapFontDescriptor getWrapFontDescriptor()
    {
        return wrapFontDescriptor;
    }

    public boolean isVertical()
    {
        return baseFont.isVertical();
    }

    /**
     * Points the descriptor copy's /FontFile2 at this stream, as BaseFont.refreshObjectReference
     * does for the shared descriptor; this object must be numbered first.
     */
    @Override
    public void refreshObjectReference()
    {
        wrapFontDescriptor.setFontFile(getReference());
    }

    /**
     * The document's wrappers are cleaned one by one from its global map, and the shared BaseFont
     * stays with FontManager, so only the references are dropped here.
     */
    @Override
    public void clean() throws Exception
    {
        super.clean();
        baseFont = null;
        wrapFontDescriptor = null;
        wrapDescendantFont = null;
    }

    /**
     * Writes the subset of the glyphs the document's text used. /Length1 is the subset's own
     * size; it is compressed when compression is on, then encrypted, like a page content stream.
     */
    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
        applyEncryptionKey(saveUtility);
        setStreamWriteLocation(saveUtility.getStreamLocation());

        HashMap<Integer, int[]> usedGlyphs = getDocument().getUseTextManager().getUsedGlyphs(getUniqueFontName());
        byte[] data = ((TrueTypeFontUnicode) baseFont).getSubsetFontBytes(usedGlyphs.keySet());
        putAttribute("/Length1", data.length);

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
