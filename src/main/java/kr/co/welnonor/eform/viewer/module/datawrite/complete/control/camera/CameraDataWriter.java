/*
 * Writes a camera control as one self-closed tag. It starts from the shared attribute map, keeping
 * margin, and adds the camera's value, text and font, colors, alignment, border, display mode,
 * required-input rules, data bindings, image source, saved-image format and name, and camera
 * resolution. Each value except the raw camera value goes through the control's TypeConverter.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.camera;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageType;

public class CameraDataWriter extends AbstractControlDataWriter
{

	public CameraDataWriter(AbstractControl control)
	{
		super(control);
	}

	/**
	 * Unlike the barcode writers, this keeps the margin and enable keys that buildAttributeMap
	 * produced.
	 */
	@Override
	public void writeData(SaveFileWriter fileDataWriter)
			throws ByteArrayOutputStreamWritingFailException
	{
		HashMap<String, String> attributes = buildAttributeMap();

		// Read from the field before the local variable below hides it. Both names refer to the
		// same control, so the converter is the same.
		TypeConverter typeConverter = control.getTypeConverter();
		// Throws a ClassCastException if the control is not an AbstractCamera.
		AbstractCamera control = (AbstractCamera) this.control;
		// The camera value is stored as returned, with no TypeConverter step, unlike every other
		// key in this method.
		attributes.put("value", control.getCameraValue());
		attributes.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, control.getValueHideOnEditing()));
		attributes.put("text", typeConverter.fieldValueConvertToString(String.class, control.getText()));
		attributes.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getTextVisible()));
		attributes.put("font", typeConverter.fieldValueConvertToString(Font.class, control.getFont()));
		attributes.put("fore-color", typeConverter.fieldValueConvertToString(Color.class, control.getForeColor()));
		attributes.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, control.getVerticalAlign()));
		attributes.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, control.getHorizontalAlign()));
		attributes.put("display-mode", typeConverter.fieldValueConvertToString(ImageDisplayMode.class, control.getDisplayMode()));
		attributes.put("save-original-camera-image", typeConverter.fieldValueConvertToString(boolean.class, control.getSaveOriginalCameraImage()));
		attributes.put("gallery-enable", typeConverter.fieldValueConvertToString(boolean.class, control.getGalleryEnable()));
		attributes.put("background-color", typeConverter.fieldValueConvertToString(Color.class, control.getBackgroundColor()));
		attributes.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBackgroundColorVisible()));
		attributes.put("border-color", typeConverter.fieldValueConvertToString(Color.class, control.getBorderColor()));
		attributes.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, control.getBorderDashStyle()));
		// Border width is converted as a Point value, the same way as the other typed attributes.
		attributes.put("border-width", typeConverter.fieldValueConvertToString(Point.class, control.getBorderWidth()));
		attributes.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBorderVisible()));
		attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, control.getIsSaveData()));
		attributes.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, control.getRequiredInput()));
		attributes.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, control.getRequiredErrorMessage()));
		attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, control.getParameterField()));
		attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, control.getDataField()));
		attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, control.getTransformField()));
		attributes.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, control.getChangeControlsValueByCondition()));
		attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, control.getGlobalParameterValueSync()));
		attributes.put("show-control-icon-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, control.getShowControlIconOnPrintOrSaveImage()));
		// The input order is written as an int, separate from the accessible-control-order key in
		// the shared map.
		attributes.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, control.getInputControlOrder()));
		attributes.put("image-source", typeConverter.fieldValueConvertToString(ImageSource.class, control.getImageSource()));
		attributes.put("image-file-format-when-saving", typeConverter.fieldValueConvertToString(ImageType.class, control.getImageFileFormatWhenSaving()));
		attributes.put("image-file-name-when-saving", typeConverter.fieldValueConvertToString(String.class, control.getImageFileNameWhenSaving()));
		attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, control.getScriptField()));
		// Camera resolution is the last key added; no key here repeats one set in
		// buildAttributeMap, so none of the shared values are overwritten.
		attributes.put("camera-resolution", typeConverter.fieldValueConvertToString(CameraResolutionType.class, control.getCameraResolution()));
		// The tag name comes from the control's format, through this.control rather than the local
		// cast.
		fileDataWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributes);
	}
}
