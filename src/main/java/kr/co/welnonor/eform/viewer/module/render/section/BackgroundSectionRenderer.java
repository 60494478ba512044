/*
 * Renders a background section as a rectangle matching its parent page's corners, filled with the
 * section's background color. The constructor stores the section before calling initialize,
 * because setupBounds and setupPaint both read it. The parent page's renderer must already have
 * its bounds, since they are copied from it.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.document.complete.section.BackgroundSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class BackgroundSectionRenderer extends AbstractSectionRenderer
{
    private BackgroundSection backgroundSection = null; //객체

    public BackgroundSectionRenderer(BackgroundSection backgroundCanvas)
    {
        this.backgroundSection = backgroundCanvas;
        this.initialize();
    }

    @Override
    protected void setupPaint()
    {
        this.fillPaint = ShapeCore.getFillPaint(this.backgroundSection.getBackgroundColor());
    }

    @Override
    protected void setupBounds()
    {
        AbstractSection         parentPageSection       = this.backgroundSection.getParentPageSection();
        Location                parentStartLocation     = parentPageSection.getRenderer().getStartLocation();
        Location                parentEndLocation       = parentPageSection.getRenderer().getEndLocation();

        // The parent's coordinates are copied into this renderer's own Location objects. A later
        // change to the page's bounds shows here only after this renderer is refreshed.
        this.startLocation.setLocation(parentStartLocation.getX(), parentStartLocation.getY());
        this.endLocation.setLocation(parentEndLocation.getX(), parentEndLocation.getY());
    }

    @Override
    public void release()
    {
        super.release();

        this.backgroundSection = null;
    }

    public void render(AbstractCanvas canvas)
    {
        // When the background color is hidden nothing is drawn, although the paint was still built
        // during initialize.
        if(this.backgroundSection.getBackgroundColorVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.fillPaint);
        }
    }
}
