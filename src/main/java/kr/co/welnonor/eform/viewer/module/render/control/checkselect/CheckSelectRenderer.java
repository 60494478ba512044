/*
 * Renders a group control that holds a list of check boxes. It paints the group background first,
 * then each eligible check box through the box's own drawControl, passing the group's clipping
 * rectangle, and then the group border on top. refresh and refreshLocation run the base step and
 * then cascade to every child check box renderer, so the children follow changes to the group.
 */
package kr.co.welnonor.eform.viewer.module.render.control.checkselect;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckSelect;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

public class CheckSelectRenderer extends AbstractControlRenderer
{
    private ClipPaint backgroundPaint = null;
    private ClipPaint borderPaint = null;

    public CheckSelectRenderer(AbstractControl control) {
        super(control);

        initialize();
    }

    /**
     * A child is drawn only when it is visible, when the output is the viewer or the child is not
     * hidden for print and image saving, and when its output settings list this drawing type. For
     * example, a box hidden on print still appears in the viewer if its settings include the
     * viewer.
     */
    private void drawCheckBoxList(AbstractCanvas canvas, DrawingType drawingType, RectF clippingRect) {
        CheckSelect checkSelect = (CheckSelect) control;

        for (CheckBox checkBox : checkSelect.getCheckBoxList()) {
            if (checkBox.getVisible() && (drawingType == DrawingType.Viewer || !checkBox.getHideControlOnPrintOrSaveImage()) && checkBox.getOutputSettingList().contains(drawingType)) {
                checkBox.drawControl(canvas, drawingType, clippingRect);
            }
        }
    }

    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
        CheckSelect checkSelect = (CheckSelect) control;

        if (checkSelect.getBackgroundColorVisible()) {
            canvas.drawRect(startLocation, endLocation, backgroundPaint);
        }
    }

    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
        CheckSelect checkSelect = (CheckSelect) control;

        if (checkSelect.getBorderVisible()) {
            canvas.drawRect(startLocation, endLocation, borderPaint);
        }
    }

    /**
     * The border comes last so the frame stays above the children.
     */
    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType) {
        drawBackground(canvas, drawingType);
        drawCheckBoxList(canvas, drawingType, control.getClippingRect());
        drawContent(canvas, drawingType);
    }

    @Override
    protected void createPaints() {
        super.createPaints();

        CheckSelect checkSelect = (CheckSelect) control;

        backgroundPaint = ShapeCore.getFillPaint(checkSelect.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(checkSelect.getBorderColor(), checkSelect.getBorderDashStyle(), checkSelect.getBorderWidth());
    }

    @Override
    public void refresh() {
        super.refresh();

        CheckSelect checkSelect = (CheckSelect) control;

        for (CheckBox checkBox : checkSelect.getCheckBoxList()) {
            checkBox.getRenderer().refresh();
        }
    }

    @Override
    public void refreshLocation() {
        super.refreshLocation();

        CheckSelect checkSelect = (CheckSelect) control;

        for (CheckBox checkBox : checkSelect.getCheckBoxList()) {
            checkBox.getRenderer().refreshLocation();
        }
    }

    /**
     * Only the group's two paints are dropped; the child renderers are not released here.
     */
    @Override
    public void release() {
        super.release();

        backgroundPaint = null;
        borderPaint = null;
    }
}
