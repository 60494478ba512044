/*
 * Models a table control: it reads its fill and border settings from the format control's
 * attributes, builds one TableRow per direct child format control, and hands its own drawing to a
 * TableLayoutRenderer. The border getters and setters serve IContainBorder. The three overridden
 * refresh methods fan out to every row, and each row passes the call on to its cells. The row list
 * is filled in the constructor and set to null by release, so getTableRowList and the refresh
 * methods only work between those two points.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.table;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table.TableLayoutDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.table.TableLayoutRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class TableLayout extends AbstractViewControl implements IContainBorder, IContainControl {
    /**
     * These defaults are overwritten in the constructor by initializeAttributes, and release later
     * sets the object-valued ones to null.
     */
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = false;

    /**
     * Holds one row per direct child of the format control, in child order; it is null before
     * initializeTableRowList and after release.
     */
    private ArrayList<TableRow> tableRowList = null;

    public TableLayout(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);
        // The table's own attributes and renderer are set up before any row is built, so rows are
        // created last.
        initializeAttributes();
        initializeRenderer();
        initializeTableRowList();
    }

    private void initializeTableRowList() {
        tableRowList = new ArrayList<>();

        // Each direct child becomes a row, and TableRow in turn treats that child's own children
        // as its cells.
        ArrayList<FormatControl> oneDepthControlList = formatControl.getOneDepthControlList();
        int oneDepthControlListSize = oneDepthControlList.size();

        for (int i = 0; i < oneDepthControlListSize; i++) {
            FormatControl tableRowFormatControl = oneDepthControlList.get(i);
            // Rows share this table's section and get the table as their parent control, and they
            // hand the table on to their cells as well.
            TableRow tableRow = new TableRow(tableRowFormatControl, parentSection, this);
            tableRowList.add(tableRow);
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF viewPort) {
        renderer.draw(canvas, drawingType, viewPort);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    public ArrayList<TableRow> getTableRowList() {
        return tableRowList;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Starts from the attribute map built by the superclass and converts only the
        // table-specific keys; each conversion also gets a default text.
        HashMap<String, String> attributeHashMap = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();
        backgroundColor = typeConverter.convertStringToColor(attributeHashMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
        backgroundColorVisible = typeConverter.convertStringToBoolean(attributeHashMap.get("background-color-visible"), "False");
        borderColor = typeConverter.convertStringToColor(attributeHashMap.get("border-color"), "{a=255,r=0,g=0,b=0}");
        borderDashStyle = typeConverter.convertStringToLineDashStyle(attributeHashMap.get("border-dash-style"), "Solid");
        borderWidth = typeConverter.convertStringToPoint(attributeHashMap.get("border-width"), "0.75");
        borderVisible = typeConverter.convertStringToBoolean(attributeHashMap.get("border-visible"), "False");

        return attributeHashMap;
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new TableLayoutDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new TableLayoutRenderer(this);
    }

    @Override
    public void refreshChildControlRequiredInputCheckError() {
        // Each refresh goes row by row, and each row forwards it to every cell; none of these
        // refreshes touch the table's own fields.
        for (TableRow tableRow : tableRowList) {
            tableRow.refreshRequiredInputControlError();
        }
    }

    @Override
    public void refreshChildControlVisibilityOfRefreshImageView() {
        for (TableRow tableRow : tableRowList) {
            tableRow.refreshVisibilityOfRefreshImageViewTableCells();
        }
    }

    @Override
    public void refreshInnerTouchControlTouchViewLocation() {
        for (TableRow tableRow : tableRowList) {
            tableRow.refreshControlTouchViewLocation();
        }
    }

    @Override
    public void release() {
        // The superclass is released first, then this table's values, and finally every row, which
        // releases its height and cells.
        super.release();

        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;

        // Point has its own release, so it is called before the reference is dropped; the colours
        // and dash style are only set to null.
        if(borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }

        for (TableRow tableRow : tableRowList) {
            tableRow.release();
        }

        // After this the list is null, so the refresh methods and the row loop above must not run
        // again.
        tableRowList = null;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    @Override
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    @Override
    public void setBorderWidth(Point borderWidth) {
        // Replaces the reference without releasing the previous Point; release only releases
        // whichever one is current.
        this.borderWidth = borderWidth;
    }
}
