/*
 * Models a straight-line control of a form document. The constructor reads the colour, dash style,
 * width and two end locations from the control's attribute map, then creates a LineShapeRenderer
 * that does the drawing. Both drawControl overloads hand the work straight to that renderer, and
 * one of them also passes a RectF. The getters expose the parsed values, and the setters let other
 * code replace them. release returns the Point and Location objects and nulls every field, so the
 * getters return null afterwards.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.shape;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.shape.LineShapeDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.shape.LineShapeRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class LineShape extends AbstractViewControl {

    private Color lineColor = null;         // 선 색상 속성
    private LineDashStyle lineDashStyle = LineDashStyle.Solid;  // 선 Dash 설정
    private Point lineWidth = null;         // 선 두께
    private Location startPoint = null;    // 선 시작지점
    private Location endPoint = null;  // 선 끝지점

    /**
     * Attributes are parsed before the renderer is created, so LineShapeRenderer receives this
     * object with its line fields already set from the attribute map.
     */
    public LineShape(FormatControl formatControl, AbstractSectionContainControl sectionControl, AbstractControl parentsControl) {
        super(formatControl, sectionControl, parentsControl);
        this.initializeAttributes();
        this.initializeRenderer();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {

        // The superclass map is reused, not replaced. The five line keys are read from it and the
        // same map is returned, so any further override sees both inherited and line attributes.
        HashMap<String, String> contorlAttributeHashMap = super.initializeAttributes();

        TypeConverter converter = this.getTypeConverter();

        // Each conversion hands the converter a fallback string next to the attribute value. For
        // example, "line-width" gets "0.75", and both points get "{x=0,y=0}". If both location
        // fallbacks apply, the start and end coincide and the line has zero length.
        this.lineColor = converter.convertStringToColor(contorlAttributeHashMap.get("line-color"), "{a=255,r=0,g=0,b=0}");
        this.lineDashStyle = converter.convertStringToLineDashStyle(contorlAttributeHashMap.get("line-dash-style"), "Solid");
        this.lineWidth = converter.convertStringToPoint(contorlAttributeHashMap.get("line-width"), "0.75");
        this.startPoint = converter.convertStringToLocation(contorlAttributeHashMap.get("start-point"), "{x=0,y=0}");
        this.endPoint = converter.convertStringToLocation(contorlAttributeHashMap.get("end-point"), "{x=0,y=0}");

        return contorlAttributeHashMap;
    }

    @Override
    protected void initializeRenderer() {
        renderer = new LineShapeRenderer(this);
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new LineShapeDataWriter(this);
    }

    public Location getEndPoint() {
        return endPoint;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public LineDashStyle getLineDashStyle() {
        return lineDashStyle;
    }

    public Point getLineWidth() {
        return lineWidth;
    }

    public Location getStartPoint() {
        return startPoint;
    }

    @Override
    public void release() {
        // The parent's cleanup runs first. Then the width and both locations are released through
        // their own release methods and nulled. The null checks skip objects that were already
        // released or never set.
        super.release();

        lineColor = null;
        lineDashStyle = null;

        if (lineWidth != null) {
            lineWidth.release();
            lineWidth = null;
        }

        if (startPoint != null) {
            startPoint.release();
            startPoint = null;
        }

        if (endPoint != null) {
            endPoint.release();
            endPoint = null;
        }
    }

    public void setEndPoint(Location endPoint) {
        this.endPoint = endPoint;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineDashStyle(LineDashStyle lineDashStyle) {
        this.lineDashStyle = lineDashStyle;
    }

    public void setLineWidth(Point lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setStartPoint(Location startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * This does the same delegation as the two-argument overload, with the RectF passed through to
     * the renderer unchanged.
     */
    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {
        renderer.draw(canvas, drawingType, rect);
    }
}
