/*
 * Display control that renders a barcode from a string value. The constructor parses its
 * attributes from the format control's map, with defaults for missing keys, and then builds a
 * BarCodeRenderer, which receives every draw call. The repeat-section and three-argument setters
 * refresh the renderer's image data only when the text actually changes; the three-argument form
 * also pushes the value to the global parameter named by parameterField when sync is on and the
 * entry is protected. The one-argument setter only stores the value.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.barcode;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode.BarCodeDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.barcode.BarCodeRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.BarcodeType;

public class BarCode extends AbstractViewControl implements IDataField, IParameterField, ITransformField, IScriptField {
	/**
	 * These initial values are replaced once initializeAttributes runs in the constructor.
	 */
	private boolean valueHideOnEditing = false;
	private String transformField = "";
	private String parameterField = "";
	private String dataField = "";
	private String scriptField = "";

	private boolean isSaveData = true;

	private String value = "";

	/**
	 * Parsed from barcode-type with Code39 as the fallback; null after release.
	 */
	private BarcodeType barcodeType;

	private boolean globalParameterValueSync = false;

	/**
	 * Java runs field initializers only after super returns, so parsing the attributes here keeps
	 * the parsed values from being reset by the defaults above; the renderer is created last, once
	 * the fields are set.
	 */
	public BarCode(FormatControl fc, AbstractSectionContainControl parentSection, AbstractControl parentControl){
		super(fc, parentSection, parentControl);

		initializeAttributes();
		initializeRenderer();
	}

	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new BarCodeDataWriter(this);
	}

	@Override
	protected void initializeRenderer() {
		renderer = new BarCodeRenderer(this);
	}

	/**
	 * Starts from the map parsed by the base class and fills this control's fields from it,
	 * passing each converter the fallback text for an absent key, then returns the map for further
	 * use.
	 */
	@Override
	protected HashMap<String, String> initializeAttributes() {
		HashMap<String, String> result = super.initializeAttributes();

		TypeConverter typeConverter = getTypeConverter();

		valueHideOnEditing = typeConverter.convertStringToBoolean(result.get("value-hide-on-editing"), "False");
		value = typeConverter.convertStringToStringCheckValidation(result.get("value"),"");

		barcodeType = typeConverter.convertStringToBarcodeType(result.get("barcode-type"), "Code39");
		globalParameterValueSync = typeConverter.convertStringToBoolean(result.get("global-parameter-value-sync"), "False");
		transformField = typeConverter.convertStringToStringCheckValidation(result.get("transform-field"),"");
		parameterField = typeConverter.convertStringToStringCheckValidation(result.get("parameter-field"),"");
		dataField = typeConverter.convertStringToStringCheckValidation(result.get("data-field"),"");
		scriptField = typeConverter.convertStringToStringCheckValidation(result.get("script-field"),"");
		// The only flag parsed here with a true fallback, so saving stays on unless the attribute
		// turns it off.
		isSaveData = typeConverter.convertStringToBoolean(result.get("is-save-data"), "True");

		return result;
	}

 	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
		renderer.draw(canvas, drawingType);
	}

	@Override
	public String getDataField() {
		return dataField;
	}

	public boolean getValueHideOnEditing(){
		return valueHideOnEditing;
	}

	@Override
	public String getParameterField() {
		return parameterField;
	}

	@Override
	public String getScriptField() {
		return scriptField;
	}

	@Override
	public String getTransformField() {
		return transformField;
	}

	@Override
	public boolean getIsSaveData() {
		return isSaveData;
	}

	@Override
	public String getValue() {
		return value;
	}

	/**
	 * The strings become null after the base release, so a value setter that calls
	 * this.value.equals must not run afterwards or it throws NullPointerException.
	 */
	@Override
	public void release() {
		super.release();

		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;

		value = null;
		barcodeType = null;
	}

	@Override
	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public void setValueHideOnEditing(boolean valueHideOnEditing){
		this.valueHideOnEditing = valueHideOnEditing;
	}

	@Override
	public void setParameterField(String parameterField) {
		this.parameterField = parameterField;
	}

	@Override
	public void setScriptField(String scriptField) {
		this.scriptField = scriptField;
	}

	@Override
	public void setTransformField(String transformField) {
		this.transformField = transformField;
	}

	@Override
	public void setIsSaveData(boolean isSaveData) {
		this.isSaveData = isSaveData;
	}

	/**
	 * Stores the text without calling refreshImageData or syncing the global parameter, unlike the
	 * three-argument form.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Always marks the entry as protected but never syncs the global parameter. Example: value
	 * "A1" set to "A1" changes nothing; set to "B2", the value is replaced and the image data
	 * refreshed.
	 */
	@Override
	public void setValueInRepeatSection(String value){
		setIsProtectingUserEntryValue(true);

		if (!this.value.equals(value)){
			this.value = value;
			renderer.refreshImageData();
		}
	}

	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(BarcodeType barcodeType) {
		this.barcodeType = barcodeType;
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF drawingArea) {
		renderer.draw(canvas, drawingType, drawingArea);
	}

	/**
	 * The refresh argument is not read; a refresh happens only when the text differs.
	 */
	@Override
	public void setValue(String value, boolean refresh, boolean isProtectingUserEntry) {
		setIsProtectingUserEntryValue(isProtectingUserEntry);

		if (!this.value.equals(value)){
			this.value = value;
			renderer.refreshImageData();
		}

		// Sync depends on the flags alone, so with both true and parameterField "p1", "p1" is
		// updated even when the value was unchanged.
		if (isProtectingUserEntry && globalParameterValueSync){
			synchronizeGlobalParameterValue(parameterField, this.value);
		}
	}

	@Override
	public boolean getGlobalParameterValueSync() {
		return globalParameterValueSync;
	}

	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		this.globalParameterValueSync = globalParameterValueSync;
	}
}
