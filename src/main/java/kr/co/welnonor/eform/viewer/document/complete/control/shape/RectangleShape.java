/*
 * Models a rectangle control whose fill, border and rounded-corner settings come from the
 * control's attribute map. The constructor parses those settings and then builds a
 * RectangleShapeRenderer, to which both drawControl overloads delegate. The border colour, dash
 * style, width and visibility are exposed through overriding accessors, matching the
 * IContainBorder type the class declares. The background and radius settings have plain getters
 * and setters. release drops the object references and releases the border width Point, while the
 * boolean and int settings keep their values.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.shape;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.shape.RectangleShapeDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.shape.RectangleShapeRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class RectangleShape extends AbstractViewControl implements IContainBorder {

    /**
     * These initial values are overwritten during construction by initializeAttributes, which
     * assigns every one of these eight fields from the converter.
     */
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = true;
    private boolean radius = false;
    private int radiusPercent = 1;

    /**
     * This follows the same order as the line shape: attributes first, then the renderer, so the
     * renderer is built with the parsed values in place.
     */
    public RectangleShape(FormatControl formatControl, AbstractSectionContainControl sectionControl, AbstractControl parentControl) {
        super(formatControl, sectionControl, parentControl);
        this.initializeAttributes();
        this.initializeRenderer();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {

        // The method builds on the superclass map, reads eight keys from it and returns the same
        // map, so inherited attributes stay available to callers.
        HashMap<String, String> contorlAttributeHashMap = super.initializeAttributes();

        TypeConverter converter = this.getTypeConverter();

        // The fallback strings handed to the converter are: background "{a=255,r=255,g=255,b=255}"
        // with visibility "False", border "{a=255,r=0,g=0,b=0}" with dash style "Solid", width
        // "0.75" and visibility "True", and radius "False" with a radius percent of "1".
        this.backgroundColor = converter.convertStringToColor(contorlAttributeHashMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
        this.backgroundColorVisible = converter.convertStringToBoolean(contorlAttributeHashMap.get("background-color-visible"), "False");
        this.borderColor = converter.convertStringToColor(contorlAttributeHashMap.get("border-color"), "{a=255,r=0,g=0,b=0}");
        this.borderDashStyle = converter.convertStringToLineDashStyle(contorlAttributeHashMap.get("border-dash-style"), "Solid");
        this.borderWidth = converter.convertStringToPoint(contorlAttributeHashMap.get("border-width"), "0.75");
        this.borderVisible= converter.convertStringToBoolean(contorlAttributeHashMap.get("border-visible"),"True");
        this.radius = converter.convertStringToBoolean(contorlAttributeHashMap.get("radius"), "False");
        // radiusPercent is the only integer setting. It is read through convertStringToInteger,
        // separately from the boolean radius flag above it.
        this.radiusPercent = converter.convertStringToInteger(contorlAttributeHashMap.get("radius-percent"), "1");

        return contorlAttributeHashMap;
    }

    @Override
    protected void initializeRenderer() {
        renderer = new RectangleShapeRenderer(this);
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new RectangleShapeDataWriter(this);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    @Override
    public boolean getBorderVisible(){
        return borderVisible;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    public boolean getRadius() {
        return radius;
    }

    public int getRadiusPercent() {
        return radiusPercent;
    }

    @Override
    public void release() {
        // After the parent's cleanup, only the border width is released through its own release
        // method. The colours and dash style are just nulled, and the two background and border
        // booleans, radius and radiusPercent keep their current values.
        super.release();

        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;

        if (borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    @Override
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    @Override
    public void setBorderVisible(boolean borderVisible){
        this.borderVisible = borderVisible;
    }

    @Override
    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRadius(boolean radius) {
        this.radius = radius;
    }

    public void setRadiusPercent(int radiusPercent) {
        this.radiusPercent = radiusPercent;
    }

    /**
     * The RectF variant forwards the rectangle unchanged to the renderer, in the same way as the
     * two-argument overload.
     */
    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {
        renderer.draw(canvas, drawingType,rect);
    }
}
