/*
 * Writes a barcode control as one self-closed tag. It starts from the shared attribute map, drops
 * margin, and adds the barcode's value, its barcode type, the flags for global parameter sync,
 * hiding the value while editing and saving data, and the parameter, data, transform and script
 * fields. The tag name is taken from the control's format.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.BarCode;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.BarcodeType;

public class BarCodeDataWriter extends AbstractControlDataWriter
{

	public BarCodeDataWriter(AbstractControl control)
	{
		super(control);
	}
	/**
	 * The cast below assumes the constructor was given a BarCode. Any other control type throws a
	 * ClassCastException, but only after the shared map has been built.
	 */
	@Override
	public void writeData(SaveFileWriter fileDataWriter)
			throws ByteArrayOutputStreamWritingFailException
	{
		HashMap<String, String> attributes = buildAttributeMap();

		BarCode control = (BarCode) this.control;
		TypeConverter typeConverter = control.getTypeConverter();

		// buildAttributeMap always puts margin, and putAll may have copied one from the format
		// too. Removing it here means the saved barcode tag never has a margin key.
		attributes.remove("margin");
		attributes.put("value", typeConverter.fieldValueConvertToString(String.class, control.getValue()));
		attributes.put("barcode-type", typeConverter.fieldValueConvertToString(BarcodeType.class, control.getBarcodeType()));
		attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, control.getGlobalParameterValueSync()));
		attributes.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, control.getValueHideOnEditing()));
		attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, control.getParameterField()));
		attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, control.getDataField()));
		attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, control.getTransformField()));
		attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, control.getIsSaveData()));
		attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, control.getScriptField()));
		// this.control and the local cast refer to the same object, so the tag name matches the
		// control whose values were written.
		fileDataWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributes);
	}
}
