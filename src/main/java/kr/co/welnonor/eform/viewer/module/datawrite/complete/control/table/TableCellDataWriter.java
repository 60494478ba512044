/*
 * Serializes one table cell into a start tag. Its attributes are the inherited base map plus the
 * cell's id, spans, size, location and background, and the settings of six lines: left, right,
 * top, bottom and two diagonals. The control's TypeConverter turns each value into a string. The
 * tag is left open so that the control held inside the cell, if there is one, can write its own
 * element as a child before the matching end tag. Cell writers are reached from
 * TableRowDataWriter, which calls writeData on each cell of a row in list order.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableCell;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Table 셀 데이터 클래스<br>
 * Class about the Table cell data
 *
 */
public class TableCellDataWriter extends AbstractTableCellDataWriter
{
    /**
     * Keeps the control so writeData can later cast it to TableCell; a control of any other type
     * makes that cast throw ClassCastException.
     */
    public TableCellDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
    {
        // Starts from the inherited attribute map; each put below replaces any entry with the same
        // key already in that map, so the cell's own values win over base ones.
        HashMap<String, String> attributes = buildAttributeMap();

        TypeConverter tc = control.getTypeConverter();

        TableCell tableCell = (TableCell)control;

        // Each value goes through fieldValueConvertToString together with the Java type it is read
        // as, so one converter formats strings, ints, sizes, locations, colours and enums alike.
        attributes.put("id", tc.fieldValueConvertToString(String.class, tableCell.getCellId()));
        attributes.put("colspan", tc.fieldValueConvertToString(int.class, tableCell.getColspan()));
        attributes.put("rowspan", tc.fieldValueConvertToString(int.class, tableCell.getRowspan()));
        attributes.put("size", tc.fieldValueConvertToString(Size.class, tableCell.getSize()));
        attributes.put("location", tc.fieldValueConvertToString(Location.class, tableCell.getLocation()));
        attributes.put("background-color", tc.fieldValueConvertToString(Color.class, tableCell.getBackgroundColor()));
        attributes.put("background-color-visible", tc.fieldValueConvertToString( boolean.class, tableCell.getBackgroundColorVisible()));
        
        // For each of the six lines the same four keys repeat in the pattern prefix-color,
        // prefix-dash-style, prefix-width (a Point value) and prefix-visible, with prefixes
        // left-line, right-line, top-line, bottom-line, diagonal-right-line and
        // diagonal-left-line.
        attributes.put("left-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getLeftLineColor()));
        attributes.put("left-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getLeftLineDashStyle()));
        attributes.put("left-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getLeftLineWidth()));
        attributes.put("left-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getLeftLineVisible()));
        attributes.put("right-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getRightLineColor()));
        attributes.put("right-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getRightLineDashStyle()));
        attributes.put("right-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getRightLineWidth()));
        attributes.put("right-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getRightLineVisible()));
        attributes.put("top-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getTopLineColor()));
        attributes.put("top-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getTopLineDashStyle()));
        attributes.put("top-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getTopLineWidth()));
        attributes.put("top-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getTopLineVisible()));
        attributes.put("bottom-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getBottomLineColor()));
        attributes.put("bottom-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getBottomLineDashStyle()));
        attributes.put("bottom-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getBottomLineWidth()));
        attributes.put("bottom-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getBottomLineVisible()));
        attributes.put("diagonal-right-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getDiagonalRightLineColor()));
        attributes.put("diagonal-right-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getDiagonalRightLineDashStyle()));
        attributes.put("diagonal-right-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getDiagonalRightLineWidth()));
        attributes.put("diagonal-right-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getDiagonalRightLineVisible()));
        attributes.put("diagonal-left-line-color", tc.fieldValueConvertToString(Color.class, tableCell.getDiagonalLeftLineColor()));
        attributes.put("diagonal-left-line-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, tableCell.getDiagonalLeftLineDashStyle()));
        attributes.put("diagonal-left-line-width", tc.fieldValueConvertToString(Point.class, tableCell.getDiagonalLeftLineWidth()));
        attributes.put("diagonal-left-line-visible", tc.fieldValueConvertToString(boolean.class, tableCell.getDiagonalLeftLineVisible()));
        
        // Opens the element without closing it, because a child element may follow; the end tag at
        // the bottom pairs with it, so both take the same tag name from the format control.
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose(control.getFormatControl().getTagName(), attributes);

        // A cell may hold no control; only a non-null contained control is written, nested inside
        // this cell's element.
        if (tableCell.getControlInCell() != null)
        {
            tableCell.getControlInCell().writeData(saveFileWriter);
        }

        // The end tag is written even when no child was written, giving an empty open and close
        // pair rather than a self-closed tag.
        saveFileWriter.writeEndTag(control.getFormatControl().getTagName());

    }

}
