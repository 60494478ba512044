/*
 * Builds the font descriptor dictionary for a font. The constructor sets /Type and a fixed /StemV
 * of 80, and setters add the metrics, flags, name and embedded-file reference. It is then written
 * as one PDF object in the same way as the other font objects.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.INoAutomaticClean;
import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

public class FontDescriptor extends PdfObject implements IGlobal, INoAutomaticClean
{
    FontDescriptor()
    {
        putAttribute("/Type", "/FontDescriptor");
        putAttribute("/StemV", "80");
    }
    void setItalicAngle(double italicAngle)
    {
        putAttribute("/ItalicAngle", italicAngle);
    }
    void setFontName(String fontName)
    {
        // The name is stored as a PDF name, so "Arial" becomes "/Arial".
        putAttribute("/FontName", "/" + fontName);
    }
    void setAscent(int ascent)
    {
        putAttribute("/Ascent", ascent);
    }
    void setCapHeight(int capHeight)
    {
        putAttribute("/CapHeight", capHeight);
    }
    void setDescent(int descent)
    {
        putAttribute("/Descent", descent);
    }
    void setFlags(int flags)
    {
        putAttribute("/Flags", flags);
    }
    void setFontFile(String name, String reference)
    {
        // The key is passed in whole. BaseFont passes "/FontFile2".
        putAttribute(name, reference);
    }
    void setFontBBox(int left, int bottom, int right, int top)
    {
        // Produces "[left bottom right top]". For example, (-50, -200, 1000, 900) gives "[-50 -200
        // 1000 900]".
        StringBuffer stringBuffer = new StringBuffer(25);
        stringBuffer.append('[');
        stringBuffer.append(left);
        stringBuffer.append(' ');
        stringBuffer.append(bottom);
        stringBuffer.append(' ');
        stringBuffer.append(right);
        stringBuffer.append(' ');
        stringBuffer.append(top);
        stringBuffer.append(']');
        putAttribute("/FontBBox", stringBuffer.toString());
    }
    public void write(SaveUtility saveUtility) throws FileWriteException 
	{
		applyEncryptionKey(saveUtility);
		super.setStreamWriteLocation(saveUtility.getStreamLocation());
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(endObjectBytes);
	}
}
