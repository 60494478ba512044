/*
 * Serializes a radio select control as an element that wraps its radio buttons. writeData builds
 * the attribute map from the base writer, drops margin, and adds value, border, background,
 * input-rule and data-binding properties converted by the control's TypeConverter. It then opens
 * the tag without closing it. Each RadioButton in the control's list writes itself through the
 * same SaveFileWriter. An end tag with the same name then closes the element, so the open tag, the
 * children and the end tag must be written in that order.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.radioselect;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

/**
 * Accepts any AbstractControl at construction, but writeData casts it to RadioSelect.
 */
public class RadioSelectDataWriter extends AbstractControlDataWriter {

	public RadioSelectDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		// Keys from the base map are kept unless removed below or replaced by a put with the same
		// key.
		HashMap<String, String> attributeMap = buildAttributeMap();
		RadioSelect radioSelect = (RadioSelect) control;
		TypeConverter converter = control.getTypeConverter();
		// The margin attribute is not written for a radio select.
		attributeMap.remove("margin");

		// This is the group's value; each button's own selected flag is saved by the button's
		// write.
		attributeMap.put("value", converter.fieldValueConvertToString(String.class, radioSelect.getValue()));
		attributeMap.put("background-color",
				converter.fieldValueConvertToString(Color.class, radioSelect.getBackgroundColor()));
		attributeMap.put("background-color-visible",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getBackgroundColorVisible()));
		attributeMap.put("border-color",
				converter.fieldValueConvertToString(Color.class, radioSelect.getBorderColor()));
		attributeMap.put("border-dash-style",
				converter.fieldValueConvertToString(LineDashStyle.class, radioSelect.getBorderDashStyle()));
		attributeMap.put("border-width",
				converter.fieldValueConvertToString(Point.class, radioSelect.getBorderWidth()));
		attributeMap.put("border-visible",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getBorderVisible()));
		attributeMap.put("checkbox-display",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getCheckboxDisplay()));
		// Saved as a boolean flag through the boolean.class conversion, like the other toggles on
		// this control.
		attributeMap.put("release-when-again-select",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getReleaseWhenAgainSelect()));
		attributeMap.put("is-save-data",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getIsSaveData()));
		attributeMap.put("required-input",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getRequiredInput()));
		attributeMap.put("required-error-message",
				converter.fieldValueConvertToString(String.class, radioSelect.getRequiredErrorMessage()));
		attributeMap.put("parameter-field",
				converter.fieldValueConvertToString(String.class, radioSelect.getParameterField()));
		attributeMap.put("data-field", converter.fieldValueConvertToString(String.class, radioSelect.getDataField()));
		attributeMap.put("transform-field",
				converter.fieldValueConvertToString(String.class, radioSelect.getTransformField()));
		attributeMap.put("change-controls-value-by-condition", converter
				.fieldValueConvertToString(String.class, radioSelect.getChangeControlsValueByCondition()));
		attributeMap.put("global-parameter-value-sync",
				converter.fieldValueConvertToString(boolean.class, radioSelect.getGlobalParameterValueSync()));
		attributeMap.put("input-control-order",
				converter.fieldValueConvertToString(int.class, radioSelect.getInputControlOrder()));
		attributeMap.put("script-field",
				converter.fieldValueConvertToString(String.class, radioSelect.getScriptField()));

		// The tag is left open so that the button tags written next become its children. The
		// writeEndTag call below must use the same tag name to close it.
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose(this.control.getFormatControl().getTagName(), attributeMap);

		// Buttons are written in list order. An empty list yields the open tag followed directly
		// by its end tag. A null list throws NullPointerException after the open tag has already
		// been written.
		for (RadioButton radioButton : radioSelect.getRadioButtonList()) {
			// Each button writes into the same saveFileWriter, so its output lands between this
			// element's open and end tags. If a button's write throws, the exception leaves this
			// method before writeEndTag runs.
			radioButton.writeData(saveFileWriter);
		}

		// Closes the element opened above, using the same tag name from the format control.
		saveFileWriter.writeEndTag(this.control.getFormatControl().getTagName());
	}

}
