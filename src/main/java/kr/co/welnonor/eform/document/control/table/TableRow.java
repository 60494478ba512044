package kr.co.welnonor.eform.document.control.table;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

/**
 * One table row. It holds cells but draws nothing itself, since the owning TableLayout draws cell
 * backgrounds, contents and lines.
 */
public class TableRow extends AbstractViewControl {
	private DeciMillimeter height = new DeciMillimeter(0.0f);

	private ArrayList<TableCellBase> cells = new ArrayList<TableCellBase>();

	/**
	 * 테이블 Row 클래스 생성자
	 * 
	 * @param context
	 * @param fc
	 * @param parentSection
	 * @param parentControl
	 */
	public TableRow(Context context, FormatControl fc, AbstractSectionContainingControl parentSection,
			AbstractControl parentControl) {
		super(context, fc, parentSection, parentControl);

		loadProperties();
		createCells();
	}

	/**
	 * 테이블 Row 속성 로드
	 */
	private void loadProperties() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		height = typeConverter.stringToDeciMillimeter(formatControl.getAttribute("height"));
	}

	/**
	 * 셀 생성
	 */
	private void createCells() {
		int childCount = getFormatControl().getChildCount();
		for (int i = 0; i < childCount; i++) {
			FormatControl fc = getFormatControl().getChild(i);

			TableCellBase cellBase = null;

			// Only a cell-type of "cell", case ignored, makes a TableCell; any other value makes a
			// TableDummyCell. Cells receive this row's parent control, the table, as their parent
			// control and this row separately.
			if (fc.getAttribute("cell-type").equalsIgnoreCase("cell")) {
				cellBase = new TableCell(getContext(), fc, getParentSection(), getParentControl(), this);
			} else {
				cellBase = new TableDummyCell(getContext(), fc, getParentSection(), getParentControl(), this);
			}

			if (cellBase == null)
				continue;

			cells.add(cellBase);
		}
	}

	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType type) {
	}

	/**
	 * 테이블 셀 그리기 영역 새로고침
	 * 
	 * (Cell, 셀안에 들어있는 컨트롤 그리기 영역 새로고침)
	 */
	@Override
	public void refreshDrawingArea() {
		// 좌(left), 상(top), 우(right), 하(bottom) 위치값 초기화
		initializeStartAndEndLocation();

		// Only TableCell instances are refreshed; dummy cells are skipped.
		for (TableCellBase cellBase : cells) {
			if (cellBase instanceof TableCell) {
				// 셀 그리기 영역 새로고침
				((TableCell) cellBase).refreshDrawingArea();
			}
		}
	}

	/**
	 * Row 셀 Count 가져오기
	 * 
	 * @return
	 */
	public int getTableCellCount() {
		return cells.size();
	}

	/**
	 * Row 셀 가져오기
	 * 
	 * @param i
	 * @return 셀
	 */
	public TableCellBase getTableCell(int i) {
		// Throws IndexOutOfBoundsException for i outside 0 to getTableCellCount() - 1.
		return cells.get(i);
	}

	/**
	 * 셀 리스트 가져오기
	 * 
	 * @return 셀 리스트
	 */
	public ArrayList<TableCellBase> getTableCellList() {
		return cells;
	}

	/**
	 * 높이 가져오기
	 */
	public DeciMillimeter getHeight() {
		return height;
	}

	/**
	 * 높이 설정
	 */
	public void setHeight(DeciMillimeter height) {
		this.height = height;
	}

	/**
	 * 임시저장 파일 쓰기
	 * 
	 * @param tempSaveWriter
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		HashMap<String, String> attributeValues = new HashMap<String, String>();
		// Attributes are copied from the loaded node as they are, not rebuilt from the height
		// field.
		attributeValues.putAll(getFormatControl().getNode().getAttributes());

		tempSaveWriter.writeStartElement(getFormatControl().getNode().getName(), attributeValues);

		for (TableCellBase c : cells) {
			c.writeTempSaveFile(tempSaveWriter);
		}

		tempSaveWriter.writeEndElement(getFormatControl().getNode().getName());
	}
}
