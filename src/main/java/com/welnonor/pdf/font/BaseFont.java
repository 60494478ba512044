/*
 * Base type for fonts written into the PDF as objects. It holds the font type code, encoding,
 * subset prefix and vertical flag, plus links to the font descriptor, descendant font and Type0
 * wrapper. Subclasses fill in the empty hooks prepare, createDescendantFonts, getBaseFontName and
 * getFontNameRecords, and getFontNames passes the last two to CachedFont for name lookup. Static
 * helpers normalize encodings and font names, while createFont hands loading to FontManager. clean
 * releases the descriptor and the descendant font, so both must have been set before it runs.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.INoAutomaticClean;
import com.welnonor.pdf.document.Document;
import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileReadException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.exception.FontFileReadException;
import com.welnonor.pdf.exception.FontRegisterException;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.util.HashMap;

public class BaseFont extends PdfObject implements IGlobal, INoAutomaticClean 
{
    public static final String IDENTITY_H = "Identity-H";
    public static final String IDENTITY_V = "Identity-V";
	public static final float ITALIC_ANGLE = (float)0.21256;
    static final int FONT_TYPE_T1 = 0;
    static final int FONT_TYPE_TRUETYPE = 1;
    static final int FONT_TYPE_CJK = 2;
    static final int FONT_TYPE_T3 = 3;
    static final int FONT_TYPE_TRUETYPE_UNICODE = 4;
    static final int FONT_TYPE_DOCUMENT = 5;
	static final String CP1250_ENCODING = "Cp1250";
	static final String WINANSI_ENCODING = "Cp1252";
	static final String CP1257_ENCODING = "Cp1257";
	static final String CP1252_ENCODING = "Cp1252";  // "winansi"
	static final String MAC_ROMAN_ENCODING = "MacRoman";
	static final String UNICODE_BIG_UNMARKED_ENCODING = "UnicodeBigUnmarked";
	static final HashMap fontCache = new HashMap();
	
    private String subsetPrefix = "";
    private DescendantFont descendantFont;
    private FontBaseType fontBaseType;
    private FontDescriptor fontDescriptor;
    private int fontType;
    private String uniqueFontName = "";
    private String encoding = "";
    private boolean vertical = false;
    
    public void clean() throws Exception
    {
    	super.clean();
    	subsetPrefix = null;
    	fontDescriptor.clean();
    	fontDescriptor = null;
    	descendantFont.clean();
    	descendantFont = null;
    	fontBaseType = null;
    }
    public boolean isFontSpecific()
    {
    	return false;
    }
	protected void prepare()
    {
		
    }
	protected void createDescendantFonts()
	{
		
	}
	protected String[][] getNameTable()
	{
		return null;
	}
	protected String[][] getFontNameRecords()
	{
		return null;
	}
	protected String getBaseFontName()
	{
		return null;
	}
	public Object[] getFontNames()
	{
		// Index 0 holds the base font name and index 1 the name record table. CachedFont reads
		// them in that order, casting to String and String[][].
		Object[] objectValues = new Object[2];
		objectValues[0] = getBaseFontName();
		objectValues[1] = getFontNameRecords();
		return objectValues;
	}
	public void write(SaveUtility saveUtility, Document document) throws FileWriteException
	{
		
	}
	public void write(SaveUtility saveUtility) throws FileWriteException
	{
		
	}	
	public void refreshObjectReference()
	{
	    // Points the descriptor's /FontFile2 entry at this font object's own reference, so the
	    // descriptor refers back to this object.
	    fontDescriptor.setFontFile("/FontFile2", getReference());
	}
	static BaseFont createFont(String name, String encoding, boolean embedded) throws FontFileReadException
	{
		// Delegates with forceRead set to true.
		return createFont(name, encoding, embedded, true);
	}
	// Cuts off everything after ".ttc" (the font index of a collection)
	protected static String trimTtcSuffix(String fontName)
	{
		int startIndex = fontName.toLowerCase().indexOf(".ttc,");
		if (startIndex < 0)
		{
			return fontName;
		}
		// Keeps the four characters of ".ttc" and drops the comma and index. For "msgothic.ttc,1"
		// the match is at 8, endIndex is 12 and the result is "msgothic.ttc". The search ignores
		// case, but the original casing is returned.
		int endIndex = startIndex + 4;
		return fontName.substring(0, endIndex);
	}
	protected static String normalizeEncoding(String encoding)
	{
		// Matching is case-sensitive. "winansi" and the empty string become Cp1252 and "macroman"
		// becomes MacRoman. Any other value, such as "WinAnsi", is returned unchanged, and a null
		// encoding throws NullPointerException.
		if (encoding.equals("winansi") || encoding.equals(""))
			encoding = CP1252_ENCODING;
		else
		{
			if (encoding.equals("macroman"))
				encoding = MAC_ROMAN_ENCODING;
		}
		return encoding;
	}
	protected static String stripStyleSuffix(String name)
	{
		// Only one suffix is removed. ",BoldItalic" does not match the ",Italic" test because the
		// character before "Italic" is "d", not a comma. So "Arial,BoldItalic" falls through to
		// the last check and yields "Arial" (16 characters minus 11).
		if (name.endsWith(",Bold"))
		{
			return name.substring(0, name.length() - 5);
		}
		if (name.endsWith(",Italic"))
		{
			return name.substring(0, name.length() - 7);
		}
		if (name.endsWith(",BoldItalic"))
		{
			return name.substring(0, name.length() - 11);
		}
		return name;
	}
    protected void generateSubsetPrefix()
    {
    	// Six random uppercase letters followed by "+" make the tag stored for getSubsetPrefix.
    	subsetPrefix = CommonUtility.getRandomUppercaseAlphabet(6) + "+";
    }
	static BaseFont createFont(String name, String encoding, boolean embedded, boolean forceRead) throws FontFileReadException
	{
		try
		{
			// Both checked exceptions from FontManager are rewrapped, so callers only handle
			// FontFileReadException.
			return FontManager.loadFont(name, encoding);
		}
		catch (FileReadException e)
		{
			throw new FontFileReadException(e);
		}
		catch (FontRegisterException e)
		{
			throw new FontFileReadException(e);
		} 
	}
	public DescendantFont getDescendantFont() {
		return descendantFont;
	}
	public String getEncoding() {
		return encoding;
	}
	public FontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}
	public int getFontType() {
		return fontType;
	}
	public String getSubsetPrefix() {
		return subsetPrefix;
	}
	public String getUniqueFontName() {
		return uniqueFontName;
	}
	public boolean isVertical() {
		return vertical;
	}
	public void setDescendantFont(DescendantFont descendantFont) {
		this.descendantFont = descendantFont;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public void setFontDescriptor(FontDescriptor fontDescriptor) {
		this.fontDescriptor = fontDescriptor;
	}
	public void setFontType(int fontType) {
		this.fontType = fontType;
	}
	public void setUniqueFontName(String uniqueFontName) {
		this.uniqueFontName = uniqueFontName;
	}
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
}
