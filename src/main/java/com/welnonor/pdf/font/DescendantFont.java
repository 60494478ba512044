/*
 * Builds the CID font dictionary that a Type0 font points to through /DescendantFonts. Setters
 * fill its entries, and write emits them as one PDF object. The constructor sets an Adobe/Identity
 * /CIDSystemInfo, and setW encodes the glyph widths that differ from the default.
 */
package com.welnonor.pdf.font;

import com.welnonor.pdf.INoAutomaticClean;
import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.document.PdfValue;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

import java.util.HashMap;

public class DescendantFont extends PdfObject implements IGlobal, INoAutomaticClean
{
    DescendantFont()
    {
        putAttribute("/Type", "/Font");
        HashMap objectMap = new HashMap();
        objectMap.put("/Supplement", 0);
        objectMap.put("/Registry", new PdfValue("Adobe"));
        objectMap.put("/Ordering", new PdfValue("Identity"));
        // setCIDSystemInfo replaces this dictionary with a plain string value.
        putAttribute("/CIDSystemInfo", objectMap);
    }
    void setBaseFont(String baseFont)
    {
        putAttribute("/BaseFont", baseFont);
    }
    void setCIDSystemInfo(String cIDSystemInfo)
    {
        putAttribute("/CIDSystemInfo", cIDSystemInfo);
    }
    void setCIDToGIDMap(String cIDToGIDMap)
    {
        putAttribute("/CIDToGIDMap", cIDToGIDMap);
    }
    void setSubtype(String subtype)
    {
        putAttribute("/Subtype", subtype);
    }
    void setDW(int width)
    {
        putAttribute("/DW", width);
    }
    void setFontDescriptor(String reference)
    {
        putAttribute("/FontDescriptor", reference);
    }
    void setW(Object[] objects)
    {
        // Widths of 1000 are left out because /DW declares 1000 as the default.
        setDW(1000);
        StringBuffer stringBuffer = new StringBuffer("[");
        // Starts at -10 so that a first code of 0 or more never counts as continuing a run.
        int firstCode = -10;
        int i = 0, len = objects.length;
        int[] element;
        int code;
        boolean opened = false;
        while(i < len)
        {
            // Each element is an int array holding a code and a width. Codes must arrive in
            // ascending order for runs to group. For {3,500}, {4,600}, {5,1000}, {7,700} the
            // output is "[3[500 600]7[700]]".
            element = (int[])objects[i];
            if(element[1] != 1000)
            {
                code = element[0];
                // The pre-increment tests whether this code directly follows the last code
                // written.
                if(code == ++firstCode)
                {
                    stringBuffer.append(' ');
                    stringBuffer.append(element[1]);
                }
                else
                {
                    if(opened)
                    {
                        stringBuffer.append(']');
                    }
                    stringBuffer.append(code);
                    stringBuffer.append('[');
                    stringBuffer.append(element[1]);
                    opened = true;
                }
                firstCode = code;
            }
            ++i;
        }
        stringBuffer.append("]]");
        // With no non-default widths the buffer is just "[]]", three characters long, so /W is
        // omitted.
        if(stringBuffer.length() > 3)
        {
            putAttribute("/W", stringBuffer.toString());
        }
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
