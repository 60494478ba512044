package kr.co.welnonor.eform.document.control.barcode;

import android.content.Context;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.util.TempSaveWriter;

/**
 * 
 * TBarCode Control
 */
public class TBarCode extends AbstractViewControl {

    /**
     * TBarCode 생성자
     * 
     * @param context
     * @param formatControl
     * @param owner
     * @param parentControl
     */
    public TBarCode(Context context, FormatControl formatControl, AbstractSectionContainingControl owner, AbstractControl parentControl) {
        // Reads no attributes of its own. drawControl draws nothing, so this control only occupies
        // its area.
        super(context, formatControl, owner, parentControl);

    }

    /**
     * 컨트롤 그리기
     * 
     * canvas 컨트롤을 그리기위한 canvas 메소드
     * 
     * @param canvas
     * @param drawingType
     */
    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {}

    /**
     * 임시 저장
     * @param writer
     * @throws Exception
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
        // Writes the element's attributes exactly as loaded, so no runtime state is saved.
        writer.writeElement(getFormatControl().getElement().getName(), getFormatControl().getElement().getAttributes());
    }
}
