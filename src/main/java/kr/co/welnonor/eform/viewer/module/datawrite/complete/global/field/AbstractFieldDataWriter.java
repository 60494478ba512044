package kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * Base for writers that save one global field. By default the field is written as a single
 * self-closed field element carrying its name, description and value; DataFieldDataWriter
 * replaces this to add its xpath and nested fields.
 */
public abstract class AbstractFieldDataWriter extends AbstractDataWriter {

	protected AbstractField field = null;
	
	/**
	 * Called from the field's own constructor, so only the reference is kept here; the field's
	 * state is read when writeData runs.
	 */
	public AbstractFieldDataWriter(AbstractField field) {
		this.field = field;
	}
	
	@Override
	public void release() {
		this.field = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		HashMap<String, String> attributeMap = new HashMap<String, String>();
		attributeMap.put("name", this.field.getName());
		attributeMap.put("description", this.field.getDescription());
		attributeMap.put("value", this.field.getValue());
		
		saveFileWriter.writeStartTagWithAttributesAndClose("field", attributeMap);
	}
}
