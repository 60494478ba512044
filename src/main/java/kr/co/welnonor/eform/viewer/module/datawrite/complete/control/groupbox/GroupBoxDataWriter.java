/*
 * Serializes a group box as an element that contains its child controls. The base attributes,
 * minus margin, are combined with the caption, font, colour and border settings. The open start
 * tag is written first, then every child from the child list writes its own element in list order,
 * and the end tag closes the group.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.groupbox;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.groupbox.GroupBox;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class GroupBoxDataWriter extends AbstractControlDataWriter {

	public GroupBoxDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		HashMap<String, String> attributeMap = this.buildAttributeMap();
		GroupBox control = (GroupBox)this.control;
		TypeConverter typeConverter = this.control.getTypeConverter();
		// Margin is removed before the puts below, so a group box element carries no margin
		// attribute.
		attributeMap.remove("margin");
		
		// Caption text is written even when use-caption is false; both values go out as they are.
		attributeMap.put("caption", typeConverter.fieldValueConvertToString(String.class, control.getCaption()));
		attributeMap.put("use-caption", typeConverter.fieldValueConvertToString(boolean.class, control.getUseCaption()));
		attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, control.getFont()));
		attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color.class, control.getForeColor()));
		attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color.class, control.getBackgroundColor()));
		attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBackgroundColorVisible()));
		attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color.class, control.getBorderColor()));
		attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, control.getBorderDashStyle()));
		attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Point.class, control.getBorderWidth()));
		attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBorderVisible()));

		// Held in one local so the start and end tags always use the same name.
		String tagName = this.control.getFormatControl().getTagName();
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose(tagName, attributeMap);
		// Children write themselves through the same SaveFileWriter, so nested groups recurse; an
		// empty list yields an empty open and close pair.
		for (AbstractControl ch : control.getChildControlList()) {
			ch.writeData(saveFileWriter);
		}
		// Must follow every child write, or the elements written after it would fall outside this
		// group.
		saveFileWriter.writeEndTag(tagName);
	}

}
