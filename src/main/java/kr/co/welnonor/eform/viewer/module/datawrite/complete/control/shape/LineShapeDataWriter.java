/*
 * Saves a line-shape control as a single start tag in the save file. writeData starts from the
 * attribute map built by the base writer and drops its margin entry. It then adds the line's
 * color, dash style, width and both end points as strings from the control's TypeConverter.
 * Finally it passes the map with the format control's tag name to SaveFileWriter.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.shape;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.shape.LineShape;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class LineShapeDataWriter extends AbstractControlDataWriter
{
	public LineShapeDataWriter(AbstractControl control)
	{
		super(control);
	}
	
	@Override
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
	{
		final HashMap<String, String> attributeMap = buildAttributeMap();
		
		// The cast throws ClassCastException unless the control passed to the constructor is a
		// LineShape, so this writer must only be created for line controls.
		LineShape lineShapeControl = (LineShape)this.control;
		TypeConverter typeConverter = control.getTypeConverter();
		
		// A line is written without a margin attribute; HashMap.remove on an absent key does
		// nothing, so this holds whether or not the base map added one.
		attributeMap.remove("margin");
		
		// put replaces any same-named entry already in the base map, so these line values win over
		// shared ones.
		attributeMap.put("line-color", typeConverter.fieldValueConvertToString(Color.class, lineShapeControl.getLineColor()));
		attributeMap.put("line-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, lineShapeControl.getLineDashStyle()));
		attributeMap.put("line-width", typeConverter.fieldValueConvertToString(Point.class, lineShapeControl.getLineWidth()));
		attributeMap.put("start-point", typeConverter.fieldValueConvertToString(Location.class, lineShapeControl.getStartPoint()));
		attributeMap.put("end-point", typeConverter.fieldValueConvertToString(Location.class, lineShapeControl.getEndPoint()));
		
		// Must run last because the tag is written from the finished map; anything put afterwards
		// would not reach the file.
		writer.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributeMap);
	}
}
