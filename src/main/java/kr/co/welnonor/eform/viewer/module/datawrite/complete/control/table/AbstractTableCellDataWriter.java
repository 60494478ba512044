package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.AbstractTableCell;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TableCellType;

/**
 * Table 셀 공통 데이터 클래스<br>
 * Class about the data shared by the Table cells
 *
 */
public abstract class AbstractTableCellDataWriter extends AbstractControlDataWriter
{
    public AbstractTableCellDataWriter(AbstractControl control)
    {
        super(control);
    }

    /**
     * Adds the cell type to the inherited map, so a saved cell is read back as the same kind of
     * cell. It writes no tag itself; TableCellDataWriter and TableDummyCellDataWriter call it from
     * writeData.
     */
    @Override
    protected HashMap<String, String> buildAttributeMap()
    {
        HashMap<String, String> attributes = super.buildAttributeMap();
        TypeConverter tc = control.getTypeConverter();

        // The cast requires the control to be an AbstractTableCell.
        AbstractTableCell tableCell = (AbstractTableCell)control;

        attributes.put("cell-type", tc.fieldValueConvertToString(TableCellType.class, tableCell.getCellType()));

        return attributes;
    }
}
