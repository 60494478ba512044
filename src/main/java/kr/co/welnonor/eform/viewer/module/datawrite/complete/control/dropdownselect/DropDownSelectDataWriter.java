/*
 * Writes one drop-down select control to the save file as a single tag that is closed at once.
 * writeData takes the base writer's attribute map with no keys removed. It adds the control's
 * display, border, data-binding, validation and script properties, plus a group of items-service
 * settings, each turned into text by the control's TypeConverter. The list of choices is saved as
 * one items attribute, not as child elements, so the tag has no children.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.dropdownselect;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class DropDownSelectDataWriter extends AbstractControlDataWriter{

	/**
	 * The control is held by the base writer and is cast to DropDownSelect in writeData, so only a
	 * DropDownSelect should be passed in.
	 */
	public DropDownSelectDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException {
		// Unlike the check-box and check-select writers, this one keeps every inherited key. A put
		// below changes an inherited entry only when the key is the same.
		HashMap<String, String> attributes = buildAttributeMap();

		// This throws ClassCastException if the control is of another type, before any output is
		// written.
		DropDownSelect dropDownSelect = (DropDownSelect)control;
		TypeConverter converter = control.getTypeConverter();

		// The value and its display text are saved as separate attributes, with
		// value-hide-on-editing between them as a boolean flag.
		attributes.put("value", converter.fieldValueConvertToString(String.class, dropDownSelect.getValue()));
		attributes.put("value-hide-on-editing", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getValueHideOnEditing()));
		attributes.put("text", converter.fieldValueConvertToString(String.class, dropDownSelect.getText()));
		// The whole list of items is one attribute value converted as a String, so it is saved in
		// the text form that getItems returns.
		attributes.put("items", converter.fieldValueConvertToString(String.class, dropDownSelect.getItems()));
		attributes.put("font", converter.fieldValueConvertToString(Font.class, dropDownSelect.getFont()));
		attributes.put("fore-color", converter.fieldValueConvertToString(Color.class, dropDownSelect.getForeColor()));
		attributes.put("vertical-align", converter.fieldValueConvertToString(VerticalAlign.class, dropDownSelect.getVerticalAlign()));
		attributes.put("horizontal-align", converter.fieldValueConvertToString(HorizontalAlign.class, dropDownSelect.getHorizontalAlign()));
		attributes.put("background-color", converter.fieldValueConvertToString(Color.class, dropDownSelect.getBackgroundColor()));
		attributes.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getBackgroundColorVisible()));
		attributes.put("border-color", converter.fieldValueConvertToString(Color.class, dropDownSelect.getBorderColor()));
		attributes.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, dropDownSelect.getBorderDashStyle()));
		attributes.put("border-width", converter.fieldValueConvertToString(Point.class, dropDownSelect.getBorderWidth()));
		attributes.put("border-visible", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getBorderVisible()));
		attributes.put("use-fixed-text-space", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getUseFixedTextSpace()));
		attributes.put("show-control-icon-on-print-or-save-image", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getShowControlIconOnPrintOrSaveImage()));
		attributes.put("is-save-data", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getIsSaveData()));
		// The required-input flag and its error message are saved side by side. The message is
		// written even when the flag is false, because nothing here checks the flag.
		attributes.put("required-input", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getRequiredInput()));
		attributes.put("required-error-message", converter.fieldValueConvertToString(String.class, dropDownSelect.getRequiredErrorMessage()));
		attributes.put("parameter-field", converter.fieldValueConvertToString(String.class, dropDownSelect.getParameterField()));
		attributes.put("data-field", converter.fieldValueConvertToString(String.class, dropDownSelect.getDataField()));
		attributes.put("transform-field", converter.fieldValueConvertToString(String.class, dropDownSelect.getTransformField()));
		attributes.put("change-controls-value-by-condition", converter.fieldValueConvertToString(String.class, dropDownSelect.getChangeControlsValueByCondition()));
		attributes.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getGlobalParameterValueSync()));
		attributes.put("input-control-order", converter.fieldValueConvertToString(int.class, dropDownSelect.getInputControlOrder()));
		attributes.put("script-field", converter.fieldValueConvertToString(String.class, dropDownSelect.getScriptField()));
		// The items-service settings and related-items-service-request-info are all saved as plain
		// strings. This writer only stores them and makes no service call.
		attributes.put("items-service-url", converter.fieldValueConvertToString(String.class, dropDownSelect.getItemsServiceUrl()));
		attributes.put("items-service-request-info", converter.fieldValueConvertToString(String.class, dropDownSelect.getItemsServiceRequestInfo()));
		attributes.put("items-service-request-encode", converter.fieldValueConvertToString(String.class, dropDownSelect.getItemsServiceRequestEncode()));
		attributes.put("items-service-response-encode", converter.fieldValueConvertToString(String.class, dropDownSelect.getItemsServiceResponseEncode()));
		attributes.put("items-service-response-format", converter.fieldValueConvertToString(String.class, dropDownSelect.getItemsServiceResponseFormat()));
		attributes.put("related-items-service-request-info", converter.fieldValueConvertToString(String.class, dropDownSelect.getRelatedItemsServiceRequestInfo()));
		// execute-service is saved as a boolean flag next to the service settings it goes with.
		attributes.put("execute-service", converter.fieldValueConvertToString(boolean.class, dropDownSelect.getExecuteService()));

		// One call writes every inherited and added key as an attribute of a single element and
		// closes it. Because a HashMap is used, the order of the attributes does not follow the
		// order of the puts above.
		writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), attributes);
	}

}
