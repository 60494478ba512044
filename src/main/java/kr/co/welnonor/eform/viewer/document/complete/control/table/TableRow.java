/*
 * Represents one table row: it reads its height, creates one cell object per direct child of its
 * format control, and forwards drawing and the refresh calls from TableLayout to those cells. A
 * child whose cell-type attribute is Cell becomes a TableCell, and every other child becomes a
 * TableDummyCell; both kinds are kept in child order. The row has no renderer of its own, so its
 * cells do all the drawing.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.table;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table.TableRowDataWriter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

public class TableRow extends AbstractViewControl { //OneDepthControlList Size 만큼
    private DeciMillimeter height = null;
    /**
     * Cells in child order, mixing real and dummy cells; null after release.
     */
    private ArrayList<AbstractTableCell> tableCellList = null;

    public TableRow(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);
        initializeAttributes();
        initializeTableCellList();
    }

    private void initializeTableCellList() {
        tableCellList = new ArrayList<>();

        int oneDepthControlListSize = formatControl.getOneDepthControlListSize();
        ArrayList<FormatControl> oneDepthControlList = formatControl.getOneDepthControlList();

        for (int i = 0; i < oneDepthControlListSize; i++) {
            FormatControl tableCellFormatControl = oneDepthControlList.get(i);

            AbstractTableCell tableCell;

            // Only the exact, case-sensitive value Cell yields a TableCell; any other value makes
            // a TableDummyCell that still takes its position in the list.
            if(tableCellFormatControl.findAttributeValueByKey("cell-type").equals("Cell")) {
                // Cells receive the table as parent control and this row as their row, so a cell
                // can reach both.
                tableCell = new TableCell(tableCellFormatControl, parentSection, parentControl, this);
            }
            else {
                tableCell = new TableDummyCell(tableCellFormatControl, parentSection, parentControl, this);
            }

            tableCellList.add(tableCell);
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        // The row paints nothing itself; drawing is just each cell in list order.
        for (AbstractTableCell tableCell : tableCellList) {
            tableCell.drawControl(canvas, drawingType);
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF viewPort) {
        for (AbstractTableCell tableCell : tableCellList) {
            tableCell.drawControl(canvas, drawingType, viewPort);
        }
    }

    public DeciMillimeter getHeight() {
        return height;
    }

    public ArrayList<AbstractTableCell> getTableCellList() {
        return tableCellList;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Unlike the other controls shown, this does not call the superclass version: it copies
        // the format control's attributes into a fresh map, so changes to the returned map do not
        // reach the format control's map.
        HashMap<String, String> attributeHashMap = new HashMap<>();
        attributeHashMap.putAll(formatControl.getAttributesHashMap());

        height = getTypeConverter().convertStringToDeciMillimeter(attributeHashMap.get("height"), "0");

        return attributeHashMap;
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new TableRowDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {

    }

    public void refreshControlTouchViewLocation() {
        for (AbstractTableCell tableCell: tableCellList) {
            tableCell.refreshInnerTouchControlTouchViewLocation();
        }
    }

    public void refreshRenderingInformation() {
        for (AbstractTableCell tableCell: tableCellList) {
            tableCell.getRenderer().refresh();
        }
    }

    public void refreshRenderingLocationInformation() {
        for (AbstractTableCell tableCell: tableCellList) {
            tableCell.getRenderer().refreshLocation();
        }
    }

    public void refreshRequiredInputControlError() {
        for (AbstractTableCell tableCell: tableCellList) {
            tableCell.refreshChildControlRequiredInputCheckError();
        }
    }

    public void refreshVisibilityOfRefreshImageViewTableCells() {
        for (AbstractTableCell tableCell: tableCellList) {
            tableCell.refreshChildControlVisibilityOfRefreshImageView();
        }
    }

    @Override
    public void release() {
        if(height != null) {
            height.release();
            height = null;
        }

        for (AbstractTableCell tableCell : tableCellList) {
            tableCell.release();
        }

        tableCellList = null;
    }

    public void setHeight(DeciMillimeter height) {
        this.height = height;
    }
}
