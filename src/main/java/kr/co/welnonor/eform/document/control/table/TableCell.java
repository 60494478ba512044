/*
 * Builds one table cell from its format element: reads its id, spans, background and six line
 * groups (left, right, top, bottom and two diagonals), creates at most one child control, and
 * registers the visible lines, the background and the child with the TableLayout that owns the
 * parent row. The cell itself draws nothing, so all on-screen output comes from those registered
 * objects. The constructor's order is required: attributes are read first because updateLines
 * copies them into the line objects, and the lines must exist before addLinesToLayout hands them
 * over. Later, refreshDrawingArea recomputes the cell's start and end locations, moves every line
 * and the background to match, and refreshes the child. writeTempSaveFile writes the cell's
 * element with the child's output nested inside it.
 */
package kr.co.welnonor.eform.document.control.table;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.groupbox.GroupBox;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.generator.ControlGenerator;
import kr.co.welnonor.eform.util.TempSaveWriter;

/**
 * Cell 을 표현하는 Class
 */
public class TableCell
        extends TableCellBase
{
    /**
     * The one control built from the format element's single child; it stays null when the element
     * has zero or more than one child, and every use below checks for that.
     */
    private AbstractControl controlInCell;

    /**
     * Taken as the raw "id" attribute string, with no conversion.
     */
    private String cellId = "";

    /**
     * These initial values are always replaced in the constructor by whatever TypeConverter
     * returns for "colspan" and "rowspan", so the converter decides the value when an attribute is
     * missing.
     */
    private int colspan = 1;
    private int rowspan = 1;

    /**
     * Copied into the background object on each updateLines call; the visible flag below is
     * consulted only once, when the constructor registers objects with the layout.
     */
    private Color2 backgroundColor = new Color2(0, 0, 0, 0);
    private boolean backgroundColorVisible = false;

    /**
     * Created in createLines and then reused; updateLines changes its position and style in place
     * rather than replacing it.
     */
    private TableCellLine leftLine;

    /**
     * These four left-line settings only reach leftLine when updateLines runs, and the same holds
     * for each of the line groups below.
     */
    private Color2 leftLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle leftLineDashStyle = LineDashStyle.Solid;
    private Length leftLineWidth = new Length(0.0F);
    private boolean leftLineVisible = false;

    /**
     * Vertical segment on the end-x side of the cell, from start-y to end-y.
     */
    private TableCellLine rightLine;

    private Color2 rightLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle rightLineDashStyle = LineDashStyle.Solid;
    private Length rightLineWidth = new Length(0.0F);
    private boolean rightLineVisible = false;

    /**
     * Horizontal segment on the start-y side, from start-x to end-x.
     */
    private TableCellLine topLine;

    private Color2 topLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle topLineDashStyle = LineDashStyle.Solid;
    private Length topLineWidth = new Length(0.0F);
    private boolean topLineVisible = false;

    /**
     * Horizontal segment on the end-y side, from start-x to end-x.
     */
    private TableCellLine bottomLine;

    private Color2 bottomLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle bottomLineDashStyle = LineDashStyle.Solid;
    private Length bottomLineWidth = new Length(0.0F);
    private boolean bottomLineVisible = false;

    /**
     * Diagonal from the (start-x, end-y) corner to the (end-x, start-y) corner.
     */
    private TableCellLine diagonalRightLine;

    private Color2 diagonalRightLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle diagonalRightLineDashStyle = LineDashStyle.Solid;
    private Length diagonalRightLineWidth = new Length(0.0F);
    private boolean diagonalRightLineVisible = false;

    /**
     * Diagonal from the (start-x, start-y) corner to the (end-x, end-y) corner.
     */
    private TableCellLine diagonalLeftLine;

    private Color2 diagonalLeftLineColor = new Color2(0, 0, 0, 0);
    private LineDashStyle diagonalLeftLineDashStyle = LineDashStyle.Solid;
    private Length diagonalLeftLineWidth = new Length(0.0F);
    private boolean diagonalLeftLineVisible = false;

    /**
     * Holds the cell rectangle and fill color; it is positioned on every update but is given to
     * the layout only when backgroundColorVisible was true at construction.
     */
    private TableCellBackground background;

    public TableCell(
            Context context,
            FormatControl formatControl,
            AbstractSectionContainingControl parentSection,
            AbstractControl parentControl,
            TableRow parentRow)
    {
        // The base constructor stores parentRow and reads "cell-type" before this class's field
        // initializers run, so none of TableCell's fields can be used from inside that call.
        super(context, formatControl, parentSection, parentControl, parentRow);

        // Must run before createLines, because updateLines copies the colors, dash styles and
        // widths into the lines, and before addLinesToLayout, which tests the visibility flags.
        readFormatAttributes();

        // The child is passed this cell as its parent control, and it is created before the lines.
        createControlInCell();

        // Places the lines at the cell's start and end locations as they are at construction time;
        // refreshDrawingArea repeats the placement once those locations are recomputed.
        createLines();

        // This is the only place the visibility flags are read, so changing a visible flag later
        // neither adds a line to the layout nor removes one.
        addLinesToLayout();
        addCellControlToLayout();
    }

    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType type)
    {
        // Cell 자체는 그리지 않고, Layout 에 추가된 Line 및 controlInCell 이 담당하도록 함.
    }

    /**
     * Cell 의 각 Line 과 Background 를 생성하고 위치를 초기화
     */
    private void createLines()
    {
        // Each line object is built once, so the same instances handed to the layout are the ones
        // later updateLines calls move and restyle.
        leftLine = new TableCellLine();
        rightLine = new TableCellLine();
        topLine = new TableCellLine();
        bottomLine = new TableCellLine();
        diagonalRightLine = new TableCellLine();
        diagonalLeftLine = new TableCellLine();
        background = new TableCellBackground();

        updateLines();
    }

    /**
     * Cell 시작위치, Cell 종료위치를 기준으로 각 Line의 시작위치와 종료위치 및 Background 위치를 업데이트<br />
     * Line 의 종류 : Left, Right, Top, Bottom, DiagonalRight, DiagonalLeft<br />
     * 생성 시 및 refreshDrawingArea 에서 호출되어 Line Element 업데이트를 수행
     */
    private void updateLines()
    {
        // 각 Line 위치를 Update

        Location startLocation = getStartLocation();
        // Coordinates are converted from Length to float pixels with toPixel for every line
        // endpoint.
        Location endLocation = getEndLocation();

        // Worked example with start (10, 20) and end (110, 60): left is (10,20)-(10,60), right is
        // (110,20)-(110,60), top is (10,20)-(110,20), bottom is (10,60)-(110,60), diagonal-right
        // is (10,60)-(110,20), and diagonal-left is (10,20)-(110,60).
        leftLine.setLocation(
                startLocation.getX().toPixel(),
                startLocation.getY().toPixel(),
                startLocation.getX().toPixel(),
                endLocation.getY().toPixel());
        leftLine.setLineColor(leftLineColor);
        leftLine.setLineDashStyle(leftLineDashStyle);
        leftLine.setLineWidth(leftLineWidth);
        // The Paint is built from the three values just set, so updatePaint has to come after
        // them; the setters alone leave the previous Paint in place.
        leftLine.updatePaint();

        rightLine.setLocation(
                endLocation.getX().toPixel(),
                startLocation.getY().toPixel(),
                endLocation.getX().toPixel(),
                endLocation.getY().toPixel());
        rightLine.setLineColor(rightLineColor);
        rightLine.setLineDashStyle(rightLineDashStyle);
        rightLine.setLineWidth(rightLineWidth);
        rightLine.updatePaint();

        topLine.setLocation(
                startLocation.getX().toPixel(),
                startLocation.getY().toPixel(),
                endLocation.getX().toPixel(),
                startLocation.getY().toPixel());
        topLine.setLineColor(topLineColor);
        topLine.setLineDashStyle(topLineDashStyle);
        topLine.setLineWidth(topLineWidth);
        topLine.updatePaint();

        bottomLine.setLocation(
                startLocation.getX().toPixel(),
                endLocation.getY().toPixel(),
                endLocation.getX().toPixel(),
                endLocation.getY().toPixel());
        bottomLine.setLineColor(bottomLineColor);
        bottomLine.setLineDashStyle(bottomLineDashStyle);
        bottomLine.setLineWidth(bottomLineWidth);
        bottomLine.updatePaint();

        // Its endpoints are crossed relative to diagonalLeftLine: it starts at end-y and finishes
        // at start-y.
        diagonalRightLine.setLocation(
                startLocation.getX().toPixel(),
                endLocation.getY().toPixel(),
                endLocation.getX().toPixel(),
                startLocation.getY().toPixel());
        diagonalRightLine.setLineColor(diagonalRightLineColor);
        diagonalRightLine.setLineDashStyle(diagonalRightLineDashStyle);
        diagonalRightLine.setLineWidth(diagonalRightLineWidth);
        diagonalRightLine.updatePaint();

        diagonalLeftLine.setLocation(
                startLocation.getX().toPixel(),
                startLocation.getY().toPixel(),
                endLocation.getX().toPixel(),
                endLocation.getY().toPixel());
        diagonalLeftLine.setLineColor(diagonalLeftLineColor);
        diagonalLeftLine.setLineDashStyle(diagonalLeftLineDashStyle);
        diagonalLeftLine.setLineWidth(diagonalLeftLineWidth);
        diagonalLeftLine.updatePaint();

        // Background 색상 Cell 크기에 맞도록 위치 Update

        background.setStartLocation(getStartLocation());
        // The background is updated whether or not it is visible, so a cell stays consistent even
        // though its background was never registered.
        background.setEndLocation(getEndLocation());
        background.setBackgroundColor(backgroundColor);
    }

    private void addCellControlToLayout()
    {
        // Assumes the parent row's parent control is a TableLayout; any other type makes the cast
        // throw during construction.
        TableLayout layout = (TableLayout) getParentRow().getParentControl();

        // Null means the format element did not have exactly one child, so there is nothing to
        // register.
        if (controlInCell == null)
        {
            // 기본 Cell 인 경우 처리할 작업 없음
        } else
        {
            // Cell 에 Control 이 있는 경우
            layout.addControl(controlInCell);
        }
    }

    private void addLinesToLayout()
    {
        // Same cast assumption as in addCellControlToLayout.
        TableLayout layout = (TableLayout) getParentRow().getParentControl();

        // Each line is registered independently, so a cell can show any subset of its six lines
        // plus, optionally, its background.
        if (leftLineVisible)
        {
            layout.addCellLine(leftLine);
        }
        if (rightLineVisible)
        {
            layout.addCellLine(rightLine);
        }
        if (topLineVisible)
        {
            layout.addCellLine(topLine);
        }
        if (bottomLineVisible)
        {
            layout.addCellLine(bottomLine);
        }
        if (diagonalRightLineVisible)
        {
            layout.addCellLine(diagonalRightLine);
        }
        if (diagonalLeftLineVisible)
        {
            layout.addCellLine(diagonalLeftLine);
        }
        if (backgroundColorVisible)
        {
            layout.addCellBackground(background);
        }
    }

    /**
     * 서식 정보를 추출
     */
    private void readFormatAttributes()
    {
        // Every attribute except "id" passes through TypeConverter, and each assignment overwrites
        // a field initializer, so the converter's result for an absent attribute becomes the
        // value.
        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        cellId = formatControl.getAttribute("id");
        colspan = typeConverter.stringToInteger(formatControl.getAttribute("colspan"));
        rowspan = typeConverter.stringToInteger(formatControl.getAttribute("rowspan"));

        backgroundColor = typeConverter.stringToColor(
                formatControl.getAttribute("background-color"));
        backgroundColorVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("background-color-visible"));

        leftLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("left-line-color"));
        leftLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("left-line-dash-style"));
        // Widths are parsed with stringToPoint into a Length, whose getValue is later passed to
        // the line paint.
        leftLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("left-line-width"));
        leftLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("left-line-visible"));

        rightLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("right-line-color"));
        rightLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("right-line-dash-style"));
        rightLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("right-line-width"));
        rightLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("right-line-visible"));

        topLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("top-line-color"));
        topLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("top-line-dash-style"));
        topLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("top-line-width"));
        topLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("top-line-visible"));

        bottomLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("bottom-line-color"));
        bottomLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("bottom-line-dash-style"));
        bottomLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("bottom-line-width"));
        bottomLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("bottom-line-visible"));

        // The diagonal groups read the visible flag first; the order has no effect, because each
        // assignment is independent.
        diagonalRightLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("diagonal-right-line-visible"));
        diagonalRightLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("diagonal-right-line-color"));
        diagonalRightLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("diagonal-right-line-dash-style"));
        diagonalRightLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("diagonal-right-line-width"));

        diagonalLeftLineVisible = typeConverter.stringToBoolean(
                formatControl.getAttribute("diagonal-left-line-visible"));
        diagonalLeftLineColor = typeConverter.stringToColor(
                formatControl.getAttribute("diagonal-left-line-color"));
        diagonalLeftLineDashStyle = typeConverter.stringToLineDashStyle(
                formatControl.getAttribute("diagonal-left-line-dash-style"));
        diagonalLeftLineWidth = typeConverter.stringToPoint(
                formatControl.getAttribute("diagonal-left-line-width"));
    }

    /**
     * Cell 에 들어있는 Control 을 생성하여 저장
     */
    private void createControlInCell()
    {
        // Only an element with exactly one child gets a control; with zero or several children,
        // controlInCell stays null and no child control is built.
        if (getFormatControl().getChildCount() == 1)
        {
            controlInCell = ControlGenerator.createControl(
                    getContext(), getFormatControl().getChild(0), getParentSection(),
                    this);

            // The child's own border is hidden because the cell's lines draw the edges instead.
            if (controlInCell instanceof IContainBorder)
            {
                ((IContainBorder) controlInCell).setBorderVisible(false);
            }

            // 셀 내부에 포함된 GroupBox의 경우 제목을 사용하지 않음
            if (controlInCell instanceof GroupBox)
            {
                ((GroupBox) controlInCell).setUseCaption(false);
            }

            // The child is registered with the section here and, separately, with the table layout
            // in addCellControlToLayout.
            getParentSection().addControl(controlInCell);
        }
    }

    @Override
    public void refreshDrawingArea()
    {
        // Must come before updateLines, which reads the recomputed start and end locations.
        initializeStartAndEndLocation();

        // Cell 위치기준으로 Line 위치 업데이트 수행
        updateLines();

        // Skipped for cells without a single child control.
        if (controlInCell != null)
        {
            // 내부 컨트롤러 DrawingArea 초기화를 담당하도록 함.
            controlInCell.refreshDrawingArea();
        }
    }

    @Override
    public void drawCellBorders(DrawingCanvas canvas, DrawingType drawingType)
    {
    }

    /**
     * Returns null for cells that did not have exactly one child element.
     */
    public AbstractControl getControlInCell()
    {
        return controlInCell;
    }

    public String getCellId()
    {
        return cellId;
    }

    public void setCellId(String cellId)
    {
        this.cellId = cellId;
    }

    public int getColspan()
    {
        return colspan;
    }

    /**
     * Changes only this field: the saved attributes come from the format element, and the layout
     * is not notified. The same applies to setRowspan and setCellId.
     */
    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public int getRowspan()
    {
        return rowspan;
    }

    public void setRowspan(int rowspan)
    {
        this.rowspan = rowspan;
    }

    public Color2 getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public boolean getBackgroundColorVisible()
    {
        return backgroundColorVisible;
    }

    /**
     * Has no effect on the layout once construction is done, because the background is registered
     * only in the constructor.
     */
    public void setBackgroundColorVisible(boolean backgroundColorVisible)
    {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    public Color2 getLeftLineColor()
    {
        return leftLineColor;
    }

    /**
     * The new value reaches leftLine's Paint only at the next updateLines call, which means the
     * next refreshDrawingArea. This holds for every line color, dash style and width setter below.
     */
    public void setLeftLineColor(Color2 leftLineColor)
    {
        this.leftLineColor = leftLineColor;
    }

    public LineDashStyle getLeftLineDashStyle()
    {
        return leftLineDashStyle;
    }

    public void setLeftLineDashStyle(LineDashStyle leftLineDashStyle)
    {
        this.leftLineDashStyle = leftLineDashStyle;
    }

    public Length getLeftLineWidth()
    {
        return leftLineWidth;
    }

    public void setLeftLineWidth(Length leftLineWidth)
    {
        this.leftLineWidth = leftLineWidth;
    }

    public boolean getLeftLineVisible()
    {
        return leftLineVisible;
    }

    /**
     * Like every line visible setter, it takes effect only if called before the constructor's
     * addLinesToLayout, which cannot happen from outside, so later calls only change the value
     * returned by the getter.
     */
    public void setLeftLineVisible(boolean leftLineVisible)
    {
        this.leftLineVisible = leftLineVisible;
    }

    public Color2 getRightLineColor()
    {
        return rightLineColor;
    }

    public void setRightLineColor(Color2 rightLineColor)
    {
        this.rightLineColor = rightLineColor;
    }

    public LineDashStyle getRightLineDashStyle()
    {
        return rightLineDashStyle;
    }

    public void setRightLineDashStyle(LineDashStyle rightLineDashStyle)
    {
        this.rightLineDashStyle = rightLineDashStyle;
    }

    public Length getRightLineWidth()
    {
        return rightLineWidth;
    }

    public void setRightLineWidth(Length rightLineWidth)
    {
        this.rightLineWidth = rightLineWidth;
    }

    public boolean getRightLineVisible()
    {
        return rightLineVisible;
    }

    public void setRightLineVisible(boolean rightLineVisible)
    {
        this.rightLineVisible = rightLineVisible;
    }

    public Color2 getTopLineColor()
    {
        return topLineColor;
    }

    public void setTopLineColor(Color2 topLineColor)
    {
        this.topLineColor = topLineColor;
    }

    public LineDashStyle getTopLineDashStyle()
    {
        return topLineDashStyle;
    }

    public void setTopLineDashStyle(LineDashStyle topLineDashStyle)
    {
        this.topLineDashStyle = topLineDashStyle;
    }

    public Length getTopLineWidth()
    {
        return topLineWidth;
    }

    public void setTopLineWidth(Length topLineWidth)
    {
        this.topLineWidth = topLineWidth;
    }

    public boolean getTopLineVisible()
    {
        return topLineVisible;
    }

    public void setTopLineVisible(boolean topLineVisible)
    {
        this.topLineVisible = topLineVisible;
    }

    public Color2 getBottomLineColor()
    {
        return bottomLineColor;
    }

    public void setBottomLineColor(Color2 bottomLineColor)
    {
        this.bottomLineColor = bottomLineColor;
    }

    public LineDashStyle getBottomLineDashStyle()
    {
        return bottomLineDashStyle;
    }

    public void setBottomLineDashStyle(LineDashStyle bottomLineDashStyle)
    {
        this.bottomLineDashStyle = bottomLineDashStyle;
    }

    public Length getBottomLineWidth()
    {
        return bottomLineWidth;
    }

    public void setBottomLineWidth(Length bottomLineWidth)
    {
        this.bottomLineWidth = bottomLineWidth;
    }

    public boolean getBottomLineVisible()
    {
        return bottomLineVisible;
    }

    public void setBottomLineVisible(boolean bottomLineVisible)
    {
        this.bottomLineVisible = bottomLineVisible;
    }

    public Color2 getDiagonalRightLineColor()
    {
        return diagonalRightLineColor;
    }

    public void setDiagonalRightLineColor(Color2 diagonalRightLineColor)
    {
        this.diagonalRightLineColor = diagonalRightLineColor;
    }

    public LineDashStyle getDiagonalRightLineDashStyle()
    {
        return diagonalRightLineDashStyle;
    }

    public void setDiagonalRightLineDashStyle(LineDashStyle diagonalRightLineDashStyle)
    {
        this.diagonalRightLineDashStyle = diagonalRightLineDashStyle;
    }

    public Length getDiagonalRightLineWidth()
    {
        return diagonalRightLineWidth;
    }

    public void setDiagonalRightLineWidth(Length diagonalRightLineWidth)
    {
        this.diagonalRightLineWidth = diagonalRightLineWidth;
    }

    public boolean getDiagonalRightLineVisible()
    {
        return diagonalRightLineVisible;
    }

    public void setDiagonalRightLineVisible(boolean diagonalRightLineVisible)
    {
        this.diagonalRightLineVisible = diagonalRightLineVisible;
    }

    public Color2 getDiagonalLeftLineColor()
    {
        return diagonalLeftLineColor;
    }

    public void setDiagonalLeftLineColor(Color2 diagonalLeftLineColor)
    {
        this.diagonalLeftLineColor = diagonalLeftLineColor;
    }

    public LineDashStyle getDiagonalLeftLineDashStyle()
    {
        return diagonalLeftLineDashStyle;
    }

    public void setDiagonalLeftLineDashStyle(LineDashStyle value)
    {
        this.diagonalLeftLineDashStyle = value;
    }

    public Length getDiagonalLeftLineWidth()
    {
        return diagonalLeftLineWidth;
    }

    public void setDiagonalLeftLineWidth(Length diagonalLeftLineWidth)
    {
        this.diagonalLeftLineWidth = diagonalLeftLineWidth;
    }

    public boolean getDiagonalLeftLineVisible()
    {
        return diagonalLeftLineVisible;
    }

    public void setDiagonalLeftLineVisible(boolean diagonalLeftLineVisible)
    {
        this.diagonalLeftLineVisible = diagonalLeftLineVisible;
    }

    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception
    {
        // The attributes are the format element's own map, as returned by TableCellBase, not
        // values rebuilt from this object's fields.
        HashMap<String, String> attributes =
                super.getAttributesStringMapOnTempSave();

        // Opens an element named after the source element so the child's output can be nested
        // inside it before the matching end element is written.
        tempSaveWriter.writeStartElement(getFormatControl().getElement().getName(), attributes);

        if (controlInCell != null)
        {
            controlInCell.writeTempSaveFile(tempSaveWriter);
        }

        tempSaveWriter.writeEndElement(getFormatControl().getElement().getName());
    }
}
