/*
 * Writes a background section as a background element. The opening tag carries the format
 * section's attributes with the section's current background colour and colour visibility laid
 * over them. Then each top-level control writes itself, and the tag is closed. The private
 * attribute writer leaves the tag open, so writeData must call it first and close the tag last for
 * the controls to nest inside.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.BackgroundSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class BackgroundSectionDataWriter extends AbstractDataWriter{

	private BackgroundSection backgroundSection = null;
	
	public BackgroundSectionDataWriter(BackgroundSection backgroundSection){
		this.backgroundSection = backgroundSection;
	}
	
	private void writeBackgroundSectionAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = backgroundSection.getEFormViewer().getTypeConverter();
		// Format attributes are copied in first, so the two puts below replace any same-named keys
		// with the section's current values, while every other format key passes through
		// unchanged.
		attributeHashMap.putAll(backgroundSection.getFormatBackgroundSection().getAttributesHashMap());
		attributeHashMap.put("background-color", tc.fieldValueConvertToString(Color.class, backgroundSection.getBackgroundColor()));
		
		attributeHashMap.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, backgroundSection.getBackgroundColorVisible()));
		// The tag stays open here because writeData still has to write the controls inside it
		// before it closes the background tag.
		sw.writeStartTagWithAttributesAndDoNotClose("background", attributeHashMap);
	}
	

	@Override
	public void release() {
		backgroundSection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		this.writeBackgroundSectionAttributes(sw);
		// Controls are written in list order between the open and close background tags; with an
		// empty list the element is written empty.
		for(AbstractControl eachChildControl : backgroundSection.getOneDepthControlList()){
			eachChildControl.writeData(sw);
		}
		sw.writeEndTag("background");
	}

}
