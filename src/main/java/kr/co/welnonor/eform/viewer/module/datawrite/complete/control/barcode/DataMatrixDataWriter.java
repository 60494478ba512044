/*
 * Writes a DataMatrix control as one self-closed tag. It uses the shared attribute map without
 * margin, plus the control's value and its sync, hide-on-editing, save-data, parameter, data,
 * transform and script settings. Unlike the BarCodeDataWriter, no barcode-type key is added.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.DataMatrix;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class DataMatrixDataWriter extends AbstractControlDataWriter
{

	public DataMatrixDataWriter(AbstractControl control)
	{
		super(control);
	}
	/**
	 * Casting to DataMatrix throws a ClassCastException if the writer was built with another
	 * control type, after the shared map is already built.
	 */
	@Override
	public void writeData(SaveFileWriter fileDataWriter)
			throws ByteArrayOutputStreamWritingFailException
	{
		HashMap<String, String> attributes = buildAttributeMap();

		DataMatrix control = (DataMatrix) this.control;
		TypeConverter typeConverter = control.getTypeConverter();

		// Removes the margin that buildAttributeMap always adds, so the saved tag carries none
		// even if the format declared one.
		attributes.remove("margin");
		attributes.put("value", typeConverter.fieldValueConvertToString(String.class, control.getValue()));
		attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, control.getGlobalParameterValueSync()));
		attributes.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, control.getValueHideOnEditing()));
		attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, control.getParameterField()));
		attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, control.getDataField()));
		attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, control.getTransformField()));
		attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, control.getIsSaveData()));
		attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, control.getScriptField()));
		// The tag name comes from the control's format, so the tag matches what that format
		// defines for this control.
		fileDataWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributes);
	}
}
