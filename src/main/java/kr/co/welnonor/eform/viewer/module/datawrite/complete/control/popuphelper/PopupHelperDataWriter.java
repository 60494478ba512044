/*
 * Serializes a popup helper control as one tag in the save file. writeData starts from the base
 * writer's attribute map and casts the control to PopupHelper. Each property is turned into a
 * string by the control's TypeConverter, which is told the Java type to treat the value as, and is
 * stored under a kebab-case key. The finished map is then handed to the SaveFileWriter as the
 * attributes of a single closed tag named by the control's format.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.popuphelper;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.popuphelper.PopupHelper;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Accepts any AbstractControl at construction, but writeData casts it to PopupHelper, so the
 * writer only works for popup helper controls.
 */
public class PopupHelperDataWriter extends AbstractControlDataWriter {

    /**
     * Passes the control to the superclass, which holds it in the inherited control field that
     * writeData reads.
     */
    public PopupHelperDataWriter(AbstractControl control) {
        super(control);
    }

    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        // Whatever the base class puts in this map is kept unless a key below matches it, in which
        // case put replaces the earlier value, because a HashMap holds one value per key.
        HashMap<String, String> attributeMap = buildAttributeMap();
        // Throws ClassCastException if the writer was built for a control that is not a
        // PopupHelper.
        PopupHelper popupHelper = (PopupHelper) control;
        // The converter comes from the control itself, so the text written for colors, fonts,
        // sizes and enums follows that control's converter.
        TypeConverter converter = control.getTypeConverter();

        // The class argument tells the converter which format to apply: String.class for text,
        // boolean.class for flags, and int.class for input-control-order further down.
        attributeMap.put("value", converter.fieldValueConvertToString(String.class, popupHelper.getValue()));
        attributeMap.put("value-hide-on-editing",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getValueHideOnEditing()));
        attributeMap.put("font", converter.fieldValueConvertToString(Font.class, popupHelper.getFont()));
        attributeMap.put("fore-color", converter.fieldValueConvertToString(Color.class, popupHelper.getForeColor()));
        attributeMap.put("vertical-align",
                converter.fieldValueConvertToString(VerticalAlign.class, popupHelper.getVerticalAlign()));
        attributeMap.put("horizontal-align",
                converter.fieldValueConvertToString(HorizontalAlign.class, popupHelper.getHorizontalAlign()));
        attributeMap.put("background-color",
                converter.fieldValueConvertToString(Color.class, popupHelper.getBackgroundColor()));
        attributeMap.put("background-color-visible",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getBackgroundColorVisible()));
        attributeMap.put("border-color",
                converter.fieldValueConvertToString(Color.class, popupHelper.getBorderColor()));
        attributeMap.put("border-dash-style",
                converter.fieldValueConvertToString(LineDashStyle.class, popupHelper.getBorderDashStyle()));
        // Border width is converted as a Point value, not a plain number, so its saved text has
        // the converter's Point format.
        attributeMap.put("border-width",
                converter.fieldValueConvertToString(Point.class, popupHelper.getBorderWidth()));
        attributeMap.put("border-visible",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getBorderVisible()));
        attributeMap.put("popup-helper-url",
                converter.fieldValueConvertToString(String.class, popupHelper.getPopupHelperUrl()));
        attributeMap.put("popup-windows-caption",
                converter.fieldValueConvertToString(String.class, popupHelper.getPopupWindowsCaption()));
        attributeMap.put("popup-windows-size",
                converter.fieldValueConvertToString(Size.class, popupHelper.getPopupWindowsSize()));
        attributeMap.put("post-data-info",
                converter.fieldValueConvertToString(String.class, popupHelper.getPostDataInfo()));
        attributeMap.put("post-encode",
                converter.fieldValueConvertToString(String.class, popupHelper.getPostEncode()));
        attributeMap.put("show-control-icon-on-print-or-save-image",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getShowControlIconOnPrintOrSaveImage()));
        attributeMap.put("is-save-data",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getIsSaveData()));
        attributeMap.put("required-input",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getRequiredInput()));
        attributeMap.put("required-error-message",
                converter.fieldValueConvertToString(String.class, popupHelper.getRequiredErrorMessage()));
        attributeMap.put("parameter-field",
                converter.fieldValueConvertToString(String.class, popupHelper.getParameterField()));
        attributeMap.put("data-field",
                converter.fieldValueConvertToString(String.class, popupHelper.getDataField()));
        attributeMap.put("transform-field",
                converter.fieldValueConvertToString(String.class, popupHelper.getTransformField()));
        attributeMap.put("change-controls-value-by-condition",
                converter.fieldValueConvertToString(String.class, popupHelper.getChangeControlsValueByCondition()));
        attributeMap.put("global-parameter-value-sync",
                converter.fieldValueConvertToString(boolean.class, popupHelper.getGlobalParameterValueSync()));
        attributeMap.put("input-control-order",
                converter.fieldValueConvertToString(int.class, popupHelper.getInputControlOrder()));
        attributeMap.put("script-field",
                converter.fieldValueConvertToString(String.class, popupHelper.getScriptField()));
        // The HTTP method is converted as a HttpMethodType enum rather than a String, so its saved
        // text is whatever the converter produces for that enum.
        attributeMap.put("http-method",
                converter.fieldValueConvertToString(HttpMethodType.class, popupHelper.getHttpMethod()));
        // The key says windows while the getter says Window; only the key string reaches the file,
        // so changing it changes the saved format.
        attributeMap.put("popup-windows-ratio",
                converter.fieldValueConvertToString(RatioType.class, popupHelper.getPopupWindowRatio()));

        // Runs after every put so that the tag carries the complete map. A HashMap keeps no
        // insertion order, so the order of the puts above does not by itself set the attribute
        // order. The closing variant is used because no child elements follow, unlike
        // RadioSelectDataWriter, which keeps its tag open for its buttons.
        saveFileWriter.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(),
                attributeMap);
    }

}
