/*
 * Places an existing XObject at a position and scale, and passes alias and reference through to it
 * so that resources point at the wrapped object. write wraps the draw in q and Q, so its cm
 * transform does not affect content drawn after it.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.util.WrapByteArrayOutputStream;

public class PdfXObject extends XObject implements IContentsWrite, IMeaningless
{

    private XObject xObject;
    /**
     * Both scales stay 1 with the three-argument constructor, which draws at the XObject's own
     * size.
     */
    private float scaleWidth = 1;
    private float scaleHeight = 1;
    private float x;
    private float y;

    public PdfXObject(float x, float y, XObject xObject)
    {
        this.x = x;
        this.y = y;
        this.xObject = xObject;
    }

    public PdfXObject(float x, float y, float scaleWidth, float scaleHeight, XObject xObject)
    {
        this.x = x;
        this.y = y;
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        this.xObject = xObject;
    }

    /**
     * Object의 이름을 얻습니다.
     */
    @Override
    public String getAlias()
    {
        return this.xObject.getAlias();
    }

    @Override
    public String getReference()
    {
        return this.xObject.getReference();
    }

    public XObject getXObject()
    {
        return this.xObject;
    }

    @Override
    public void write(WrapByteArrayOutputStream stream)
    {
        stream.writeWithSeparator("q");
        // For example, scale 2 by 3 at 10,20 with alias Im1 gives "2.0 0 0 3.0 10.0 20.0 cm /Im1
        // Do".
        stream.writeWithSeparator(scaleWidth + " 0 0 " + scaleHeight + " " + x + " " + y + " cm /" + this.xObject.getAlias() + " Do");
        stream.writeWithSeparator("Q");
    }

    @Override
    public void clean() throws Exception
    {
        super.clean();
        // Drops only the reference here; this method does not clean the wrapped XObject.
        this.xObject = null;
    }
}
