/*
 * Holds one document's copy of a shared font descriptor: the constructor copies the shared
 * entries, WrapBaseFont.refreshObjectReference points /FontFile2 at that document's font stream,
 * and write emits a plain dictionary object with no stream.
 */
package com.welnonor.pdf.font.wrap;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.FontDescriptor;
import com.welnonor.pdf.util.SaveUtility;

/**
 * 문서 하나에서 사용하는 FontDescriptor 사본
 * Starts with the shared descriptor's entries; /FontFile2 points at the document's WrapBaseFont.
 */
public class WrapFontDescriptor extends PdfObject implements IGlobal
{
    WrapFontDescriptor(FontDescriptor fontDescriptor)
    {
        putAttributeAll(fontDescriptor.getAttributes());
    }

    /**
     * WrapBaseFont calls this only after its own object is numbered, since the reference comes
     * from getReference.
     */
    void setFontFile(String reference)
    {
        putAttribute("/FontFile2", reference);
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
