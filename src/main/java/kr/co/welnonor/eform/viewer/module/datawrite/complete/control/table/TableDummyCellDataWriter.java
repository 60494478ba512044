/*
 * Writes a dummy table cell as one self-closed tag, made of the inherited attribute map plus
 * master-cell-id, which is converted to a string by the control's TypeConverter.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableDummyCell;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

/**
 * Table 더미 셀 데이터 클래스<br>
 * Class about the Table dummy cell data
 *
 */
public class TableDummyCellDataWriter extends AbstractTableCellDataWriter
{
    public TableDummyCellDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        HashMap<String, String> attributes = buildAttributeMap();
        TypeConverter tc = control.getTypeConverter();

        // The cast to TableDummyCell is done inline here, so a control of any other type throws
        // ClassCastException at this point.
        attributes.put("master-cell-id", tc.fieldValueConvertToString(String.class, ((TableDummyCell)control).getMasterCellId()));
        // A dummy cell writes no children, so unlike TableCellDataWriter it needs no separate end
        // tag.
        saveFileWriter.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), attributes);
    }
}
