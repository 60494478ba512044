/*
 * Serializes an image box control as one self-closing element. Base attributes from the parent
 * writer are extended with value, text, font and alignment, image display mode and source,
 * background and border styling, data-binding fields and the script field. Each value is turned
 * into a string by the control's type converter according to the class passed with it. The result
 * is written under the format control's tag name.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.image;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;

public class ImageBoxDataWriter extends AbstractControlDataWriter {

	public ImageBoxDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		// Unlike the group writers, margin is not removed, so the base map's margin entry, if
		// present, is written.
		HashMap<String, String> attributeMap = this.buildAttributeMap();
		TypeConverter typeConverter = this.control.getTypeConverter();

		// The cast comes before any put; a control that is not an ImageBox throws
		// ClassCastException and nothing is written.
		ImageBox control = (ImageBox)this.control;
		
		attributeMap.put("value", typeConverter.fieldValueConvertToString(String.class, control.getValue()));
		attributeMap.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, control.getValueHideOnEditing()));
		attributeMap.put("text", typeConverter.fieldValueConvertToString(String.class, control.getText()));
		attributeMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getTextVisible()));
		attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, control.getFont()));
		attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color.class, control.getForeColor()));
		attributeMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, control.getVerticalAlign()));
		attributeMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, control.getHorizontalAlign()));
		// Enum-typed settings pass their enum class so the converter uses that enum's string form.
		attributeMap.put("display-mode", typeConverter.fieldValueConvertToString(ImageDisplayMode.class, control.getDisplayMode()));
		attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color.class, control.getBackgroundColor()));
		attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBackgroundColorVisible()));
		attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color.class, control.getBorderColor()));
		attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, control.getBorderDashStyle()));
		attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Point.class, control.getBorderWidth()));
		attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBorderVisible()));
		// The fingerprint writer adds required-input, required-error-message,
		// change-controls-value-by-condition and input-control-order, but this writer does not;
		// those keys appear only if the base map supplies them.
		attributeMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, control.getIsSaveData()));
		attributeMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, control.getParameterField()));
		attributeMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, control.getDataField()));
		attributeMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, control.getTransformField()));
		attributeMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, control.getGlobalParameterValueSync()));
		// The order of these puts is not kept by the HashMap itself, whose iteration order is not
		// insertion order.
		attributeMap.put("image-source", typeConverter.fieldValueConvertToString(ImageSource.class, control.getImageSource()));
		attributeMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, control.getScriptField()));


		// Closed tag: an image box writes no children, so no end tag follows.
		saveFileWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributeMap);
	}

}
