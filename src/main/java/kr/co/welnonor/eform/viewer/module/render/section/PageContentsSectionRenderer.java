/*
 * Places the page contents between the header and footer of the parent page. It takes the color
 * and visibility flag from the page, not from itself. A header or footer height counts only when
 * the page enables it, so turning one off lets the contents reach that page edge.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.PageContentsSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.Location;

public class PageContentsSectionRenderer extends AbstractSectionRenderer
{
    private PageContentsSection pageContentsSection = null; //객체

    public PageContentsSectionRenderer(PageContentsSection pageContentsCanvas)
    {
        this.pageContentsSection = pageContentsCanvas;
        this.initialize();
    }

    @Override
    protected void setupPaint()
    {
        this.fillPaint = ShapeCore.getFillPaint(this.pageContentsSection.getParentPageSection().getBackgroundColor());
    }

    @Override
    protected void setupBounds()
    {
        PageSection         parentPageSection   = this.pageContentsSection.getParentPageSection();

        //header 높이
        float headerHeight = parentPageSection.getUseHeader() == true ? parentPageSection.getHeaderSection().getHeight().getValue() : 0;
        // A disabled header contributes 0, so the contents start at the page's own top edge.
        Location            parentStartLocation = parentPageSection.getRenderer().getStartLocation();

        float startX = parentStartLocation.getX();
        // Example: a page start y of 30 with an enabled header 60 high gives a contents start y of
        // 90. With the header disabled, it stays at 30.
        float startY = parentStartLocation.getY() + headerHeight;

        this.startLocation.setLocation(startX, startY);

        //footer 높이
        float footerHeight = parentPageSection.getUseFooter() == true ? parentPageSection.getFooterSection().getHeight().getValue() : 0;
        Location parentEndLocation = parentPageSection.getRenderer().getEndLocation();

        float endX = parentEndLocation.getX();
        // Example: a page end y of 800 with an enabled footer 50 high gives an end y of 750.
        float endY = parentEndLocation.getY() - footerHeight;

        this.endLocation.setLocation(endX, endY);
    }

    @Override
    public void release()
    {
        super.release();

        this.pageContentsSection = null;
    }

    public void render(AbstractCanvas canvas)
    {
        // Visibility uses the page's flag, so the contents fill shows or hides together with the
        // page's background setting.
        if(this.pageContentsSection.getParentPageSection().getBackgroundColorVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.fillPaint);
        }
    }
}
