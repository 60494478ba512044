/*
 * Gives the form section a rectangle running from the origin out to its width and height. The body
 * renderer derives its bounds from this rectangle.
 */
package kr.co.welnonor.eform.viewer.module.render.section;

import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;

public class FormSectionRenderer extends AbstractSectionRenderer
{
    private FormSection formSection = null; //객체

    public FormSectionRenderer(FormSection formCanvas)
    {
        this.formSection = formCanvas;
        this.initialize();
    }

    @Override
    protected void setupBounds()
    {
        // A new start object is assigned on each call instead of updating the existing one. Anyone
        // still holding the previous start Location keeps that older object.
        this.startLocation = new Location();

        Size size = this.formSection.getSize();

        float width = size.getWidth();
        float height = size.getHeight();

        this.endLocation.setLocation(width, height);
    }

    @Override
    public void release()
    {
        super.release();

        this.formSection = null;
    }
}
