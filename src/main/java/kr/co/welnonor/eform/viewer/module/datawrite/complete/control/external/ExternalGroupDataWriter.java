/*
 * Serializes an external group control into the save file as one element, or, when the group
 * failed to load, hands serialization to its format control instead. On the normal path, the start
 * tag carries the base attributes plus guid, type, path, version and input order. Each first-level
 * child control then writes itself inside it, and the matching end tag closes it.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.external;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class ExternalGroupDataWriter extends AbstractControlDataWriter {

	public ExternalGroupDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		HashMap<String, String> attributeMap = this.buildAttributeMap();
		ExternalGroup control = (ExternalGroup)this.control;
		TypeConverter typeConverter = this.control.getTypeConverter();
		
		// The base map's margin entry is dropped so this element carries none; removing an absent
		// key does nothing.
		attributeMap.remove("margin");
		attributeMap.put("guid", typeConverter.fieldValueConvertToString(String.class, control.getGuid()));
		attributeMap.put("external-type", typeConverter.fieldValueConvertToString(String.class, control.getExternalType()));
		attributeMap.put("path", typeConverter.fieldValueConvertToString(String.class, control.getPath()));
		attributeMap.put("version", typeConverter.fieldValueConvertToString(String.class, control.getVersion()));
		attributeMap.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, control.getInputControlOrder()));
		

		FormatControl formatControl = control.getFormatControl();
		// On a load failure none of the attributes built above are written; the format control
		// writes its own data instead.
		if(control.isLoadFail()) {
			formatControl.writeData(saveFileWriter);
		} else {
			saveFileWriter.writeStartTagWithAttributesAndDoNotClose(formatControl.getTagName(), attributeMap);
			// Each child writes its own element through the same writer, so nested groups recurse.
			for (AbstractControl ch : control.getOneDepthControlList()) {
				ch.writeData(saveFileWriter);
			}
			saveFileWriter.writeEndTag(formatControl.getTagName());
		}
	}

}
