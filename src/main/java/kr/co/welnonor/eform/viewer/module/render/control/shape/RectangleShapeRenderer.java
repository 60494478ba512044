/*
 * Draws a rectangle control, square-cornered or rounded, with an optional fill and an optional
 * border. createPaints builds both paints once from the shape's colours, dash style and width, and
 * release clears them. draw only chooses which of the two paints to apply and which corner style
 * to use.
 */
package kr.co.welnonor.eform.viewer.module.render.control.shape;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.shape.RectangleShape;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

public class RectangleShapeRenderer extends AbstractControlRenderer {

    private ClipPaint backgroundPaint = null;
    private ClipPaint borderPaint = null;

    public RectangleShapeRenderer(AbstractControl control) {
        super(control);
        initialize();
    }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType) {
        RectangleShape rectangleShape = ((RectangleShape) control);
        boolean drawBackground = rectangleShape.getBackgroundColorVisible();
        boolean drawBorder = rectangleShape.getBorderVisible();
        // The radius flag selects rounded corners, and the radius percentage is passed straight to
        // the canvas. In both branches the fill is drawn before the border so the border stays on
        // top. Either part can be switched off on its own.
        if (rectangleShape.getRadius()) {
            if (drawBackground) canvas.drawRoundRect(startLocation, endLocation, rectangleShape.getRadiusPercent(), backgroundPaint);
            if (drawBorder) canvas.drawRoundRect(startLocation, endLocation, rectangleShape.getRadiusPercent(), borderPaint);
        } else {
            if (drawBackground) canvas.drawRect(startLocation, endLocation, backgroundPaint);
            if (drawBorder) canvas.drawRect(startLocation, endLocation, borderPaint);
        }
    }

    @Override
    protected void createPaints() {
        super.createPaints();
        RectangleShape rectangleShape = ((RectangleShape) control);
        backgroundPaint = ShapeCore.getFillPaint(rectangleShape.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(rectangleShape.getBorderColor(), rectangleShape.getBorderDashStyle(), rectangleShape.getBorderWidth());
    }

    @Override
    public void release() {
        super.release();
        backgroundPaint = null;
        borderPaint = null;
    }
}
