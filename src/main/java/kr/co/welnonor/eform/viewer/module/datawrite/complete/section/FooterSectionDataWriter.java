/*
 * Writes a footer section as a footer element. The opening tag carries the format footer's
 * attributes with the live background colour, colour visibility, height and input section order
 * laid over them. Then every top-level control writes itself, and the closing tag follows. The
 * private attribute writer builds the footer tag but leaves it open, so it must run before the
 * control loop and the close must come after.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.FooterSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

public class FooterSectionDataWriter extends AbstractDataWriter{

	private FooterSection footerSection = null;
	
	public FooterSectionDataWriter(FooterSection footerSection){
		this.footerSection = footerSection;
		
	}
	
	

	private void writeHeaderAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = footerSection.getEFormViewer().getTypeConverter();
		// Format attributes go in first, so the four puts below replace same-named keys with live
		// values and the remaining format keys are kept.
		attributeHashMap.putAll(footerSection.getFormatFooterSection().getAttributesHashMap());
		attributeHashMap.put("background-color", tc.fieldValueConvertToString(Color.class, footerSection.getBackgroundColor()));
		
		attributeHashMap.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, footerSection.getBackgroundColorVisible()));
		
		// Height is converted as DeciMillimeter and input-section-order as int through the
		// viewer's type converter, so the stored text is whatever that converter produces for
		// those types.
		attributeHashMap.put("height", tc.fieldValueConvertToString(DeciMillimeter.class, footerSection.getHeight()));
		attributeHashMap.put("input-section-order", tc.fieldValueConvertToString(int.class, footerSection.getInputSectionOrder()));
		sw.writeStartTagWithAttributesAndDoNotClose("footer", attributeHashMap);
	}
	

	@Override
	public void release() {
		footerSection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		
		this.writeHeaderAttributes(sw);
		// Controls are written in list order between the open and close footer tags; an empty list
		// yields an empty footer element.
		for(AbstractControl eachControl : footerSection.getOneDepthControlList()){
			eachControl.writeData(sw);
		}
		sw.writeEndTag("footer");
	}

}
