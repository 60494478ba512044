/*
 * Lays a page over its parent body section's rectangle and paints the paper using the page's paper
 * color. refresh first recomputes the page's own bounds and then refreshes the contents,
 * background, header and footer renderers. Each of those reads this renderer's corners, so
 * reversing the order would lay the children out against the old page bounds.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class PageSectionRenderer extends AbstractSectionRenderer
{
    private PageSection pageSection = null; //객체

    public PageSectionRenderer(PageSection pageCanvas)
    {
        this.pageSection = pageCanvas;
        this.initialize();
    }

    @Override
    protected void setupPaint()
    {
        this.fillPaint = ShapeCore.getFillPaint(this.pageSection.getPaperColor());
    }

    @Override
    protected void setupBounds()
    {
        AbstractSection         parentBodySection   = this.pageSection.getParentBodySection();
        Location                parentStartLocation = parentBodySection.getRenderer().getStartLocation();

        this.startLocation.setLocation(parentStartLocation.getX(), parentStartLocation.getY());

        Location parentEndLocation = parentBodySection.getRenderer().getEndLocation();
        this.endLocation.setLocation(parentEndLocation.getX(), parentEndLocation.getY());
    }

    @Override
    public void refresh()
    {
        super.refresh();

        // The child renderers are refreshed only after super.refresh has updated this page's
        // corners.
        this.pageSection.getPageContentsSection().getRenderer().refresh();
        this.pageSection.getBackgroundSection().getRenderer().refresh();
        this.pageSection.getHeaderSection().getRenderer().refresh();
        this.pageSection.getFooterSection().getRenderer().refresh();
    }

    @Override
    public void release()
    {
        super.release();

        this.pageSection = null;
    }

    public void render(AbstractCanvas canvas)
    {
        AbstractSection parentFormSection = this.pageSection.getParentFormSection();

        // The paper rectangle uses the parent form's corners, not this page's own bounds. As a
        // result, the paper also covers the body margins.
        canvas.drawRect(parentFormSection.getRenderer().getStartLocation(), parentFormSection.getRenderer().getEndLocation(), fillPaint);
    }
}
