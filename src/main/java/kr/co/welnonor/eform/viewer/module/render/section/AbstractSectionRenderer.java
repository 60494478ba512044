/*
 * Base for the section renderers, each of which holds the start and end corners of its rectangle
 * and a fill paint. initialize runs setupBounds before setupPaint. Both are empty here, so
 * subclasses decide what is computed. refresh only reruns initialize, and render draws nothing
 * unless it is overridden.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.Location;

public abstract class AbstractSectionRenderer implements IRelease
{
    protected Location startLocation = new Location(); //시작 좌표
    protected Location endLocation = new Location(); //종료 좌표

    protected ClipPaint fillPaint = null; //채우기 페인트

    public Location getEndLocation()
    {
        return this.endLocation;
    }

    public Location getStartLocation()
    {
        return this.startLocation;
    }

    protected void initialize()
    {
        this.setupBounds();
        this.setupPaint();
    }

    public void refresh()
    {
        this.initialize();
    }

    /**
     * Drops the shared corners and paint. Each subclass calls this first and then clears its own
     * section reference.
     */
    public void release()
    {
        this.startLocation = null;
        this.endLocation = null;
        this.fillPaint = null;
    }

    protected void setupPaint() { }

    public void render(AbstractCanvas canvas) { }
    protected void setupBounds() { }
}
