/*
 * Adds drawing to a section. It holds the start and end locations that bound the section and can
 * fill that rectangle with a colour. Subclasses implement a partial redraw limited to an
 * invalidated rectangle and a full content draw.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;

public abstract class AbstractDrawSection extends AbstractSection {

    /**
     * Null until a subclass sets them; drawBackgroundFill needs both to be set first.
     */
    private Location startLocation;
    private Location endLocation;

    public AbstractDrawSection(Context context, Document document) {
        super(context, document);
    }

    public abstract void drawRectArea(DrawingCanvas canvas, RectF drawingInvalidateRect, DrawingType drawingType);

    public abstract void drawContent(DrawingCanvas canvas, DrawingType drawingType);

    public void drawBackgroundFill(DrawingCanvas canvas, Color2 backgroundColor) {
        canvas.drawFillRect(startLocation, endLocation, backgroundColor);
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

}
