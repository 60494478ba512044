/*
 * A table cell that adds only the id of another cell, read from the master-cell-id attribute, to
 * the base cell state. Its constructor parses attributes but, unlike TableCell, builds no renderer
 * and no contained control, and it supplies its own data writer.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.table;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.table.TableDummyCellDataWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class TableDummyCell extends AbstractTableCell {

	/**
	 * Field initializers run after super() returns, so masterCellId is reset to empty text before
	 * initializeAttributes() fills it.
	 */
	public TableDummyCell(FormatControl formatControl, AbstractSectionContainControl section, AbstractControl parentControl, TableRow tableRow) {
		super(formatControl, section, parentControl, tableRow);

		initializeAttributes();

	}

	private String masterCellId = "";

	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new TableDummyCellDataWriter(this);
	}

	@Override
	protected HashMap<String, String> initializeAttributes() {
		HashMap<String, String> attributeMap = super.initializeAttributes();
		TypeConverter converter = getTypeConverter();

		// Empty text when the attribute is absent.
		masterCellId = converter.convertStringToStringCheckValidation(attributeMap.get("master-cell-id"), "");

		return attributeMap;

	}

	public String getMasterCellId() {
		return masterCellId;
	}

	@Override
	public void release() {
		super.release();

		// After release the id is null rather than empty.
		masterCellId = null;
		
	}

	public void setMasterCellId(String masterCellId) {
		this.masterCellId = masterCellId;
	}

}
