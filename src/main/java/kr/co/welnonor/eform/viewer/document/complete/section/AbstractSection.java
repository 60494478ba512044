/*
 * Base for document sections. It holds the viewer and the section's renderer, and release frees
 * the renderer before dropping the viewer reference. The drawing hooks here have empty bodies, so
 * a section draws nothing unless a subclass overrides them. One drawSection overload draws a whole
 * section; the other also receives a clip rectangle.
 */
package kr.co.welnonor.eform.viewer.document.complete.section;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.section.AbstractSectionRenderer;

public abstract class AbstractSection implements IRelease {
    protected AbstractSectionRenderer renderer = null;
    protected EFormViewer eFormViewer = null;

    public EFormViewer getEFormViewer() {
        return eFormViewer;
    }

    public AbstractSectionRenderer getRenderer() {
        return renderer;
    }

    /**
     * Subclasses that override release should call this so the renderer is released.
     */
    @Override
    public void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        eFormViewer = null;
    }

    protected void drawSectionContent(AbstractCanvas canvas) {}

    public void drawSection(AbstractCanvas canvas, RectF clipRect, DrawingType drawingType) {

    }

    public void drawSection(AbstractCanvas canvas, DrawingType drawingType) {

    }

}
