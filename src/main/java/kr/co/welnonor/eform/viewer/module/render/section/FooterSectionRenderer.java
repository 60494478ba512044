/*
 * Renders the footer as a strip along the bottom of its parent page, spanning the page's full
 * width. Its height comes from the footer section, and it is filled with the footer's background
 * color only when that color is visible. Bounds are read from the page renderer's current corners,
 * so the page must be laid out before this renderer is built or refreshed.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.document.complete.section.FooterSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class FooterSectionRenderer extends AbstractSectionRenderer
{
    private FooterSection footerSection = null; //객체

    public FooterSectionRenderer(FooterSection footerCanvas)
    {
        this.footerSection = footerCanvas;
        this.initialize();
    }

    @Override
    protected void setupPaint()
    {
        this.fillPaint = ShapeCore.getFillPaint(this.footerSection.getBackgroundColor());
    }

    @Override
    protected void setupBounds()
    {
        AbstractSection         parentPageSection       = this.footerSection.getParentPageSection();
        Location                parentStartLocation     = parentPageSection.getRenderer().getStartLocation();
        Location                parentEndLocation       = parentPageSection.getRenderer().getEndLocation();

        // The top edge is the page's bottom minus the footer height. For example, a page end y of
        // 800 with a height of 50 starts the footer at y 750.
        this.startLocation.setLocation(parentStartLocation.getX(), parentEndLocation.getY() - this.footerSection.getHeight().getValue());
        this.endLocation.setLocation(parentEndLocation.getX(), parentEndLocation.getY());
    }

    @Override
    public void release()
    {
        super.release();

        this.footerSection = null;
    }

    public void render(AbstractCanvas canvas)
    {
        // When the footer's background color is hidden, drawing is skipped.
        if(this.footerSection.getBackgroundColorVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.fillPaint);
        }
    }
}
