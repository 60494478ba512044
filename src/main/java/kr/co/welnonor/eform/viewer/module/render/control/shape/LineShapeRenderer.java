/*
 * Draws a straight line control between two points that are stored relative to the line's parent.
 * updateLocation turns those points into absolute start and end locations. createPaints builds a
 * single stroke paint from the line colour, dash style and width. draw then connects the two
 * locations with that paint, and release drops it.
 */
package kr.co.welnonor.eform.viewer.module.render.control.shape;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.shape.LineShape;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class LineShapeRenderer extends AbstractControlRenderer {

    private ClipPaint linePaint = null;

    public LineShapeRenderer(LineShape control) {
        super(control);
        initialize();
    }

    /**
     * Replaces the base location logic without calling it. When there is a parent control, both
     * endpoints are offset from that control's start location; otherwise they are offset from the
     * parent section's start location. For example, a parent at (200, 100) with points (0, 0) and
     * (50, 0) gives a line from (200, 100) to (250, 100). With neither parent, both locations keep
     * their previous values.
     */
    @Override
    protected void updateLocation() {
        LineShape lineShape = (LineShape) control;
        AbstractControl parentControl = lineShape.getParentControl();
        AbstractSection parentSection = lineShape.getParentSection();
        if (parentControl != null) {
            Location parentLocation = parentControl.getRenderer().getStartLocation();
            startLocation.setLocation(parentLocation.getX() + lineShape.getStartPoint().getX(), parentLocation.getY() + lineShape.getStartPoint().getY());
            endLocation.setLocation(parentLocation.getX() + lineShape.getEndPoint().getX(), parentLocation.getY() + lineShape.getEndPoint().getY());
        } else if (parentSection != null) {
            Location parentLocation = parentSection.getRenderer().getStartLocation();
            startLocation.setLocation(parentLocation.getX() + lineShape.getStartPoint().getX(), parentLocation.getY() + lineShape.getStartPoint().getY());
            endLocation.setLocation(parentLocation.getX() + lineShape.getEndPoint().getX(), parentLocation.getY() + lineShape.getEndPoint().getY());
        }
    }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType) {
        canvas.drawLine(startLocation, endLocation, linePaint);
    }

    @Override
    protected void createPaints() {
        super.createPaints();
        LineShape lineShape = (LineShape) control;
        linePaint = ShapeCore.getLinePaint(lineShape.getLineColor(), lineShape.getLineDashStyle(), lineShape.getLineWidth());
    }

    @Override
    public void release() {
        super.release();
        linePaint = null;
    }

}
