/*
 * Writes one table row as an open tag with a height attribute, then each cell of the row in list
 * order, then the end tag.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.AbstractTableCell;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableRow;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

/**
 * Table 행 데이터 클래스<br>
 * Class about the Table row data
 *
 */
public class TableRowDataWriter extends AbstractControlDataWriter
{
    public TableRowDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        // Starts from an empty map instead of buildAttributeMap, so the row tag carries only
        // height and none of the inherited control attributes.
        HashMap<String, String> attributes = new HashMap<>();
        TypeConverter tc = control.getTypeConverter();

        TableRow tableRow = (TableRow)control;

        attributes.put("height", tc.fieldValueConvertToString(int.class, tableRow.getHeight()));
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose(control.getFormatControl().getTagName(), attributes);

        // The list is typed by AbstractTableCell, so each element writes itself through its own
        // writeData, nested inside this row element.
        for (AbstractTableCell tableCell : tableRow.getTableCellList())
        {
            tableCell.writeData(saveFileWriter);
        }

        saveFileWriter.writeEndTag(control.getFormatControl().getTagName());
    }
}
