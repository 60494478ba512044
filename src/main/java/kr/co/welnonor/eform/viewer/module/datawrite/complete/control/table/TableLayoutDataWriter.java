/*
 * Writes a table as an open element that carries the base control attributes, minus margin, plus
 * background and border settings. Each row in getTableRowList then writes itself inside that
 * element, and the end tag closes the table. Rows in turn write their cells, and cells write their
 * contained controls, so the whole table becomes one nested tree in list order.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableLayout;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableRow;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

/**
 * Table 레이아웃 데이터 클래스<br>
 * Class about the Table layout data
 *
 */
public class TableLayoutDataWriter extends AbstractControlDataWriter
{
    public TableLayoutDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        HashMap<String, String> attributes = buildAttributeMap();
        TypeConverter tc = control.getTypeConverter();

        TableLayout tableLayout = (TableLayout)control;
       
        // Removes the margin entry from the inherited map so the table tag does not carry it; if
        // the map has no such key, HashMap.remove does nothing.
        attributes.remove("margin");
        
        attributes.put("background-color", tc.fieldValueConvertToString(Color.class, tableLayout.getBackgroundColor()));
        attributes.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, tableLayout.getBackgroundColorVisible()));
        attributes.put("border-color", tc.fieldValueConvertToString(Color.class, tableLayout.getBorderColor()));
        attributes.put("border-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableLayout.getBorderDashStyle()));
        // Border width is written as a Point value, the same type the cell writer uses for its
        // line widths.
        attributes.put("border-width", tc.fieldValueConvertToString(Point.class, tableLayout.getBorderWidth()));
        attributes.put("border-visible", tc.fieldValueConvertToString(boolean.class, tableLayout.getBorderVisible()));
        
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose(control.getFormatControl().getTagName(), attributes);

        // Rows are written in list order; an empty list yields an element with only its start and
        // end tags.
        for (TableRow row : tableLayout.getTableRowList())
        {
            row.writeData(saveFileWriter);
        }

        saveFileWriter.writeEndTag(control.getFormatControl().getTagName());
    }
}
