/*
 * Wraps every CustomDialog of a CustomDialogs container in a customdialogs element, letting each
 * dialog write its own data in list order between the start and end tags.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global;

import java.util.List;

import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialogs;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class CustomDialogsDataWriter extends AbstractDataWriter {

	private CustomDialogs customDialogs = null;
	
	public CustomDialogsDataWriter(CustomDialogs customDialogs) {
		this.customDialogs = customDialogs;
	}
	
	@Override
	public void release() {
		this.customDialogs = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		
		saveFileWriter.writeStartTag("customdialogs");
		
		List<CustomDialog> customDialogList =  this.customDialogs.getCustomDialogList();
		
		// An empty list still yields an empty customdialogs element. A null list would throw
		// NullPointerException here, after the start tag has already been written.
		for (CustomDialog customDialog : customDialogList) {
			customDialog.writeData(saveFileWriter);
		}
		
		saveFileWriter.writeEndTag("customdialogs");
		
	}

}
