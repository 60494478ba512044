/*
 * Holds the size, bold and italic flags and colour for text drawn with a BaseFont, and gives out
 * the resource name of the font it was bound to. getAlias reads that name from the FontBaseType
 * that package code supplies through setFontBaseType, so that call must come before getAlias.
 * clean first lets the parent clear its attributes, then drops the colour, base font and type.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.font.BaseFont;
import com.welnonor.pdf.font.FontBaseType;
import com.welnonor.pdf.type.RGBColor;
import com.welnonor.pdf.util.CommonUtility;

import java.awt.Color;

/**
 * BaseFont를 활용하여 PDF 문서에서 사용되는 PdfFont 객체입니다.
 *
 */
public class PdfFont extends PdfObject implements IMeaningless
{
    /**
     * Stays at 10 unless the two-argument constructor or setSize replaces it.
     */
    private float size = 10.0f;
    private boolean italic = false;
    private boolean bold = false;
    /**
     * Starts as the shared RGBColor.BLACK instance; both setColor overloads swap the reference
     * rather than changing that instance.
     */
    private RGBColor color = RGBColor.BLACK;
    private boolean underLine = false;
    private boolean strikeout = false;
    private BaseFont baseFont = null;
    private FontBaseType fontBaseType;

    /**
     * Keeps the field defaults: size 10, not bold, not italic, black.
     */
    public PdfFont(BaseFont baseFont)
    {
        this.baseFont = baseFont;
    }

    /**
     * Only the two-argument constructor calls this, always with italic and bold set to false.
     */
    private void initializeAttributes(BaseFont baseFont, float size, boolean italic, boolean bold)
    {
        this.baseFont = baseFont;
        this.size = size;
        this.italic = italic;
        this.bold = bold;
    }

    void setFontBaseType(FontBaseType fontBaseType)
    {
        this.fontBaseType = fontBaseType;
    }

    @Override
    public void clean() throws Exception
    {
        super.clean();
        this.color = null;
        this.baseFont = null;
        this.fontBaseType = null;
    }

    @Override
    public String getAlias()
    {
        return this.fontBaseType.getAlias();
    }

    public BaseFont getBaseFont()
    {
        return this.baseFont;
    }

    public RGBColor getColor()
    {
        return this.color;
    }

    public float getSize()
    {
        return this.size;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public boolean isItalic()
    {
        return this.italic;
    }

    public void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public void setColor(Color color)
    {
        this.color = CommonUtility.awtColorToRGBColor(color);
    }

    public void setItalic(boolean italic)
    {
        this.italic = italic;
    }

    public void setSize(float fontSize)
    {
        this.size = fontSize;
    }

    /**
     * 폰트 색상을 RGB 값으로 설정합니다.
     */
    public void setColor(int r, int g, int b)
    {
        // Builds a fresh RGBColor, so a colour object already handed out by getColor is not
        // changed.
        RGBColor rgbColor = new RGBColor();
        rgbColor.setRed(r);
        rgbColor.setGreen(g);
        rgbColor.setBlue(b);
        this.color = rgbColor;
    }

    /**
     * Like the one-argument constructor, except that it sets the size.
     */
    public PdfFont(BaseFont baseFont, float size)
    {
        this.initializeAttributes(baseFont, size, false, false);
    }
}
