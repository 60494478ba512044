/*
 * Saves a signature-input control as a single start tag in the save file. writeData takes the base
 * writer's attribute map and adds the control's own settings, each turned into a string by the
 * control's TypeConverter with the Java type it should be read as. These cover the captured value
 * and caption text, its styling, the popup used for signing, data binding and validation. The
 * finished map is written under the format control's tag name in one call, so every attribute must
 * be in the map before that call.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control.signature;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

public class SignatureInputDataWriter extends AbstractControlDataWriter
{
	public SignatureInputDataWriter(AbstractControl control)
	{
		super(control);
	}
	
	@Override
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
	{
		// Built first so the puts below can override any same-named entries from the base writer;
		// nothing is removed here, unlike the shape writers, so any margin entry from the base map
		// is saved.
		final HashMap<String, String> attributeMap = buildAttributeMap();
		
		// Throws ClassCastException unless the control given to the constructor is a
		// SignatureInput.
		SignatureInput SignatureInputControl = (SignatureInput)this.control;
		TypeConverter typeConverter = control.getTypeConverter();
		
		// The saved signature value goes out as a plain String attribute, next to the flag that
		// controls hiding it while editing.
		attributeMap.put("value", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getValue()));
		attributeMap.put("value-hide-on-editing", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getValueHideOnEditing()));
		attributeMap.put("text", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getText()));
		attributeMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getTextVisible()));
		attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, SignatureInputControl.getFont()));
		attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getForeColor()));
		attributeMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, SignatureInputControl.getVerticalAlign()));
		attributeMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, SignatureInputControl.getHorizontalAlign()));
		// The expand rate is converted as int and the popup size as Size; both are saved, and
		// neither is derived from the other here.
		attributeMap.put("popup-expand-rate", typeConverter.fieldValueConvertToString(int.class, SignatureInputControl.getPopupExpandRate()));
		attributeMap.put("popup-size", typeConverter.fieldValueConvertToString(Size.class, SignatureInputControl.getPopupSize()));
		// Colors are saved even when their visible flags are false, so turning a flag back on
		// keeps the earlier color.
		attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getBackgroundColor()));
		attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getBackgroundColorVisible()));
		attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getBorderColor()));
		attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, SignatureInputControl.getBorderDashStyle()));
		attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Point.class, SignatureInputControl.getBorderWidth()));
		attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getBorderVisible()));
		// Pen width is converted as DeciMillimeter while border widths use Point, so the two
		// widths are stored in different unit types.
		attributeMap.put("sign-pen-width", typeConverter.fieldValueConvertToString(DeciMillimeter.class, SignatureInputControl.getSignPenWidth()));
		attributeMap.put("use-popup", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getUsePopup()));
		// is-save-data and required-input are saved as booleans; the required-error-message text
		// is saved whether or not input is required.
		attributeMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getIsSaveData()));
		attributeMap.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getRequiredInput()));
		attributeMap.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getRequiredErrorMessage()));
		// Binding settings (parameter, data, transform and script fields and conditional value
		// changes) are all stored as raw strings with no parsing here.
		attributeMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getParameterField()));
		attributeMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getDataField()));
		attributeMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getTransformField()));
		attributeMap.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getChangeControlsValueByCondition()));
		attributeMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getGlobalParameterValueSync()));
		// The input order is converted as int.
		attributeMap.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, SignatureInputControl.getInputControlOrder()));
		attributeMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getScriptField()));
		attributeMap.put("exclude-background-color", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getExcludeBackgroundColor()));
		attributeMap.put("exclude-background-color-on-sign", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getExcludeBackgroundColorOnSign()));
		attributeMap.put("validation-check-use-of-signature", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getValidationCheckUseOfSignature()));
		attributeMap.put("popup-title", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getPopupTitle()));
		attributeMap.put("popup-title-visible", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getPopupTitleVisible()));
		
		// Position and size of the signature area inside the control are saved separately from the
		// control's own location and size.
		attributeMap.put("signature-location", typeConverter.fieldValueConvertToString(Location.class, SignatureInputControl.getSignatureLocation()));
		attributeMap.put("signature-size", typeConverter.fieldValueConvertToString(Size.class, SignatureInputControl.getSignatureSize()));
		attributeMap.put("landscape-input", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getLandscapeInput()));
		
		// Popup text settings are saved on their own, apart from the control's main text and
		// alignment above.
		attributeMap.put("popup-text-split-line", typeConverter.fieldValueConvertToString(String.class, SignatureInputControl.getPopupTextSplitLine()));
		attributeMap.put("popup-vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, SignatureInputControl.getPopupVerticalAlign()));
		attributeMap.put("popup-text-visible", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getPopupTextVisible()));
		
		// The popup border and background have their own style attributes, separate from the
		// control's border attributes written earlier.
		attributeMap.put("popup-border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, SignatureInputControl.getPopupBorderDashStyle()));
		attributeMap.put("popup-border-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getPopupBorderColor()));
		attributeMap.put("popup-border-width", typeConverter.fieldValueConvertToString(Point.class, SignatureInputControl.getPopupBorderWidth()));
		attributeMap.put("popup-background-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getPopupBackgroundColor()));
		
		// The popup text style fields below are written whether or not
		// use-existing-setting-popup-text is set, so both sets of values are kept in the file.
		attributeMap.put("use-existing-setting-popup-text", typeConverter.fieldValueConvertToString(boolean.class, SignatureInputControl.getUseExistingSettingPopupText()));
		attributeMap.put("popup-text-font", typeConverter.fieldValueConvertToString(Font.class, SignatureInputControl.getPopupTextFont()));
		attributeMap.put("popup-text-fore-color", typeConverter.fieldValueConvertToString(Color.class, SignatureInputControl.getPopupTextForeColor()));
		attributeMap.put("popup-text-vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, SignatureInputControl.getPopupTextVerticalAlign()));
		attributeMap.put("popup-text-horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, SignatureInputControl.getPopupTextHorizontalAlign()));
		// popup-text-margin is the only margin attribute this writer adds itself.
		attributeMap.put("popup-text-margin", typeConverter.fieldValueConvertToString(Margin.class, SignatureInputControl.getPopupTextMargin()));

		
		// One write call emits the whole map, so any attribute added after this line would be
		// lost.
		writer.writeStartTagWithAttributesAndClose(this.control.getFormatControl().getTagName(), attributeMap);
	}
}
