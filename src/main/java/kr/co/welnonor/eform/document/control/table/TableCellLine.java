/*
 * Represents one straight segment of a table cell's border or diagonal, in pixel coordinates,
 * together with the Paint used to draw it. The Paint is derived state: changing the color, dash
 * style or width through the setters does not affect it until updatePaint rebuilds it. getPaint
 * returns null until updatePaint has been called once. TableCell sets the location, color, style
 * and width and then calls updatePaint on every update.
 */
package kr.co.welnonor.eform.document.control.table;

import android.graphics.Paint;

import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.Length;

public class TableCellLine
{
    /**
     * Null until the first updatePaint call; after that it reflects the style values as they were
     * at the most recent call.
     */
    private Paint paint;

    /**
     * Pixel values, such as those TableCell produces with Length.toPixel.
     */
    private float startLocationX;
    private float startLocationY;
    private float endLocationX;
    private float endLocationY;

    private Color2 lineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle lineDashStyle = LineDashStyle.Solid;
    /**
     * The Length's getValue is passed as the stroke width when the Paint is built.
     */
    private Length lineWidth = new Length(0.0F);


    public TableCellLine(){}

    public Color2 getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(Color2 lineColor)
    {
        this.lineColor = lineColor;
    }

    public LineDashStyle getLineDashStyle()
    {
        return lineDashStyle;
    }

    public void setLineDashStyle(LineDashStyle lineDashStyle)
    {
        this.lineDashStyle = lineDashStyle;
    }

    public Length getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(Length lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public float getStartLocationX()
    {
        return startLocationX;
    }

    public void setStartLocationX(float startLocationX)
    {
        this.startLocationX = startLocationX;
    }

    public float getStartLocationY()
    {
        return startLocationY;
    }

    public void setStartLocationY(float startLocationY)
    {
        this.startLocationY = startLocationY;
    }

    public float getEndLocationX()
    {
        return endLocationX;
    }

    public void setEndLocationX(float endLocationX)
    {
        this.endLocationX = endLocationX;
    }

    public float getEndLocationY()
    {
        return endLocationY;
    }

    public void setEndLocationY(float endLocationY)
    {
        this.endLocationY = endLocationY;
    }

    /**
     * Sets all four coordinates at once; it does not touch the Paint.
     */
    public void setLocation(float startLocationX, float startLocationY,
                            float endLocationX, float endLocationY)
    {
        this.startLocationX = startLocationX;
        this.startLocationY = startLocationY;
        this.endLocationX = endLocationX;
        this.endLocationY = endLocationY;
    }

    /**
     * May return null before updatePaint has run, and may be stale after a setter call that was
     * not followed by updatePaint.
     */
    public Paint getPaint() {
        return paint;
    }

    // 현재 선 스타일, 색상, 두께로 Paint 를 다시 생성
    public void updatePaint() {
        // Replaces the Paint with a new object each time instead of modifying the old one.
        paint = CanvasDrawUtils.createLinePaint(lineDashStyle, lineColor, lineWidth.getValue());
    }
}
