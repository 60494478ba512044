package com.welnonor.pdf.document;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.document.control.image.Image;
import com.welnonor.pdf.document.control.text.TextVector;
import com.welnonor.pdf.document.shading.Shading;
import com.welnonor.pdf.document.shading.ShadingPattern;
import com.welnonor.pdf.type.LineCap;
import com.welnonor.pdf.type.LineDashStyle;
import com.welnonor.pdf.type.LineJoin;
import com.welnonor.pdf.type.RGBColor;
import com.welnonor.pdf.util.CommonUtility;

import java.awt.Color;
import java.util.ArrayList;

/**
 * PDF Graphics의 상태를 변경하는 메서드들을 제공하는 추상 클래스입니다.
 * 실제 내용을 출력하는 메서드는 하위 클래스에서 구현합니다.
 *
 */
public abstract class PdfCanvas implements IClean
{
    /**
     * Must be set through setWriteTarget before any path or state method runs; every operator
     * writes through it, and clean() sets it to null.
     */
    protected ICanvasStreamWrite writeTarget;
    protected Document document;

    PdfCanvas(Document document)
    {
        this.document = document;
    }

    /**
     * Draws an arc as cubic Bézier segments. Each list entry is a float[8]: the segment start at
     * [0],[1], then two control points and the end point at [2]..[7]. An empty list draws nothing,
     * not even a moveTo.
     */
    public void arc(float x, float y, float width, float height, float startAngle, float sweep)
    {
        ArrayList l = CommonUtility.convertArcToCubicBezier(x, y, width, height, startAngle, sweep);

        if(l.isEmpty()) return;

        // Only the first segment's start point is moved to; later segments start where the
        // previous one ended.
        float[] initialPoints = (float[])( l.get(0) );
        moveTo(initialPoints[0], initialPoints[1]);

        // Starts at 0 because moveTo only positions the pen, and the first segment still needs its
        // curve.
        for(int i = 0; i < l.size(); ++i)
        {
            float[] points = (float[])( l.get(i) );

            curveTo(points[2], points[3], points[4], points[5], points[6], points[7]);
        }
    }

    public void circle(float x, float y, float radius)
    {
        // Control-point distance for a quarter-circle Bézier, about 4/3(√2−1). For radius 10 the
        // offset is 5.523.
        final float KAPPA = 0.5523F;
        final float OFFSET = radius * KAPPA;

        // Starts at the rightmost point and runs counterclockwise back to it; the path is left
        // open for the caller to close, fill or stroke.
        moveTo(x + radius, y);

        //1사분면
        curveTo(x + radius, y + OFFSET, x + OFFSET, y + radius, x, y + radius);
        //2사분면
        curveTo(x - OFFSET, y + radius, x - radius, y + OFFSET, x - radius, y);
        //3사분면
        curveTo(x - radius, y - OFFSET, x - OFFSET, y - radius, x, y - radius);
        //4사분면
        curveTo(x + OFFSET, y - radius, x + radius, y - OFFSET, x + radius, y);
    }

    @Override
    public void clean() throws Exception
    {
        this.document = null;
        this.writeTarget = null;
    }

    /**
     * 현재 영역을 Clipping 영역으로 설정합니다.
     */
    public void clip()
    {
        // W only marks the clip; it takes effect at the next painting operator, so clip() must be
        // followed by newPath(), fill() or stroke() before the clip applies.
        this.writeTarget.writeWithSeparator("W");
    }

    /**
     * 현재 비트맵을 출력합니다.
     */
    public abstract void addImage(float x, float y, float width, float height, Image image);

    /**
     * 지정한 폰트를 사용하여 문자열을 출력합니다.
     */
    public abstract void addText(PdfFont font, String text, float x, float y);

    public abstract void addText(PdfFont font, String text, float x, float y, float charspace);

    public abstract void addText(TextVector textVector, float x, float y);

    public abstract void setPdfGState(PdfGState gState);

    public abstract void addFormXObject(float x, float y, FormXObject formXObject);

    /**
     * 현재 경로를 닫습니다.
     */
    public void closePath()
    {
        this.writeTarget.writeWithSeparator("h");
    }

    /**
     * 현재 경로를 닫고 채우고 외곽선을 그립니다.
     */
    public void closePathFillStroke()
    {
        this.writeTarget.writeWithSeparator("b");
    }

