/*
 * Writes one check box control to the save file as a single tag that is closed at once and has no
 * child elements. writeData starts from the attribute map the base writer builds and drops two
 * inherited keys this control does not save. It then adds or overwrites one entry for each
 * check-box property, turning each value into text with the control's own TypeConverter. The tag
 * name comes from the control's format control. The writer keeps no state of its own beyond the
 * control given to the constructor.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.checkselect;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CheckShapeWidth;

public class CheckBoxDataWriter extends AbstractControlDataWriter{

	/**
	 * The control is kept by the base writer as control, and writeData later casts it to CheckBox,
	 * so only a CheckBox should be passed in here.
	 */
	public CheckBoxDataWriter(AbstractControl control) {
		super(control);
	}

	@Override
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException {
		// A new map is built on each call, with the inherited keys placed first. A HashMap holds
		// one value per key, so each put below with an inherited key replaces that value instead
		// of adding a second entry.
		HashMap<String, String> attributes = buildAttributeMap();

		// This throws ClassCastException if the wrapped control is not a CheckBox, and nothing has
		// been written to the writer by then.
		CheckBox checkBox = (CheckBox)control;
		TypeConverter converter = control.getTypeConverter();

		// inherited attributes that a check box does not write
		attributes.remove("accessible-name");
		attributes.remove("accessible-control-order");
		// Each value goes through fieldValueConvertToString together with the class of its type,
		// and that class selects the text form: for example boolean.class for the visibility
		// flags, Color.class for colours and Size.class for the icon size.
		attributes.put("value", converter.fieldValueConvertToString(String.class, checkBox.getValue()));
		attributes.put("text", converter.fieldValueConvertToString(String.class, checkBox.getText()));
		attributes.put("text-visible", converter.fieldValueConvertToString(boolean.class, checkBox.getTextVisible()));
		attributes.put("font", converter.fieldValueConvertToString(Font.class, checkBox.getFont()));
		attributes.put("fore-color", converter.fieldValueConvertToString(Color.class, checkBox.getForeColor()));
		attributes.put("vertical-align", converter.fieldValueConvertToString(VerticalAlign.class, checkBox.getVerticalAlign()));
		attributes.put("horizontal-align", converter.fieldValueConvertToString(HorizontalAlign.class, checkBox.getHorizontalAlign()));
		attributes.put("background-color", converter.fieldValueConvertToString(Color.class, checkBox.getBackgroundColor()));
		attributes.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, checkBox.getBackgroundColorVisible()));
		attributes.put("border-color", converter.fieldValueConvertToString(Color.class, checkBox.getBorderColor()));
		attributes.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, checkBox.getBorderDashStyle()));
		attributes.put("border-width", converter.fieldValueConvertToString(Point.class, checkBox.getBorderWidth()));
		attributes.put("border-visible", converter.fieldValueConvertToString(boolean.class, checkBox.getBorderVisible()));
		attributes.put("selected", converter.fieldValueConvertToString(boolean.class, checkBox.getSelected()));
		attributes.put("checkbox-icon-size", converter.fieldValueConvertToString(Size.class, checkBox.getCheckboxIconSize()));
		attributes.put("is-chk-event-receive-control-area", converter.fieldValueConvertToString(boolean.class, checkBox.getIsChkEventReceiveControlArea()));
		attributes.put("check-shape-width", converter.fieldValueConvertToString(CheckShapeWidth.class, checkBox.getCheckShapeWidth()));
		attributes.put("use-fixed-text-space", converter.fieldValueConvertToString(boolean.class, checkBox.getUseFixedTextSpace()));
		attributes.put("use-check-selection-guide", converter.fieldValueConvertToString(boolean.class, checkBox.getUseCheckSelectionGuide()));
		attributes.put("exclude-background-color-on-checked", converter.fieldValueConvertToString(boolean.class, checkBox.getExcludeBackgroundColorOnChecked()));

		// A HashMap keeps no insertion order, so the order of the puts above does not set the
		// order of the attributes. The tag is closed in this same call, so the check box gets no
		// child elements.
		writer.writeStartTagWithAttributesAndClose(control.getFormatControl().getTagName(), attributes);

	}

}
