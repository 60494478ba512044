/*
 * Writes an AbstractFieldSet as a field-set element tagged with its field-type attribute and
 * containing every field of the set, each written by the field itself in list order.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field;

import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractFieldSet;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class FieldSetDataWriter extends AbstractDataWriter {

	private AbstractFieldSet fieldSet = null;
	
	public FieldSetDataWriter(AbstractFieldSet fieldSet) {
		this.fieldSet = fieldSet;
	}
	
	@Override
	public void release() {
		// Clearing the reference means any writeData after release throws NullPointerException at
		// getFieldType.
		this.fieldSet = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		HashMap<String, String> attributeMap = new HashMap<String, String>();
		attributeMap.put("field-type", this.fieldSet.getFieldType());
		
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose("field-set", attributeMap);
		
		List<AbstractField> fieldList = this.fieldSet.getFieldList();
		// An empty set produces an empty field-set element. The start tag is left open above so
		// these children nest before the end tag.
		for (AbstractField field : fieldList) {
			field.writeData(saveFileWriter);
		}
		
		saveFileWriter.writeEndTag("field-set");

	}


}
