/*
 * Writes one CustomDialog as a self-closed customdialog element. String fields are copied
 * directly. The spacing, vertical alignment, dialog type and two boolean flags are turned into
 * text by the TypeConverter of the dialog's viewer, and each call names the class whose conversion
 * applies.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CustomDialogType;

public class CustomDialogDataWriter extends AbstractDataWriter {

	private CustomDialog customDialog = null;
	
	public CustomDialogDataWriter(CustomDialog customDialog) {
		this.customDialog = customDialog;
	}
	
	@Override
	public void release() {
		this.customDialog = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		
		HashMap<String, String> attributeMap = new HashMap<String, String>();
		// If getEFormViewer returns null, this line throws NullPointerException before any
		// attribute is written.
		TypeConverter typeConverter = this.customDialog.getEFormViewer().getTypeConverter();
		
		attributeMap.put("id", customDialog.getId());
		attributeMap.put("name", customDialog.getName());
		attributeMap.put("associated-control", customDialog.getAssociatedControl());
		// The class token passed first selects the conversion. Control-spacing uses
		// DeciMillimeter, while the two flags below use the primitive boolean.class.
		attributeMap.put("control-spacing", typeConverter.fieldValueConvertToString(DeciMillimeter.class, customDialog.getControlSpacing()));
		attributeMap.put("custom-dialog-vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, customDialog.getCustomDialogVerticalAlign()));
		attributeMap.put("type", typeConverter.fieldValueConvertToString(CustomDialogType.class, customDialog.getType()));
		attributeMap.put("landscape-input", typeConverter.fieldValueConvertToString(boolean.class, customDialog.getLandscapeInput()));
		attributeMap.put("use-custom-dialog", typeConverter.fieldValueConvertToString(boolean.class, customDialog.getUseCustomDialog()));
		
		// No child elements follow, so the tag is closed in the same call.
		saveFileWriter.writeStartTagWithAttributesAndClose("customdialog", attributeMap);
		
	}

}
