/*
 * Extends the inherited control attribute map with the properties shared by text edit controls.
 * These cover the value, font, colours, alignment, border, length and spacing limits, binding
 * fields, required-input and validation settings, and keyboard options. The class writes no tag
 * itself: InlineTextEditDataWriter and MultilineTextEditDataWriter call buildAttributeMap from
 * their writeData, add their own keys and then write a self-closed tag. Because this method is an
 * override, those calls reach this version, which first calls the superclass version. The final
 * map therefore layers base, shared text edit and subclass attributes in that order, and later
 * puts replace earlier keys.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.textedit;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 * 텍스트편집 데이터 클래스<br>
 *
 */
public class AbstractTextEditDataWriter extends AbstractControlDataWriter
{
    /**
     * Stores the control; buildAttributeMap later casts it to AbstractTextEdit, so any other
     * control type fails there with ClassCastException.
     */
    public AbstractTextEditDataWriter(AbstractControl control)
    {
        super(control);
    }

    @Override
    protected HashMap<String, String> buildAttributeMap()
    {
        // Calls the superclass first so the shared control attributes are present before the text
        // edit keys are added over them.
        HashMap<String, String> attributes = super.buildAttributeMap();
        AbstractTextEdit textEdit = (AbstractTextEdit)control;
        TypeConverter tc = control.getTypeConverter();

        // Each value is converted by fieldValueConvertToString using the Java type passed beside
        // it, for example int.class for max-length and DeciMillimeter.class for letters-space.
        attributes.put("value", tc.fieldValueConvertToString(String.class, textEdit.getValue()));
        attributes.put("value-hide-on-editing", tc.fieldValueConvertToString(boolean.class, textEdit.getValueHideOnEditing()));
        attributes.put("font", tc.fieldValueConvertToString(Font.class, textEdit.getFont()));
        attributes.put("fore-color", tc.fieldValueConvertToString(Color.class, textEdit.getForeColor()));
        attributes.put("vertical-align", tc.fieldValueConvertToString(VerticalAlign.class, textEdit.getVerticalAlign()));
        attributes.put("horizontal-align", tc.fieldValueConvertToString(HorizontalAlign.class, textEdit.getHorizontalAlign()));
        attributes.put("background-color", tc.fieldValueConvertToString(Color.class, textEdit.getBackgroundColor()));

        attributes.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, textEdit.getBackgroundColorVisible()));
        attributes.put("border-color", tc.fieldValueConvertToString(Color.class, textEdit.getBorderColor()));
        attributes.put("border-dash-style", tc.fieldValueConvertToString(LineDashStyle.class, textEdit.getBorderDashStyle()));
        attributes.put("border-width", tc.fieldValueConvertToString(Point.class, textEdit.getBorderWidth()));
        attributes.put("border-visible", tc.fieldValueConvertToString(boolean.class, textEdit.getBorderVisible()));
        attributes.put("use-fixed-text-space", tc.fieldValueConvertToString(boolean.class, textEdit.getUseFixedTextSpace()));
        attributes.put("max-length", tc.fieldValueConvertToString(int.class, textEdit.getMaxLength()));
        attributes.put("letters-space", tc.fieldValueConvertToString(DeciMillimeter.class, textEdit.getLettersSpace()));
        attributes.put("auto-font", tc.fieldValueConvertToString(boolean.class, textEdit.getAutoFont()));
        attributes.put("is-save-data", tc.fieldValueConvertToString(boolean.class, textEdit.getIsSaveData()));
        attributes.put("parameter-field", tc.fieldValueConvertToString(String.class, textEdit.getParameterField()));
        attributes.put("data-field", tc.fieldValueConvertToString(String.class, textEdit.getDataField()));
        attributes.put("transform-field", tc.fieldValueConvertToString(String.class, textEdit.getTransformField()));
        attributes.put("global-parameter-value-sync", tc.fieldValueConvertToString(boolean.class, textEdit.getGlobalParameterValueSync()));
        attributes.put("script-field", tc.fieldValueConvertToString(String.class, textEdit.getScriptField()));
        // system-field is the one binding key written through an enum type, SystemFieldType, while
        // the other binding keys here are passed as String.class.
        attributes.put("system-field", tc.fieldValueConvertToString(SystemFieldType.class, textEdit.getSystemField()));
        attributes.put("required-input", tc.fieldValueConvertToString(boolean.class, textEdit.getRequiredInput()));
        attributes.put("required-error-message", tc.fieldValueConvertToString(String.class, textEdit.getRequiredErrorMessage()));
        attributes.put("change-controls-value-by-condition", tc.fieldValueConvertToString(String.class, textEdit.getChangeControlsValueByCondition()));

        // input-control-order is written as an int, while the value validation settings are one
        // boolean flag and two strings, the error message and the conditions, each converted with
        // String.class.
        attributes.put("input-control-order", tc.fieldValueConvertToString(int.class, textEdit.getInputControlOrder()));
        attributes.put("validation-check-use-of-value", tc.fieldValueConvertToString(boolean.class, textEdit.getValidationCheckUseOfValue()));
        attributes.put("validation-error-message-of-value", tc.fieldValueConvertToString(String.class, textEdit.getValidationErrorMessageOfValue()));
        attributes.put("validation-conditions-of-value", tc.fieldValueConvertToString(String.class, textEdit.getValidationConditionsOfValue()));

        attributes.put("use-security-keyboard", tc.fieldValueConvertToString(boolean.class, textEdit.getUseSecurityKeyboard()));
        attributes.put("except-text-input-area-limit", tc.fieldValueConvertToString(boolean.class, textEdit.getExceptTextInputAreaLimit()));
        // Returns the same map instance, which the subclass writeData methods extend with further
        // puts before writing the tag.
        return attributes;
    }
}
