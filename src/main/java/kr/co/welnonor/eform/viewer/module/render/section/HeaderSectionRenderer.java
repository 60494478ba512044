/*
 * Renders the header as a strip along the top of its parent page, spanning the page's full width.
 * Its height comes from the header section, and it is filled with the header's background color
 * only when that color is visible. The page renderer's corners must be current before this
 * renderer is built or refreshed.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.document.complete.section.HeaderSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class HeaderSectionRenderer extends AbstractSectionRenderer
{
    private HeaderSection headerSection = null; //객체

    public HeaderSectionRenderer(HeaderSection headerCanvas)
    {
        this.headerSection = headerCanvas;
        this.initialize();
    }

    @Override
    protected void setupPaint()
    {
        this.fillPaint = ShapeCore.getFillPaint(this.headerSection.getBackgroundColor());
    }

    @Override
    protected void setupBounds()
    {
        AbstractSection         parentPageSection       = this.headerSection.getParentPageSection();
        Location                parentStartLocation     = parentPageSection.getRenderer().getStartLocation();
        Location                parentEndLocation       = parentPageSection.getRenderer().getEndLocation();

        this.startLocation.setLocation(parentStartLocation.getX(), parentStartLocation.getY());
        // The bottom edge is the page's top plus the header height. For example, a page start y of
        // 30 with a header height of 60 ends the header at y 90.
        this.endLocation.setLocation(parentEndLocation.getX(), parentStartLocation.getY() + this.headerSection.getHeight().getValue());
    }

    @Override
    public void release()
    {
        super.release();

        this.headerSection = null;
    }

    public void render(AbstractCanvas canvas)
    {
        // When the header's background color is hidden, drawing is skipped.
        if(this.headerSection.getBackgroundColorVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.fillPaint);
        }
    }
}
