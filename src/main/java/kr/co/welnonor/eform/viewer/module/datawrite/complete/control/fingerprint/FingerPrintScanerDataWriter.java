/*
 * Serializes a fingerprint scanner control as a single self-closing element with no child content.
 * It starts from the shared attribute map built by the base writer. It then adds the control's
 * value, text, styling, popup, border, data-binding, validation and script settings, and writes
 * them under the tag name of the control's format control. Each value goes through the control's
 * type converter, and the class argument chooses how that value is turned into a string.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.fingerprint;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.fingerprint.FingerPrintScaner;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

public class FingerPrintScanerDataWriter extends AbstractControlDataWriter {

	public FingerPrintScanerDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		// The base map is kept whole here, margin included, unlike the group writers that remove
		// it; each later put replaces any base entry with the same key, since a HashMap keeps one
		// value per key.
		HashMap<String, String> attributeMap = this.buildAttributeMap();
		// The cast assumes the wrapped control is a FingerPrintScaner; any other type fails here
		// with ClassCastException before anything is written.
		FingerPrintScaner control = (FingerPrintScaner)this.control;
		TypeConverter typeConverter = this.control.getTypeConverter();
		
		attributeMap.put("value", typeConverter.fieldValueConvertToString(String.class, control.getValue()));
		attributeMap.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, control.getValueHideOnEditing()));
		attributeMap.put("text", typeConverter.fieldValueConvertToString(String.class, control.getText()));
		attributeMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getTextVisible()));
		attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, control.getFont()));
		attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color.class, control.getForeColor()));
		attributeMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, control.getVerticalAlign()));
		attributeMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, control.getHorizontalAlign()));
		// Popup settings are held as an int rate and a Size, each converted with its own class so
		// the converter applies that type's string form.
		attributeMap.put("popup-expand-rate", typeConverter.fieldValueConvertToString(int.class, control.getPopupExpandRate()));
		attributeMap.put("popup-size", typeConverter.fieldValueConvertToString(Size.class, control.getPopupSize()));
		attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color.class, control.getBackgroundColor()));
		attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBackgroundColorVisible()));
		attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color.class, control.getBorderColor()));
		attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, control.getBorderDashStyle()));
		attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Point.class, control.getBorderWidth()));
		attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, control.getBorderVisible()));
		// The error message is written even when required input is off, since no branch here
		// checks the flag.
		attributeMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, control.getIsSaveData()));
		attributeMap.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, control.getRequiredInput()));
		attributeMap.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, control.getRequiredErrorMessage()));
		attributeMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, control.getParameterField()));
		attributeMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, control.getDataField()));
		attributeMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, control.getTransformField()));
		// The condition expression is passed through as a plain string; this writer does not parse
		// or check it.
		attributeMap.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, control.getChangeControlsValueByCondition()));
		attributeMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, control.getGlobalParameterValueSync()));
		attributeMap.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, control.getInputControlOrder()));
		attributeMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, control.getScriptField()));
		attributeMap.put("exclude-background-color", typeConverter.fieldValueConvertToString(boolean.class, control.getExcludeBackgroundColor()));
		// Two separate exclude flags are written, one general and one specific to the fingerprint,
		// both converted as booleans.
		attributeMap.put("exclude-background-color-on-fingerprint", typeConverter.fieldValueConvertToString(boolean.class, control.getExcludeBackgroundColorOnFingerprint()));

		
		// Nothing reaches saveFileWriter before this call, so an exception from any conversion
		// above leaves the output untouched.
		saveFileWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributeMap);
	}

}
