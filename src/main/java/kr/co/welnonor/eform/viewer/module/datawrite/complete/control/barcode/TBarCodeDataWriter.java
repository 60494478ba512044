/*
 * Writes the control's format tag with the format's own attributes, unchanged.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode;

import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class TBarCodeDataWriter extends AbstractControlDataWriter
{

	public TBarCodeDataWriter(AbstractControl control)
	{
		super(control);
	}

	/**
	 * Skips buildAttributeMap, so no live control values, including enable, are saved. Only what
	 * the format already holds is written.
	 */
	@Override
	public void writeData(SaveFileWriter fileDataWriter)
			throws ByteArrayOutputStreamWritingFailException
	{
		FormatControl formatTBarCode = control.getFormatControl();
		fileDataWriter.writeStartTagWithAttributesAndClose(formatTBarCode.getTagName(), formatTBarCode.getAttributesHashMap());
	}
}