    /**
     * 현재 경로를 닫고 외곽선을 그립니다.
     */
    public void closePathStroke()
    {
        this.writeTarget.writeWithSeparator("s");
    }

    /**
     * 곡선을 추가합니다.
     */
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        this.writeTarget.writeWithSeparator(x1 + " " + y1 + " " + x2 + " " + y2 + " " + x3 + " " + y3 + " c");
    }

    /**
     * 현재 선색을 0 0 0 로 다시 설정합니다.
     */
    public void resetStrokeColor()
    {
        this.writeTarget.writeWithSeparator("0 G");
    }

    /**
     * 현재 채우기색을 0 0 0으로 다시 설정합니다.
     */
    public void resetFillColor()
    {
        this.writeTarget.writeWithSeparator("0 g");
    }

    public void ellipse(float x, float y, float width, float height)
    {
        // A full 360-degree sweep of the arc, so it ends where it starts.
        this.arc(x, y, width, height, 0, 360);
    }

    /**
     * 현재 까지의 경로를 이용하여  Clipping 영역으로 설정합니다. W*명령어로 nonzero 규칙이 아닌 evenodd 규칙을 따릅니다.
     */
    public void eoClip()
    {
        this.writeTarget.writeWithSeparator("W*");
    }

    /**
     * evenodd 규칙을 이용하여 경로를 채웁니다.
     */
    public void eoFill()
    {
        this.writeTarget.writeWithSeparator("f*");
    }

    /**
     * 현재 경로를 채웁니다.
     */
    public void fill()
    {
        this.writeTarget.writeWithSeparator("f");
    }

    /**
     * 현재 경로를 채우고 외곽선을 그립니다.
     */
    public void fillStroke()
    {
        this.writeTarget.writeWithSeparator("B");
    }

    /**
     * 현재 좌표에 직선을 추가합니다.
     */
    public void lineTo(float x, float y)
    {
        this.writeTarget.writeWithSeparator(x + " " + y + " l");
    }

    /**
     * 현재 좌표를 x, y 좌표로 이동합니다.
     */
    public void moveTo(float x, float y)
    {
        this.writeTarget.writeWithSeparator(x + " " + y + " m");
    }

    /**
     * 현재 경로를 현재 좌표에서 목적 좌표까지 베지어 곡선을 추가합니다.
     */
    public void quadTo(float x1, float y1, float x3, float y3)
    {
        // With the v operator the current point is the first control point. So x1,y1 is the second
        // control point and x3,y3 the end point; the result is a cubic curve.
        this.writeTarget.writeWithSeparator(x1 + " " + y1 + " " + x3 + " " + y3 + " v");
    }

    /**
     * 현재 선색을 지정한 색상으로 설정합니다.
     */
    public void setStrokeColor(Color color)
    {
        RGBColor rgbColor = CommonUtility.awtColorToRGBColor(color);
        setStrokeColor(rgbColor);
    }

    /**
     * 현재 채우기색을 지정한 색상으로 설정합니다.
     */
    public void setFillColor(Color color)
    {
        RGBColor rgbColor = CommonUtility.awtColorToRGBColor(color);
        setFillColor(rgbColor);
    }

    /**
     * 현재 선색을 지정한 색상으로 설정합니다.
     */
    private void setStrokeColor(RGBColor color)
    {
        // The boolean picks the stroking form of the color operator; setFillColor passes false.
        this.writeTarget.writeWithSeparator(color.toString(true));
    }

    /**
     * 현재 채우기색을 지정한 색상으로 설정합니다.
     */
    private void setFillColor(RGBColor color)
    {
        this.writeTarget.writeWithSeparator(color.toString(false));
    }

    /**
     * 현재 채우기색을 지정한 색상으로 설정합니다.
     */
    public void setFillColor(int red, int green, int blue)
    {
        setFillColor(new RGBColor(red, green, blue));
    }

    public void setFillShading(Shading shading)
    {
        String alias = getShadingPattern(shading).getAlias();
        // Selects the Pattern color space for filling, then the pattern by name. The alias comes
        // from getShadingPattern and must name a pattern in the resources of the stream being
        // written. Lowercase cs/scn affect fill only; setStrokeShading uses CS/SCN.
        this.writeTarget.writeWithSeparator("/Pattern cs /" + alias + " scn");
    }

    /**
     * 지정된 선끝 모양으로 설정합니다.
     */
    public void setLineCap(LineCap lineCap)
    {
        int capStyle = lineCap.getValue();
        this.writeTarget.writeWithSeparator(capStyle + " J");
    }

    /**
     * 지정한 점선 스타일과 위상으로 선의 점선 모양을 설정합니다.
     */
    public void setLineDashStyle(LineDashStyle lineDashStyle, float phase)
    {
        this.writeTarget.writeWithSeparator(lineDashStyle.toString(phase));
    }

    /**
     * 대시 배열과 위상으로 선의 점선 모양을 설정합니다.
     */
    public void setLineDashStyle(float[] dashArray, float phase)
    {
        String dashArrayString = CommonUtility.floatArrayToString(dashArray);
        this.writeTarget.writeWithSeparator(dashArrayString + " " + phase + " d");
    }

    /**
     * 지정된 선 연결점 모양으로 설정합니다.
     */
    public void setLineJoin(LineJoin lineJoin)
    {
        int joinStyle = lineJoin.getValue();
        this.writeTarget.writeWithSeparator(joinStyle + " j");
    }

    /**
     * 선 두께를 지정합니다.
     */
    public void setLineWidth(float width)
    {
        this.writeTarget.writeWithSeparator(width + " w");
    }

    /**
     * 현재 선색을 지정한 색상으로 설정합니다.
     */
    public void setStrokeColor(int red, int green, int blue)
    {
        setStrokeColor(new RGBColor(red, green, blue));
    }

    public void setStrokeShading(Shading shading)
    {
        String alias = getShadingPattern(shading).getAlias();
        this.writeTarget.writeWithSeparator("/Pattern CS /" + alias + " SCN");
    }

    protected abstract ShadingPattern getShadingPattern(Shading shading);

    /**
     * 출력 대상을 설정합니다.
     */
    public void setWriteTarget(ICanvasStreamWrite writeTarget)
    {
        this.writeTarget = writeTarget;
    }

    /**
     * 현재 경로에 외곽선을 그립니다.
     */
    public void stroke()
    {
        this.writeTarget.writeWithSeparator("S");
    }

    /**
     * 새로운 경로를 생성합니다. (그리기를 하려는 경우 n 명령어는 사용할 수 없습니다.)
     */
    public void newPath()
    {
        this.writeTarget.writeWithSeparator("n");
    }

    /**
     * 지금까지의 경로와 상태를 가장 늦게 저장한 위치로 복구합니다.(saveState() 메서드로 저장)
     */
    public void restoreState()
    {
        this.writeTarget.writeWithSeparator("Q");
    }

    /**
     * 현재 좌표 및 상태를 스택에 push합니다.
     */
    public void saveState()
    {
        // Each q must be matched by a Q (restoreState) in the same content stream.
        this.writeTarget.writeWithSeparator("q");
    }

    /**
     * x,y 좌표에 width, height 크기로 사각형을 만듭니다.
     */
    public void rectangle(float x, float y, float width, float height)
    {
        this.writeTarget.writeWithSeparator(x + " " + y + " " + width + " " + height + " re");
    }

    /**
     * b is 1 − 0.5523, so each corner's control points lie r·b from the corner, which is r·0.5523
     * from the arc's end points. For r = 10 they sit 4.477 from the corner.
     */
    public void roundRectangle(float x, float y, float w, float h, float r)
    {
        float b = 0.4477f;

        // A negative width or height is turned into the same rectangle with x,y at its smaller
        // corner, so the corners are always traced in the same order.
        if (w < 0)
        {
            x += w;
            w = -w;
        }

        if (h < 0)
        {
            y += h;
            h = -h;
        }

        // The path returns to its start point but is not closed with h.
        if (r < 0)
            r = -r;

        // 시작점 설정
        moveTo(x + r, y);

        // 우측 직선
        lineTo(x + w - r, y);

        // 우측 상단 모서리 곡선
        curveTo(x + w - r * b, y, x + w, y + r * b, x + w, y + r);

        // 우측 직선
        lineTo(x + w, y + h - r);

        // 우측 하단 모서리 곡선
        curveTo(x + w, y + h - r * b, x + w - r * b, y + h, x + w - r, y + h);

        // 상단 직선
        lineTo(x + r, y + h);

        // 좌측 상단 모서리 곡선
        curveTo(x + r * b, y + h, x, y + h - r * b, x, y + h - r);

        // 좌측 직선
        lineTo(x, y + r);

        // 좌측 하단 모서리 곡선
        curveTo(x, y + r * b, x + r * b, y, x + r, y);
    }
}
