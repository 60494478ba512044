/*
 * Serializes a single radio button as one closed tag in the save file. writeData takes the base
 * attribute map and drops the two accessibility keys. It then adds the button's text, styling,
 * selection state, icon size and check-shape settings, each converted to a string by the control's
 * TypeConverter. The result goes to the SaveFileWriter as the attributes of one tag named by the
 * control's format. RadioButton is also the element type of the list that RadioSelectDataWriter
 * iterates.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.radioselect;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CheckShapeWidth;

/**
 * Accepts any AbstractControl at construction, but writeData casts it to RadioButton, so other
 * control types fail with ClassCastException.
 */
public class RadioButtonDataWriter extends AbstractControlDataWriter {

    public RadioButtonDataWriter(AbstractControl control) {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        // Keys from the base map survive unless removed below or replaced by a put with the same
        // key.
        HashMap<String, String> attributeMap = buildAttributeMap();
        RadioButton radioButton = (RadioButton) control;
        TypeConverter converter = control.getTypeConverter();
        // Accessibility attributes are not written for a radio button.
        attributeMap.remove("accessible-name");
        // Removing a key the map lacks does nothing, so both removals work whatever keys
        // buildAttributeMap returns. They must run before the map is handed to the SaveFileWriter.
        attributeMap.remove("accessible-control-order");

        attributeMap.put("value", converter.fieldValueConvertToString(String.class, radioButton.getValue()));
        attributeMap.put("text", converter.fieldValueConvertToString(String.class, radioButton.getText()));
        attributeMap.put("text-visible", converter.fieldValueConvertToString(boolean.class, radioButton.getTextVisible()));
        attributeMap.put("font", converter.fieldValueConvertToString(Font.class, radioButton.getFont()));
        attributeMap.put("fore-color", converter.fieldValueConvertToString(Color.class, radioButton.getForeColor()));
        attributeMap.put("vertical-align",
                converter.fieldValueConvertToString(VerticalAlign.class, radioButton.getVerticalAlign()));
        attributeMap.put("horizontal-align",
                converter.fieldValueConvertToString(HorizontalAlign.class, radioButton.getHorizontalAlign()));
        attributeMap.put("background-color",
                converter.fieldValueConvertToString(Color.class, radioButton.getBackgroundColor()));
        attributeMap.put("background-color-visible",
                converter.fieldValueConvertToString(boolean.class, radioButton.getBackgroundColorVisible()));
        attributeMap.put("border-color",
                converter.fieldValueConvertToString(Color.class, radioButton.getBorderColor()));
        attributeMap.put("border-dash-style",
                converter.fieldValueConvertToString(LineDashStyle.class, radioButton.getBorderDashStyle()));
        attributeMap.put("border-width",
                converter.fieldValueConvertToString(Point.class, radioButton.getBorderWidth()));
        attributeMap.put("border-visible",
                converter.fieldValueConvertToString(boolean.class, radioButton.getBorderVisible()));
        // The selected flag is stored on each button, separately from the value that
        // RadioSelectDataWriter saves for the whole group.
        attributeMap.put("selected", converter.fieldValueConvertToString(boolean.class, radioButton.getSelected()));
        // The icon size is converted as a Size value, so its saved text has the converter's Size
        // format.
        attributeMap.put("radiobutton-icon-size",
                converter.fieldValueConvertToString(Size.class, radioButton.getRadiobuttonIconSize()));
        attributeMap.put("is-chk-event-receive-control-area",
                converter.fieldValueConvertToString(boolean.class, radioButton.getIsChkEventReceiveControlArea()));
        // CheckShapeWidth comes from the viewer's own util type package, not from the shared eform
        // enum package that supplies the other enums here.
        attributeMap.put("check-shape-width",
                converter.fieldValueConvertToString(CheckShapeWidth.class, radioButton.getCheckShapeWidth()));
        attributeMap.put("use-fixed-text-space",
                converter.fieldValueConvertToString(boolean.class, radioButton.getUseFixedTextSpace()));
        attributeMap.put("use-check-selection-guide",
                converter.fieldValueConvertToString(boolean.class, radioButton.getUseCheckSelectionGuide()));

        // The closing variant writes the tag with all its attributes and no child elements.
        saveFileWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(),
                attributeMap);
    }

}
