/*
 * Represents one TrueType font file known to the font manager. It keeps the file path, optionally
 * the file bytes, and the lowercase set of names the font answers to, which is read once at
 * construction. The full TrueTypeFontUnicode is built only later by loadBaseFont, which rereads
 * the file if the bytes were released. release drops all of this, after which the entry can no
 * longer be queried.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.exception.FileReadException;
import com.welnonor.pdf.exception.FontFileReadException;
import com.welnonor.pdf.util.FileUtility;

import java.util.HashSet;

class CachedFont 
{
	private String fontPath = null;
    private byte[] fontByteArray = null;
    private BaseFont baseFont = null;
    private HashSet<String> fontNameSet = new HashSet();
    CachedFont(String fontPath, byte[] fontByteArray) throws FontFileReadException 
    {
    	initialize(fontPath, fontByteArray, false);
    }
    CachedFont(String fontPath, byte[] fontByteArray, boolean releaseByteArray) throws FontFileReadException 
    {
    	initialize(fontPath, fontByteArray, releaseByteArray);
    }
    private void addFontName(String fontName)
    {
        fontNameSet.add(fontName);
    }
    private void initialize(String fontPath, byte[] fontByteArray, boolean releaseByteArray) throws FontFileReadException 
    {
    	this.fontPath = fontPath;
        this.fontByteArray = fontByteArray;
        loadFontNames();
        // Names are read first because loadFontNames needs the bytes. Dropping the bytes
        // afterwards saves memory, and loadBaseFont reads the file again when it needs them.
        if(releaseByteArray)
        {
        	this.fontByteArray = null;
        }
    }
    boolean hasFontName(String fontName)
    {
        // Stored names are all lowercase, so the lookup lowercases its argument too. A null name
        // throws NullPointerException.
        return fontNameSet.contains(fontName.toLowerCase());
    }
    boolean hasFontPath(String fontPath)
    {
        // The comparison is exact and case-sensitive. It throws NullPointerException once release
        // has nulled fontPath.
        return this.fontPath.equals(fontPath);
    }
    void loadBaseFont(String encoding) throws FileReadException
    {
    	if(fontByteArray == null)
    	{
    		fontByteArray = FileUtility.readFileToByteArray(fontPath);
    	}
    	baseFont = new TrueTypeFontUnicode(fontPath, encoding, fontByteArray, true, false);
    	baseFont.prepare();
		baseFont.createDescendantFonts();
    }
    String getFontPath()
    {
        return fontPath;
    }
    boolean isLoaded()
    {
    	return baseFont != null;
    }
    void loadFontNames() throws FontFileReadException
    {
    	TrueTypeFontUnicode trueTypeFontUnicode = new TrueTypeFontUnicode(fontPath, fontByteArray);
    	Object[] objectValues = trueTypeFontUnicode.getFontNames();
    	// Adds the base font name, then the fourth column (index 3) of every name record, all
    	// lowercased.
    	addFontName(((String)objectValues[0]).toLowerCase());
    	String[][] tableValues = ((String[][])objectValues[1]);
    	int i = 0;
    	int len = tableValues.length;
    	String[] elementValues;
	    while(i < len)
	    {
	    	elementValues = tableValues[i];
	    	addFontName(elementValues[3].toLowerCase());
	    	++i;
	    }
    }
    public void setFontByteArray(byte[] fontByteArray)
    {
    	this.fontByteArray = fontByteArray;
    }
    void release() throws Exception
    {
    	fontByteArray = null;
    	fontPath = null;
    	if(baseFont != null)
    	{
    		baseFont.clean();
    	}
    	fontNameSet.clear();
    	// The set is nulled here, so hasFontName throws after release.
    	fontNameSet = null;
    }
    byte[] getFontByteArray()
    {
    	return fontByteArray;
    }
	BaseFont getBaseFont()
	{
		return baseFont;
	}
}
