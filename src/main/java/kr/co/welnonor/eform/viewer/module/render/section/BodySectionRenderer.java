/*
 * Computes the body section's rectangle as the parent form's rectangle shrunk by the form's
 * margins. No paint is set and render is not overridden, so the body itself draws nothing.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.BodySection;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;

public class BodySectionRenderer extends AbstractSectionRenderer
{
    private BodySection bodySection = null; //객체

    public BodySectionRenderer(BodySection bodyCanvas)
    {
        this.bodySection = bodyCanvas;
        this.initialize();
    }

    @Override
    protected void setupBounds()
    {
        FormSection         parentFormSection   = this.bodySection.getParentFormSection();
        Location            parentStartLocation = parentFormSection.getRenderer().getStartLocation();
        Margin              margin              = parentFormSection.getMargin();

        // Example: a form start of (0,0) with a left margin of 20 and a top margin of 30 gives a
        // body start of (20,30).
        float startX = parentStartLocation.getX() + margin.getLeft();
        float startY = parentStartLocation.getY() + margin.getTop();

        this.startLocation.setLocation(startX, startY);

        Location parentEndLocation = parentFormSection.getRenderer().getEndLocation();

        // The right and bottom margins move the far corner inward. For example, a form end of
        // (600,800) with a right margin of 20 and a bottom margin of 40 gives (580,760).
        float endX = parentEndLocation.getX() - margin.getRight();
        float endY = parentEndLocation.getY() - margin.getBottom();

        this.endLocation.setLocation(endX, endY);
    }

    @Override
    public void release()
    {
        super.release();

        this.bodySection = null;
    }
}
