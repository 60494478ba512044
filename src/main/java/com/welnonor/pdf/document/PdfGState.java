/*
 * Collects ExtGState entries as dictionary attributes: opacity and overprint, each separate for
 * stroking and non-stroking. It writes itself in two ways: as a "gs" operator that names its alias
 * inside a content stream, and as an indirect object in the file. The alias is derived when the
 * object number is assigned, so the content-stream write needs setObjectNumber to have run first.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

/**
 * PDF 문서에서 사용되는 ExtGStateDictionary 객체입니다. PdfCanvas.setPdfGState()
 * 메소드를 통해 사용됩니다.
 *
 */
public class PdfGState extends PdfObject implements IContentsWrite, IGlobal, IResource
{
    @Override
    protected void setObjectNumber(int objectNumber)
    {
        super.setObjectNumber(objectNumber);
        // For example, object number 7 gives the alias GS7, which the content-stream write emits
        // as "/GS7 gs".
        this.setAlias("GS" + objectNumber);
    }

    public void setOpacityNonStroking(float ca)
    {
        this.putAttribute("/ca", Float.valueOf(ca));
    }

    public void setOpacityStroking(float CA)
    {
        this.putAttribute("/CA", Float.valueOf(CA));
    }

    public void setOverPrintNonStroking(boolean op)
    {
        this.putAttribute("/op", Boolean.valueOf(op));
    }

    public void setOverPrintStroking(boolean OP)
    {
        this.putAttribute("/OP", Boolean.valueOf(OP));
    }

    @Override
    public void write(WrapByteArrayOutputStream stream)
    {
        stream.writeWithSeparator("/" + this.getAlias() + " gs");
    }

    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
        // The key is set for this object's number before the attributes are serialized, so any
        // PdfValue entries are encrypted with it.
        this.applyEncryptionKey(saveUtility);
        // Records the offset where this object starts, before its header bytes go out.
        this.setStreamWriteLocation(saveUtility.getStreamLocation());
        saveUtility.writeWithSeparator(this.getAddress());
        saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
        saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
    }
}
