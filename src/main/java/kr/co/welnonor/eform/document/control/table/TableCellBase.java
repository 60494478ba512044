/*
 * Base class shared by TableCell and TableDummyCell. It stores the row that owns the cell, reads
 * the "cell-type" attribute during construction, and supplies empty drawing hooks. For temporary
 * saves it returns the format element's own attribute map, so a saved cell carries the attributes
 * as they were loaded.
 */
package kr.co.welnonor.eform.document.control.table;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.TableCellType;

/**
 * Table 의 Cell Base Class
 */
public abstract class TableCellBase
        extends AbstractViewControl
{
    /**
     * The initializer value is replaced in the constructor by whatever stringToTableCellType
     * returns for "cell-type".
     */
    private TableCellType cellType = TableCellType.Cell;
    private TableRow parentRow;

    public TableCellBase(
            Context context,
            FormatControl formatControl,
            AbstractSectionContainingControl parentSection,
            AbstractControl parentControl,
            TableRow parentRow)
    {
        super(context, formatControl, parentSection, parentControl);

        // Stored before the subclass constructor body runs, so subclasses can call getParentRow
        // during their own construction, as TableCell does.
        this.parentRow = parentRow;

        // 공통 속성 Read
        readCellType();
    }

    private void readCellType()
    {
        cellType = getTypeConverter().stringToTableCellType(
                getFormatControl().getAttribute("cell-type"));
    }

    public TableCellType getCellType()
    {
        return cellType;
    }

    public void setCellType(TableCellType cellType)
    {
        this.cellType = cellType;
    }

    public TableRow getParentRow()
    {
        return parentRow;
    }

    public void setParentRow(TableRow parentRow)
    {
        this.parentRow = parentRow;
    }

    @Override
    protected

    HashMap<String, String> getAttributesStringMapOnTempSave()
    {
        // The map comes straight from the element, so values changed through setters on a cell are
        // not part of it.
        return getFormatControl().getElement().getAttributeMap();
    }

    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType)
    {
    }

    /**
     * An empty hook here; TableCell also overrides it with an empty body.
     */
    public void drawCellBorders(DrawingCanvas canvas, DrawingType drawingType)
    {
    }
}
