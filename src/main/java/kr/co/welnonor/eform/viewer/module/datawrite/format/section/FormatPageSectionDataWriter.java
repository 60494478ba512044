/*
 * Serializes a page section as a page element: a start tag with the section's attributes, then the
 * top-level controls of its contents section each writing themselves, then the closing page tag.
 * The tag name is fixed rather than taken from the section, and the start tag must come before the
 * children so they nest inside it.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.format.section;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class FormatPageSectionDataWriter extends AbstractDataWriter {

	private FormatPageSection formatPageSection = null;

	public FormatPageSectionDataWriter(FormatPageSection formatPageSection) {
		this.formatPageSection = formatPageSection;
	}

	private void writeChildFormatControlData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		// Only direct children of the contents section are looped over here; deeper levels are
		// left to each control's own writeData.
		ArrayList<FormatControl> formatControlList = formatPageSection.getFormatPageContentsSection().getOneDepthControlList();

		for(FormatControl formatControl : formatControlList) {
			formatControl.writeData(saveFileWriter);
		}

	}

	private void writeFormatPageSectionAttributes(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.putAll(formatPageSection.getAttributesHashMap());

		saveFileWriter.writeStartTagWithAttributesAndDoNotClose("page", attributes);

	}

	@Override
	public void release() {
		this.formatPageSection = null;
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		writeFormatPageSectionAttributes(saveFileWriter);

		writeChildFormatControlData(saveFileWriter);

		// Must follow the children, closing the element opened by the start tag.
		saveFileWriter.writeEndTag("page");

	}

}
