/*
 * Builds and paints a table control from its format element: the constructor reads the table's
 * colour and border attributes, then creates one TableRow per child element and passes itself as
 * the row's parent control, which each row in turn hands to its cells. Cell lines, cell
 * backgrounds and child controls are not built here; they reach this object only through the three
 * add methods and are painted from those lists. refreshDrawingArea recomputes this table's bounds
 * and then each row's. writeTempSaveFile writes the table attributes around the rows' own output,
 * so the saved row elements nest inside the table element.
 */
package kr.co.welnonor.eform.document.control.table;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class TableLayout extends AbstractViewControl implements IContainBorder {
	/**
	 * These defaults hold only until loadProperties overwrites all six from the format element
	 * during construction.
	 */
	private Color2 backgroundColor = new Color2(0, 0, 0, 0);
	private boolean backgroundColorVisible = false;
	private Color2 borderColor = new Color2(0, 0, 0, 0);
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Length borderWidth = new Length(0.0f);
	private boolean borderVisible = false;

	/**
	 * Rows are created and owned here; the other three lists stay empty until callers use
	 * addCellLine, addCellBackground and addControl, and nothing in this class removes entries, so
	 * an entry added twice is drawn twice.
	 */
	private ArrayList<TableRow> tableRows = new ArrayList<TableRow>();
	private ArrayList<TableCellLine> cellLines = new ArrayList<TableCellLine>();
	private ArrayList<TableCellBackground> cellBackgrounds = new ArrayList<TableCellBackground>();
	private ArrayList<AbstractControl> childControls = new ArrayList<AbstractControl>();
	/**
	 * Cleared by refreshDrawingArea while bounds are recomputed, so drawControl paints nothing
	 * until the table and every row have new bounds.
	 */
	private boolean drawingEnabled = true;

	/**
	 * 테이블 레이아웃 컨트롤 클래스 생성자
	 * 
	 * @param context
	 * @param fc
	 * @param parentSection
	 * @param parentControl
	 */
	public TableLayout(Context context, FormatControl fc, AbstractSectionContainingControl parentSection,
			AbstractControl parentControl) {
		super(context, fc, parentSection, parentControl);

		loadProperties();
		createRows();
	}

	/**
	 * 테이블 레이아웃 속성 로드
	 */
	private void loadProperties() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		// Attribute names match the keys writeTempSaveFile writes, so a temp-saved table reloads
		// with the same colours and border settings; border-width is parsed as points into a
		// Length.
		backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
		backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
		borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
		borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
		borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
		borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
	}

	/**
	 * 테이블 행 컨트롤 생성
	 */
	private void createRows() {
		// One row per child element, in document order, so getTableRowList keeps the same order as
		// the format element.
		int rowCount = getFormatControl().getChildCount();
		for (int i = 0; i < rowCount; i++) {
			FormatControl fc = getFormatControl().getChild(i);

			TableRow tr = new TableRow(getContext(), fc, getParentSection(), this);

			tableRows.add(tr);
		}
	}

	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType type) {
		// Returns early while refreshDrawingArea is recalculating bounds.
		if (drawingEnabled == false)
			return;

		if (backgroundColorVisible) {
			drawBackground(canvas, backgroundColor);
		}

		// The call order sets the stacking: table background, then cell backgrounds, then cell
		// contents, then cell lines over the contents, and the outer border last, on top of
		// everything.
		drawCellBackgrounds(canvas, type);
		drawControls(canvas, type);
		drawCellLines(canvas, type);

		if (borderVisible) {
			drawBorder(canvas, borderDashStyle, borderColor, borderWidth);
		}
	}

	/**
	 * 셀의 Background 그리기
	 * 
	 * @param canvas
	 * @param type
	 */
	private void drawCellBackgrounds(DrawingCanvas canvas, DrawingType type) {
		for (TableCellBackground bg : cellBackgrounds) {
			drawBackground(canvas, bg.getStartLocation(), bg.getEndLocation(), bg.getBackgroundColor());
		}
	}

	/**
	 * 셀 안의 개체 그리기
	 * 
	 * @param canvas
	 * @param type
	 */
	private void drawControls(DrawingCanvas canvas, DrawingType type) {

		for (AbstractControl control : childControls) {
			if (control.getVisible() == false)
				continue;

			// Outside the Viewer drawing type, controls flagged to hide on print or image save are
			// skipped; in the viewer they are still drawn if visible and accepted for the type.
			if (type != DrawingType.Viewer && control.getHideControlOnPrintOrSaveImage() == true)
				continue;

			// 출력 옵션에서 포함 / 제외 처리
			if (control.getAcceptOutputSettingList().contains(type) == true) {
				control.drawControl(canvas, type);
			}
		}
	}

	/**
	 * 셀의 Line 그리기
	 * 
	 * @param canvas
	 * @param type
	 */
	private void drawCellLines(DrawingCanvas canvas, DrawingType type) {
		for (TableCellLine l : cellLines) {
			// Each line carries its own Paint, so its colour, width and dash come from the line,
			// not from this table's border fields.
			canvas.drawLine(l.getStartLocationX(), l.getStartLocationY(), l.getEndLocationX(), l.getEndLocationY(),
					l.getPaint());
		}
	}

	/**
	 * 테이블 Row 그리기 영역 새로고침
	 * 
	 * (Row, Cell 그리기 영역 새로고침)
	 */
	@Override
	public void refreshDrawingArea() {
		drawingEnabled = false;

		// 좌(left), 상(top), 우(right), 하(bottom) 위치값 초기화
		initializeStartAndEndLocation();

		// Row 그리기 영역 새로고침
		for (TableRow tr : tableRows) {
			// Each row then refreshes only its TableCell entries; TableRow skips dummy cells.
			tr.refreshDrawingArea();
		}

		drawingEnabled = true;
	}

	/**
	 * Row 리스트 가져오기
	 * 
	 * @return
	 */
	public ArrayList<TableRow> getTableRowList() {
		// Returns the live list, so changes made by callers affect later refreshes and temp saves.
		return tableRows;
	}

	/**
	 * Border 컬러 가져오기
	 */
	@Override
	public Color2 getBorderColor() {
		return borderColor;
	}

	/**
	 * Border 컬러 설정
	 */
	@Override
	public void setBorderColor(Color2 borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Border 대쉬스타일 가져오기
	 */
	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	/**
	 * Border 대쉬스타일 설정
	 */
	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}

	/**
	 * Border 두께 가져오기
	 */
	@Override
	public Length getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Border 두께 설정
	 */
	@Override
	public void setBorderWidth(Length borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Border 표시 여부 가져오기
	 */
	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}

	/**
	 * Border 표시 여부 설정
	 */
	@Override
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	/**
	 * 배경 컬러 가져옴
	 * 
	 * @return
	 */
	public Color2 getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * 배경 컬러 설정
	 * 
	 * @param backgroundColor
	 */
	public void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * 배경 컬러 표시 여부 가져오기
	 */
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	/**
	 * 배경 컬러 표시 여부 셋팅
	 * 
	 * @param visible
	 */
	public void setBackgroundColorVisible(boolean visible) {
		this.backgroundColorVisible = visible;
	}

	/**
	 * 셀의 Line 추가
	 * 
	 * @param tableCellLine
	 */
	public void addCellLine(TableCellLine tableCellLine) {
		cellLines.add(tableCellLine);
	}

	/**
	 * 셀의 배경 추가
	 * 
	 * @param tableCellBackground
	 */
	public void addCellBackground(TableCellBackground tableCellBackground) {
		cellBackgrounds.add(tableCellBackground);
	}

	/**
	 * 셀의 개체 추가
	 * 
	 * @param control
	 */
	public void addControl(AbstractControl control) {
		childControls.add(control);
	}

	/**
	 * 임시저장 파일 쓰기
	 * 
	 * @param tempSaveWriter
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		TypeConverter typeConverter = getTypeConverter();

		// Starts from the base attribute map, drops margin and value-hide-on-editing so they are
		// not saved for a table, and overwrites the six table attributes with the current field
		// values so setter changes are persisted.
		HashMap<String, String> attributeValues = super.getAttributesStringMapOnTempSave();
		attributeValues.remove("margin");
		attributeValues.remove("value-hide-on-editing");
		attributeValues.put("background-color",
				typeConverter.fieldValueConvertToString(Color2.class, backgroundColor));
		attributeValues.put("background-color-visible",
				typeConverter.fieldValueConvertToString(boolean.class, backgroundColorVisible));
		attributeValues.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, borderColor));
		attributeValues.put("border-dash-style",
				typeConverter.fieldValueConvertToString(LineDashStyle.class, borderDashStyle));
		attributeValues.put("border-width", typeConverter.fieldValueConvertToString(Length.class, borderWidth));
		attributeValues.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, borderVisible));
		// The element name comes from the loaded format node, and the start and end calls bracket
		// the rows so each row element is written as a child of the table element.
		tempSaveWriter.writeStartElement(getFormatControl().getNode().getName(), attributeValues);

		for (TableRow tr : tableRows) {
			tr.writeTempSaveFile(tempSaveWriter);
		}

		tempSaveWriter.writeEndElement(getFormatControl().getNode().getName());
	}
}
