/*
 * A barcode view control that adds no attributes of its own. Its constructor runs only the base
 * attribute reading and then creates its renderer, and its data writer comes from the
 * initializeControlDataWriter hook.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.barcode;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode.TBarCodeDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.barcode.TBarCodeRenderer;

public class TBarCode extends AbstractViewControl {

    public TBarCode(FormatControl formatControl, AbstractSectionContainControl sectionContainControl, AbstractControl parentControl) {
        super(formatControl, sectionContainControl, parentControl);

        // The superclass method is called directly because this class declares no attribute fields
        // of its own to fill.
        super.initializeAttributes();

        initializeRenderer();
    }

    @Override
    protected void initializeControlDataWriter() {
        // Each call builds a new writer bound to this control and replaces any earlier one.
        controlDataWriter = new TBarCodeDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new TBarCodeRenderer(this);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {

    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {

    }
}
