/*
 * Builds the Type0 font dictionary for one wrapped base font. The constructor sets its names and
 * encoding and registers the wrapper's descendant font. refreshObjectReference then links the
 * ToUnicode, font descriptor and descendant font references. At write time it fetches the glyphs
 * the document used under this font's unique name and sorts them by code. It then feeds them to
 * the ToUnicode CMap and, for horizontal fonts only, to the descendant font's /W widths.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.IResource;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.wrap.WrapBaseFont;
import com.welnonor.pdf.font.wrap.WrapDescendantFont;
import com.welnonor.pdf.util.SaveUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public class FontBaseType extends PdfObject implements IGlobal, IResource, Comparator
{
	private ArrayList<WrapDescendantFont> descendantFontList = new ArrayList();
    private WrapBaseFont wrapBaseFont;
    private ToUnicode toUnicode;
    public FontBaseType(WrapBaseFont wrapBaseFont)
    {
        this.wrapBaseFont = wrapBaseFont;   
        toUnicode = new ToUnicode();
        descendantFontList.add(wrapBaseFont.getWrapDescendantFont());
        putAttribute("/Type", "/Font");
        putAttribute("/Subtype", "/Type0");
        putAttribute("/BaseFont", "/" + this.wrapBaseFont.getUniqueFontName());
		putAttribute("/Encoding", "/" + this.wrapBaseFont.getEncoding());
    }
    protected void setObjectNumber(int objectNumber)
    {
    	super.setObjectNumber(objectNumber);
    	// The alias follows the object number, so object 12 becomes "Font12".
    	setAlias("Font" + objectNumber);
    }
    public void clean() throws Exception
	{
		super.clean();
		// write and refreshObjectReference both dereference wrapBaseFont, so they fail once clean
		// has run.
		wrapBaseFont = null;
	}
	/**
	 * Orders the used-glyph entries, which are int arrays, by their first element in ascending
	 * order.
	 */
	public int compare(Object objectValue1, Object objectValue2)
	{
        int[] values1 = (int[])objectValue1;
        int[] values2 = (int[])objectValue2;
        int value1 = values1[0];
        int value2 = values2[0];
        if(value1 < value2)
        {
            return -1;
        }
        if(value1 == value2)
        {
            return 0;
        }
        return 1;
    }
    public ToUnicode getToUnicode()
	{
		return toUnicode;
	}
    public void refreshObjectReference()
	{
    	if(toUnicode != null)
        {
	        putAttribute("/ToUnicode", toUnicode.getReference());
        }        
        if(descendantFontList.size() > 0)
        {
        	WrapDescendantFont wrapDescendantFont;
			Iterator<WrapDescendantFont> iterator = descendantFontList.iterator();
			while(iterator.hasNext())
			{
				wrapDescendantFont = iterator.next();
				// Every descendant font gets the same descriptor reference, taken from the
				// wrapper.
				wrapDescendantFont.setFontDescriptor(wrapBaseFont.getWrapFontDescriptor().getReference());
			}
			putAttribute("/DescendantFonts", buildReferenceArray(descendantFontList, "[", "]"));
        }             
    }
	public void write(SaveUtility saveUtility) throws FileWriteException
	{
		applyEncryptionKey(saveUtility);
		Object[] widthValues = super.getDocument().getUseTextManager().getUsedGlyphs(wrapBaseFont.getUniqueFontName()).values().toArray();
		// Sorting by code is required because setW groups consecutive codes into runs.
		Arrays.sort(widthValues,this);
		toUnicode.buildCMap(widthValues);
		// Vertical fonts get no /W entry.
		if(wrapBaseFont.isVertical() == false)
        {
			wrapBaseFont.getWrapDescendantFont().setW(widthValues);
        }
		super.setStreamWriteLocation(saveUtility.getStreamLocation());
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(endObjectBytes);
	}
}
