/*
 * Models one real cell of a table row in the form viewer. It parses the cell's id, span,
 * background and six border lines (left, right, top, bottom and two diagonals) from the format
 * attributes, and hands all drawing to a TableCellRenderer. It also owns at most one contained
 * control, which is both kept here and registered with the owning section. The constructor runs
 * three steps in a fixed order: attribute parsing, renderer creation, then child creation. Refresh
 * calls are forwarded to the contained control, and release() drops the cell's state, leaving most
 * fields null.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.table;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainControl;
import kr.co.welnonor.eform.viewer.document.complete.control.groupbox.GroupBox;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table.TableCellDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.table.TableCellRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class TableCell extends AbstractTableCell implements IContainControl {

	/**
	 * Field initializers in this class run after super() returns and before the lines below, so
	 * anything these fields held during the super constructor is reset to the declared defaults;
	 * the explicit initializeAttributes() call is what gives them their parsed values.
	 */
	public TableCell(FormatControl formatControl, AbstractSectionContainControl section, AbstractControl parentControl, TableRow tableRow) {
		super(formatControl, section, parentControl, tableRow);

		// Attributes are parsed before the child is created, so the cell's size and location are
		// already set when the contained control is built with this cell as parent.
		initializeAttributes();
		initializeRenderer();

		initializeControlInCell();
		
	}

	/**
	 * Creates the contained control only when the format node has exactly one first-level child;
	 * with none, or with two or more child entries, controlInCell stays null and the cell has no
	 * content.
	 */
	private void initializeControlInCell() {

		if (formatControl.getOneDepthControlListSize() == 1) {

			// ControlGenerator builds the concrete control type from the single format entry, with
			// parentSection as its section and this cell as its parent control.
			controlInCell = ControlGenerator.createControl(formatControl.getOneDepthControlList().get(0), parentSection, this);
			
			// 셀에 속한 컨트롤 BorderVisible 설정
			if (controlInCell instanceof IContainBorder) {
				((IContainBorder) controlInCell).setBorderVisible(false);
			}
			
			// 셀에 속한 컨트롤이 그룹박스일때 UseCaption 처리
			if (controlInCell instanceof GroupBox) {
				((GroupBox) controlInCell).setUseCaption(false);
			}

			// Registering the control with the section as well as keeping the reference puts it in
			// the section's control list, while the cell keeps the reference to forward refresh
			// calls to it.
			parentSection.addControl(controlInCell);

		}

	}

	/**
	 * The cell draws nothing itself; all drawing goes to the TableCellRenderer built in the
	 * constructor.
	 */
	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
		renderer.draw(canvas, drawingType);
	}

	/**
	 * Same as the overload above, but clipRect is passed on so the renderer receives the region to
	 * draw within.
	 */
	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF clipRect) {
		renderer.draw(canvas, drawingType, clipRect);
	}
	
	/**
	 * Parsed from the id attribute; empty text when the attribute is absent.
	 */
	private String cellId = "";
	
	/**
	 * Number of columns and rows the cell spans, with 1 meaning no span. Neither the parser nor
	 * setColspan/setRowspan checks the range, so zero or negative values are stored unchanged.
	 */
	private int colspan = 1;
	private int rowspan = 1;

	/**
	 * The declared initial values here are overwritten by initializeAttributes() with the parser's
	 * own defaults, for example a width of 0.75 and visible set to false.
	 */
	private Color backgroundColor = null;
	private boolean backgroundColorVisible = false;
	private Color leftLineColor = null;
	private LineDashStyle leftLineDashStyle = LineDashStyle.Solid;
	private Point leftLineWidth = null;
	private boolean leftLineVisible = false;
	private Color rightLineColor = null;
	private LineDashStyle rightLineDashStyle = LineDashStyle.Solid;
	private Point rightLineWidth = null;
	private boolean rightLineVisible = false;
	private Color topLineColor = null;
	private LineDashStyle topLineDashStyle = LineDashStyle.Solid;
	private Point topLineWidth = null;
	private boolean topLineVisible = false;
	private Color bottomLineColor = null;
	private LineDashStyle bottomLineDashStyle = LineDashStyle.Solid;
	private Point bottomLineWidth = null;
	private boolean bottomLineVisible = false;
	private Color diagonalRightLineColor = null;
	private LineDashStyle diagonalRightLineDashStyle = LineDashStyle.Solid;
	private Point diagonalRightLineWidth = null;
	private boolean diagonalRightLineVisible = false;
	private Color diagonalLeftLineColor = null;
	private LineDashStyle diagonalLeftLineDashStyle = LineDashStyle.Solid;
	private Point diagonalLeftLineWidth = null;
	private boolean diagonalLeftLineVisible = false;

	/**
	 * The single control created by initializeControlInCell(), or null for an empty cell; every
	 * method that uses it has to allow for null.
	 */
	private AbstractControl controlInCell = null;

	@Override
	protected HashMap<String, String> initializeAttributes() {
		// Calling super first parses the shared attributes and yields the raw key/value map read
		// below; the map is returned so an overriding subclass can read further keys from it.
		HashMap<String, String> attributeMap = super.initializeAttributes();

		TypeConverter converter = getTypeConverter();

		// Each converter call takes the raw attribute text and a fallback written in the same text
		// format as the attribute itself.
		cellId = converter.convertStringToStringCheckValidation(attributeMap.get("id"), "");

		colspan = converter.convertStringToInteger(attributeMap.get("colspan"), "1");
		rowspan = converter.convertStringToInteger(attributeMap.get("rowspan"), "1");

		// The default background is opaque white but marked hidden, so the visible flag stays
		// false unless background-color-visible is given as true.
		backgroundColor = converter.convertStringToColor(attributeMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = converter.convertStringToBoolean(attributeMap.get("background-color-visible"), "False");
		// Every border side defaults to opaque black, Solid and width 0.75 with its visible flag
		// false; a side's flag only becomes true through its own visible attribute, even when
		// colour or width are given.
		leftLineColor = converter.convertStringToColor(attributeMap.get("left-line-color"), "{a=255,r=0,g=0,b=0}");
		leftLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("left-line-dash-style"), "Solid");
		leftLineWidth = converter.convertStringToPoint(attributeMap.get("left-line-width"), "0.75");
		leftLineVisible = converter.convertStringToBoolean(attributeMap.get("left-line-visible"), "False");
		rightLineColor = converter.convertStringToColor(attributeMap.get("right-line-color"), "{a=255,r=0,g=0,b=0}");
		rightLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("right-line-dash-style"), "Solid");
		rightLineWidth = converter.convertStringToPoint(attributeMap.get("right-line-width"), "0.75");
		rightLineVisible = converter.convertStringToBoolean(attributeMap.get("right-line-visible"), "False");
		topLineColor = converter.convertStringToColor(attributeMap.get("top-line-color"), "{a=255,r=0,g=0,b=0}");
		topLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("top-line-dash-style"), "Solid");
		topLineWidth = converter.convertStringToPoint(attributeMap.get("top-line-width"), "0.75");
		topLineVisible = converter.convertStringToBoolean(attributeMap.get("top-line-visible"), "False");
		bottomLineColor = converter.convertStringToColor(attributeMap.get("bottom-line-color"), "{a=255,r=0,g=0,b=0}");
		bottomLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("bottom-line-dash-style"), "Solid");
		bottomLineWidth = converter.convertStringToPoint(attributeMap.get("bottom-line-width"), "0.75");
		bottomLineVisible = converter.convertStringToBoolean(attributeMap.get("bottom-line-visible"), "False");
		diagonalRightLineColor = converter.convertStringToColor(attributeMap.get("diagonal-right-line-color"), "{a=255,r=0,g=0,b=0}");
		diagonalRightLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("diagonal-right-line-dash-style"), "Solid");
		diagonalRightLineWidth = converter.convertStringToPoint(attributeMap.get("diagonal-right-line-width"), "0.75");
		diagonalRightLineVisible = converter.convertStringToBoolean(attributeMap.get("diagonal-right-line-visible"), "False");
		diagonalLeftLineColor = converter.convertStringToColor(attributeMap.get("diagonal-left-line-color"), "{a=255,r=0,g=0,b=0}");
		diagonalLeftLineDashStyle = converter.convertStringToLineDashStyle(attributeMap.get("diagonal-left-line-dash-style"), "Solid");
		diagonalLeftLineWidth = converter.convertStringToPoint(attributeMap.get("diagonal-left-line-width"), "0.75");
		diagonalLeftLineVisible = converter.convertStringToBoolean(attributeMap.get("diagonal-left-line-visible"), "False");

		// Size and location go through the inherited setters; with neither attribute the cell is
		// 200 by 70 at x=0, y=0.
		setSize(converter.convertStringToSize(attributeMap.get("size"), "{width=200,height=70}"));
		setLocation(converter.convertStringToLocation(attributeMap.get("location"), "{x=0,y=0}"));

		return attributeMap;
		
	}

	/**
	 * Unlike the renderer, the writer is not created in this class's constructor.
	 */
	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new TableCellDataWriter(this);
	}

	@Override
	protected void initializeRenderer() {
		renderer = new TableCellRenderer(this);
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	public Color getBottomLineColor() {
		return bottomLineColor;
	}

	public LineDashStyle getBottomLineDashStyle() {
		return bottomLineDashStyle;
	}

	public boolean getBottomLineVisible() {
		return bottomLineVisible;
	}

	public Point getBottomLineWidth() {
		return bottomLineWidth;
	}

	public String getCellId() {
		return cellId;
	}

	public int getColspan() {
		return colspan;
	}

	/**
	 * Null when the format node had zero or several first-level children.
	 */
	public AbstractControl getControlInCell() {
		return controlInCell;
	}

	public Color getDiagonalLeftLineColor() {
		return diagonalLeftLineColor;
	}

	public LineDashStyle getDiagonalLeftLineDashStyle() {
		return diagonalLeftLineDashStyle;
	}

	public boolean getDiagonalLeftLineVisible() {
		return diagonalLeftLineVisible;
	}

	public Point getDiagonalLeftLineWidth() {
		return diagonalLeftLineWidth;
	}

	public Color getDiagonalRightLineColor() {
		return diagonalRightLineColor;
	}

	public LineDashStyle getDiagonalRightLineDashStyle() {
		return diagonalRightLineDashStyle;
	}

	public boolean getDiagonalRightLineVisible() {
		return diagonalRightLineVisible;
	}

	public Point getDiagonalRightLineWidth() {
		return diagonalRightLineWidth;
	}

	public Color getLeftLineColor() {
		return leftLineColor;
	}

	public LineDashStyle getLeftLineDashStyle() {
		return leftLineDashStyle;
	}

	public boolean getLeftLineVisible() {
		return leftLineVisible;
	}

	public Point getLeftLineWidth() {
		return leftLineWidth;
	}

	public Color getRightLineColor() {
		return rightLineColor;
	}

	public LineDashStyle getRightLineDashStyle() {
		return rightLineDashStyle;
	}

	public boolean getRightLineVisible() {
		return rightLineVisible;
	}

	public Point getRightLineWidth() {
		return rightLineWidth;
	}

	public int getRowspan() {
		return rowspan;
	}

	public Color getTopLineColor() {
		return topLineColor;
	}

	public LineDashStyle getTopLineDashStyle() {
		return topLineDashStyle;
	}

	public boolean getTopLineVisible() {
		return topLineVisible;
	}

	public Point getTopLineWidth() {
		return topLineWidth;
	}

	/**
	 * Forwards the required-input refresh to the contained control through the inherited helper,
	 * which receives null for an empty cell.
	 */
	@Override
	public void refreshChildControlRequiredInputCheckError() {
		refreshRequiredInputCheckError(controlInCell);
	}

	@Override
	public void refreshChildControlVisibilityOfRefreshImageView() {
		// The null check skips empty cells.
		if (controlInCell != null) {
			controlInCell.refreshVisibilityOfRefreshImageView();
		}
	}

	@Override
	public void refreshInnerTouchControlTouchViewLocation() {
		// instanceof is false for null, so empty cells and contents that are not touch controls
		// are both skipped.
		if (controlInCell instanceof AbstractTouchControl) {
			((AbstractTouchControl) controlInCell).refreshControlTouchViewLocation();
		}
	}

	/**
	 * Calls the base release first, then drops every field. Point widths are released before being
	 * nulled, while colours and dash styles are only dereferenced. The contained control is only
	 * unlinked here, not released. Afterwards the getters return null, including the dash styles,
	 * which were never null before this call.
	 */
	@Override
	public void release() {
		super.release();

		cellId = null;

		backgroundColor = null;
		leftLineColor = null;
		leftLineDashStyle = null;
		if (leftLineWidth != null) {
			leftLineWidth.release();
			leftLineWidth = null;
		}
		rightLineColor = null;
		rightLineDashStyle = null;
		if (rightLineWidth != null) {
			rightLineWidth.release();
			rightLineWidth = null;
		}
		topLineColor = null;
		topLineDashStyle = null;
		if (topLineWidth != null) {
			topLineWidth.release();
			topLineWidth = null;
		}
		bottomLineColor = null;
		bottomLineDashStyle = null;
		if (bottomLineWidth != null) {
			bottomLineWidth.release();
			bottomLineWidth = null;
		}
		diagonalRightLineColor = null;
		diagonalRightLineDashStyle = null;
		if (diagonalRightLineWidth != null) {
			diagonalRightLineWidth.release();
			diagonalRightLineWidth = null;
		}
		diagonalLeftLineColor = null;
		diagonalLeftLineDashStyle = null;
		if (diagonalLeftLineWidth != null) {
			diagonalLeftLineWidth.release();
			diagonalLeftLineWidth = null;
		}

		controlInCell = null;

		// Size and location are cleared through the inherited setters as the last step.
		setSize(null);
		setLocation(null);
		
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}

	public void setBottomLineColor(Color bottomLineColor) {
		this.bottomLineColor = bottomLineColor;
	}

	public void setBottomLineDashStyle(LineDashStyle bottomLineDashStyle) {
		this.bottomLineDashStyle = bottomLineDashStyle;
	}

	public void setBottomLineVisible(boolean bottomLineVisible) {
		this.bottomLineVisible = bottomLineVisible;
	}

	/**
	 * Each setter stores the given reference as is; no validation is done and nothing else in the
	 * cell, such as the renderer, is touched.
	 */
	public void setBottomLineWidth(Point bottomLineWidth) {
		this.bottomLineWidth = bottomLineWidth;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	/**
	 * Replaces the reference only; unlike initializeControlInCell() it neither hides a border,
	 * turns off a caption nor adds the control to the section.
	 */
	public void setControlInCell(AbstractControl controlInCell) {
		this.controlInCell = controlInCell;
	}

	public void setDiagonalLeftLineColor(Color diagonalLeftLineColor) {
		this.diagonalLeftLineColor = diagonalLeftLineColor;
	}

	public void setDiagonalLeftLineDashStyle(LineDashStyle diagonalLeftLineDashStyle) {
		this.diagonalLeftLineDashStyle = diagonalLeftLineDashStyle;
	}

	public void setDiagonalLeftLineVisible(boolean diagonalLeftLineVisible) {
		this.diagonalLeftLineVisible = diagonalLeftLineVisible;
	}

	public void setDiagonalLeftLineWidth(Point diagonalLeftLineWidth) {
		this.diagonalLeftLineWidth = diagonalLeftLineWidth;
	}

	public void setDiagonalRightLineColor(Color diagonalRightLineColor) {
		this.diagonalRightLineColor = diagonalRightLineColor;
	}

	public void setDiagonalRightLineDashStyle(LineDashStyle diagonalRightLineDashStyle) {
		this.diagonalRightLineDashStyle = diagonalRightLineDashStyle;
	}

	public void setDiagonalRightLineVisible(boolean diagonalRightLineVisible) {
		this.diagonalRightLineVisible = diagonalRightLineVisible;
	}

	public void setDiagonalRightLineWidth(Point diagonalRightLineWidth) {
		this.diagonalRightLineWidth = diagonalRightLineWidth;
	}

	public void setLeftLineColor(Color leftLineColor) {
		this.leftLineColor = leftLineColor;
	}

	public void setLeftLineDashStyle(LineDashStyle leftLineDashStyle) {
		this.leftLineDashStyle = leftLineDashStyle;
	}

	public void setLeftLineVisible(boolean leftLineVisible) {
		this.leftLineVisible = leftLineVisible;
	}

	public void setLeftLineWidth(Point leftLineWidth) {
		this.leftLineWidth = leftLineWidth;
	}

	public void setRightLineColor(Color rightLineColor) {
		this.rightLineColor = rightLineColor;
	}

	public void setRightLineDashStyle(LineDashStyle rightLineDashStyle) {
		this.rightLineDashStyle = rightLineDashStyle;
	}

	public void setRightLineVisible(boolean rightLineVisible) {
		this.rightLineVisible = rightLineVisible;
	}

	public void setRightLineWidth(Point rightLineWidth) {
		this.rightLineWidth = rightLineWidth;
	}

	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	public void setTopLineColor(Color topLineColor) {
		this.topLineColor = topLineColor;
	}

	public void setTopLineDashStyle(LineDashStyle topLineDashStyle) {
		this.topLineDashStyle = topLineDashStyle;
	}

	public void setTopLineVisible(boolean topLineVisible) {
		this.topLineVisible = topLineVisible;
	}

	public void setTopLineWidth(Point topLineWidth) {
		this.topLineWidth = topLineWidth;
	}

}
