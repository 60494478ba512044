/*
 * Base for table cells, each of which keeps a link to its TableRow and draws nothing itself.
 * Attribute setup only copies the format control's attributes and reads the cell type. The
 * renderer hook, both drawControl overloads and the three refresh methods are empty. release
 * clears only the cell type and the row link.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.table;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TableCellType;

public abstract class AbstractTableCell extends AbstractViewControl {

    private TableCellType cellType = TableCellType.Cell;
    private TableRow parentRow = null;

    /**
     * This constructor runs neither initializeAttributes nor initializeRenderer. It only stores
     * the owning row after the parent constructor returns.
     */
    public AbstractTableCell(FormatControl formatControl, AbstractSectionContainControl sectionControl, AbstractControl parentControl, TableRow parentRow) {
        super(formatControl, sectionControl, parentControl);

        this.parentRow = parentRow;
    }

    public TableCellType getCellType() {
        return this.cellType;
    }

    public TableRow getParentRow() {
        return this.parentRow;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        // 테이블셀은 표시 할 그림이 없음
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // The method starts from a fresh map filled from formatControl instead of calling the
        // superclass version. Only "cell-type" is read, and the converter is given "Cell" as the
        // fallback string.
        HashMap<String, String> contorlAttributeHashMap = new HashMap<String, String>();

        contorlAttributeHashMap.putAll(formatControl.getAttributesHashMap());

        this.cellType = this.getTypeConverter().convertStringToTableCellType(contorlAttributeHashMap.get("cell-type"), "Cell");

        return contorlAttributeHashMap;
    }

    @Override
    protected void initializeRenderer() {
        // 테이블셀은 그림을 생성하지 않음
    }

    @Override
    public void release() {
        // This does not call super.release, so the two fields here are the only state this method
        // clears.
        cellType = null;
        parentRow = null;
    }

    public void setCellType(TableCellType cellType) {
        this.cellType = cellType;
    }

    public void setParentRow(TableRow parentRow) {
        this.parentRow = parentRow;
    }

    public void refreshChildControlRequiredInputCheckError() {
        //처리할 것 없음.
    }

    public void refreshInnerTouchControlTouchViewLocation() {
        //처리할 것 없음.
    }

    public void refreshChildControlVisibilityOfRefreshImageView() {
        //처리할 것 없음.
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {

    }
}
