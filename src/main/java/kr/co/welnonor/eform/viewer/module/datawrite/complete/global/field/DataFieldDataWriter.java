/*
 * Writes one DataField as a field element with xpath, name, description and value attributes, then
 * writes its child fields inside it, so nested data fields become nested field elements.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field;

import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class DataFieldDataWriter extends AbstractFieldDataWriter {

	public DataFieldDataWriter(AbstractField field) {
		super(field);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		HashMap<String, String> attributeMap = new HashMap<String, String>();
		
		// The cast assumes the held field is a DataField; any other AbstractField subclass throws
		// ClassCastException here.
		DataField dataField = (DataField) this.field;
		attributeMap.put("xpath", dataField.getXpath());
		attributeMap.put("name", dataField.getName());
		attributeMap.put("description", dataField.getDescription());
		attributeMap.put("value", dataField.getValue());
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose("field", attributeMap);

		List<? extends AbstractField> fieldList = dataField.getFieldList();
		
		// Each child writes itself, which recurses for child data fields. With no children, the
		// field element is opened and closed empty.
		for (AbstractField abstractField : fieldList) {
			abstractField.writeData(saveFileWriter);
		}
		
		saveFileWriter.writeEndTag("field");
		
	}

}
