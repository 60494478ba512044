/*
 * Serializes one form control as a nested element: an open start tag with the control's tag name
 * and attributes, then each direct child control writing itself through its own writeData, then
 * the matching end tag. Each child control writes its own subtree before the end tag is written.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.format;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class FormatControlDataWriter extends AbstractDataWriter {

	private FormatControl formatControl = null;

	public FormatControlDataWriter(FormatControl formatControl) {
		this.formatControl = formatControl;
	}

	private void writeChildFormatControlData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		ArrayList<FormatControl> formatControlList = formatControl.getOneDepthControlList();

		// The loop variable hides the field, so inside the loop formatControl is the child, not
		// the control being written.
		for(FormatControl formatControl : formatControlList) {
			formatControl.writeData(saveFileWriter);
		}

	}

	private void writeFormatControlAttributes(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		HashMap<String, String> attributes = new HashMap<String, String>();
		// The attributes are copied into a new map, so the writer is handed a separate map rather
		// than the control's own.
		attributes.putAll(formatControl.getAttributesHashMap());

		saveFileWriter.writeStartTagWithAttributesAndDoNotClose(formatControl.getTagName(), attributes);

	}

	@Override
	public void release() {
		this.formatControl = null;
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		// Must not run after release, because formatControl is then null.
		writeFormatControlAttributes(saveFileWriter);

		writeChildFormatControlData(saveFileWriter);

		saveFileWriter.writeEndTag(formatControl.getTagName());

	}

}
