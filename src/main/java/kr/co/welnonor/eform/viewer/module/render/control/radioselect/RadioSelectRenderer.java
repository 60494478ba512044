/*
 * Renders a radio-button group. draw fills the group's background when that is enabled, then draws
 * each child radio button through the button's own drawControl, then strokes the group border last
 * so it lies over the buttons. createPaints builds the paints from the group's colour, dash style
 * and width, and release drops them. refresh and refreshLocation first update the group itself and
 * then forward the same call to every child button's renderer, so the children follow the group's
 * changes.
 */
package kr.co.welnonor.eform.viewer.module.render.control.radioselect;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

public class RadioSelectRenderer extends AbstractControlRenderer {

    private ClipPaint backgroundPaint = null;
    private ClipPaint borderPaint = null;

    public RadioSelectRenderer(AbstractControl control) {
        super(control);
        initialize();
    }

    /**
     * Walks the buttons in list order and draws a button only when three conditions hold. The
     * button must be visible. For any output other than the on-screen viewer, it must not be
     * flagged to hide on print or image save. Its output settings must list the current drawing
     * type. The group's clipping rectangle is handed to each button's drawControl.
     */
    private void drawRadioButtonList(AbstractCanvas canvas, DrawingType drawingType, RectF clippingRect) {
        for (RadioButton radioButton : ((RadioSelect) control).getRadioButtonList()) {
            if (!radioButton.getVisible()) continue;
            if (drawingType != DrawingType.Viewer) {
                if (radioButton.getHideControlOnPrintOrSaveImage()) continue;
            }

            if (radioButton.getOutputSettingList().contains(drawingType)) {
                radioButton.drawControl(canvas, drawingType, clippingRect);
            }
        }
    }

    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
        if (((RadioSelect) control).getBackgroundColorVisible()) {
            canvas.drawRect(startLocation, endLocation, backgroundPaint);
        }
    }

    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
        if (((RadioSelect) control).getBorderVisible()) {
            canvas.drawRect(startLocation, endLocation, borderPaint);
        }
    }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType) {
        drawBackground(canvas, drawingType);
        // Fetched once per draw and shared by all child buttons.
        RectF clippingRect = control.getClippingRect();
        drawRadioButtonList(canvas, drawingType, clippingRect);
        // The border goes after the buttons so the buttons cannot cover it.
        drawContent(canvas, drawingType);
    }

    @Override
    protected void createPaints() {
        super.createPaints();

        RadioSelect radioSelect = (RadioSelect) control;
        backgroundPaint = ShapeCore.getFillPaint(radioSelect.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(radioSelect.getBorderColor(), radioSelect.getBorderDashStyle(), radioSelect.getBorderWidth());
    }

    @Override
    public void refresh() {
        super.refresh();
        for (RadioButton radioButton : ((RadioSelect) control).getRadioButtonList()) {
            radioButton.getRenderer().refresh();
        }

    }

    @Override
    public void refreshLocation() {
        super.refreshLocation();

        for (RadioButton radioButton : ((RadioSelect) control).getRadioButtonList()) {
            radioButton.getRenderer().refreshLocation();
        }
    }

    @Override
    public void release() {
        super.release();

        backgroundPaint = null;
        borderPaint = null;
    }
}
