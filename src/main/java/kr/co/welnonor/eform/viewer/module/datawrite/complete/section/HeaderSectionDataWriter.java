/*
 * Writes a header section as a header element. The opening tag carries the format header's
 * attributes with the live background colour, colour visibility, height and input section order
 * laid over them. Then every top-level control writes itself, and the closing tag follows. The
 * private attribute writer leaves the header tag open, so it must run before the control loop, and
 * the close tag must come last.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.HeaderSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

public class HeaderSectionDataWriter extends AbstractDataWriter{

	private HeaderSection headerSection = null;
	
	public HeaderSectionDataWriter(HeaderSection headerSection){
		this.headerSection = headerSection;
		
	}
	
	

	private void writeHeaderAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = headerSection.getEFormViewer().getTypeConverter();
		// Format attributes go in first, so the puts below replace same-named keys with the
		// section's current values and every other format key is kept unchanged.
		attributeHashMap.putAll(headerSection.getFormatHeaderSection().getAttributesHashMap());
		attributeHashMap.put("background-color", tc.fieldValueConvertToString(Color.class, headerSection.getBackgroundColor()));
		
		attributeHashMap.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, headerSection.getBackgroundColorVisible()));
		
		// Height is converted as DeciMillimeter and input-section-order as int through the
		// viewer's type converter, so the text written is whatever that converter returns for
		// those types.
		attributeHashMap.put("height", tc.fieldValueConvertToString(DeciMillimeter.class, headerSection.getHeight()));
		attributeHashMap.put("input-section-order", tc.fieldValueConvertToString(int.class, headerSection.getInputSectionOrder()));
		sw.writeStartTagWithAttributesAndDoNotClose("header", attributeHashMap);
	}
	

	@Override
	public void release() {
		headerSection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		
		this.writeHeaderAttributes(sw);
		// Controls are written in list order between the open and close header tags; with an empty
		// list the header element is written with no children.
		for(AbstractControl eachControl : headerSection.getOneDepthControlList()){
			eachControl.writeData(sw);
		}
		sw.writeEndTag("header");
	}

}
