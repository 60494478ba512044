/*
 * Saves a rectangle-shape control as a single start tag in the save file. writeData takes the base
 * writer's attribute map and removes margin. It adds fill, border and corner-radius attributes,
 * each turned into a string by the control's TypeConverter and keyed by its attribute name. It
 * then writes the map under the format control's tag name. The map must be complete before that
 * final write call.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.shape;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.shape.RectangleShape;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class RectangleShapeDataWriter extends AbstractControlDataWriter
{
	public RectangleShapeDataWriter(AbstractControl control)
	{
		super(control);
	}
	
	@Override
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
	{
		final HashMap<String, String> attributeMap = buildAttributeMap();
		
		// Throws ClassCastException unless this writer was built around a RectangleShape control.
		RectangleShape rectangleShapeControl = (RectangleShape)this.control;
		TypeConverter typeConverter = control.getTypeConverter();
		
		// Rectangles are saved without margin; removing a missing key is a no-op, so no check is
		// needed first.
		attributeMap.remove("margin");
		
		// Each color is written regardless of its matching visible flag, so a hidden background or
		// border still keeps its color in the file. For example, background-color-visible false
		// still saves background-color.
		attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color.class, rectangleShapeControl.getBackgroundColor()));
		attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, rectangleShapeControl.getBackgroundColorVisible()));
		attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color.class, rectangleShapeControl.getBorderColor()));
		attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, rectangleShapeControl.getBorderDashStyle()));
		// The border width goes through the Point conversion, the same unit the line writer uses
		// for its width.
		attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Point.class, rectangleShapeControl.getBorderWidth()));
		attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, rectangleShapeControl.getBorderVisible()));
		
		attributeMap.put("radius", typeConverter.fieldValueConvertToString(boolean.class, rectangleShapeControl.getRadius()));
		// radius-percent is written whatever radius holds, so both values are always present in
		// the saved tag.
		attributeMap.put("radius-percent", typeConverter.fieldValueConvertToString(int.class, rectangleShapeControl.getRadiusPercent()));
		
		// The tag name comes from the control's format definition, not from a constant here, so
		// the element name follows the format control.
		writer.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributeMap);
	}
}
