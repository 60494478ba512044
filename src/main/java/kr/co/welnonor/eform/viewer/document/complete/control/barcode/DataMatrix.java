/*
 * Display control that renders a DataMatrix code from a string value, built like BarCode but
 * without a barcode type. The constructor parses its attributes from the format control's map with
 * defaults for missing keys and then creates a DataMatrixRenderer, to which both draw overloads
 * delegate. The repeat-section and three-argument setters refresh the renderer's image data only
 * when the text changes, and the three-argument one also syncs the global parameter named by
 * parameterField when sync is on and the entry is protected; the one-argument setter only stores
 * the text.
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
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode.DataMatrixDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.barcode.DataMatrixRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class DataMatrix extends AbstractViewControl  implements IDataField, IParameterField, ITransformField, IScriptField {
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

	private boolean globalParameterValueSync = false;

	/**
	 * Field initializers run only after super returns, so the attributes are parsed here to keep
	 * the parsed values; the renderer is created last, once the fields hold them.
	 */
	public DataMatrix(FormatControl fc, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		super(fc, parentSection, parentControl);

		initializeAttributes();
		initializeRenderer();
	}

	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new DataMatrixDataWriter(this);
	}

	@Override
	protected void initializeRenderer() {
		renderer = new DataMatrixRenderer(this);
	}

	/**
	 * Fills the fields from the map parsed by the base class, passing each converter the fallback
	 * text for a missing key, and returns the map to the caller.
	 */
	@Override
	protected HashMap<String, String> initializeAttributes() {
		HashMap<String, String> result = super.initializeAttributes();

		TypeConverter typeConverter = getTypeConverter();

		valueHideOnEditing = typeConverter.convertStringToBoolean(result.get("value-hide-on-editing"), "False");
		value = typeConverter.convertStringToStringCheckValidation(result.get("value"),"");

		globalParameterValueSync = typeConverter.convertStringToBoolean(result.get("global-parameter-value-sync"), "False");
		transformField = typeConverter.convertStringToStringCheckValidation(result.get("transform-field"),"");
		parameterField = typeConverter.convertStringToStringCheckValidation(result.get("parameter-field"),"");
		dataField = typeConverter.convertStringToStringCheckValidation(result.get("data-field"),"");
		scriptField = typeConverter.convertStringToStringCheckValidation(result.get("script-field"),"");
		// The only flag here whose fallback is true, so data is saved unless the attribute
		// disables it.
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
	 * After this the strings are null, so the value setters, which call this.value.equals, must
	 * not be used or they throw NullPointerException.
	 */
	@Override
	public void release() {
		super.release();

		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;

		value = null;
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
	 * Stores the text only: no refreshImageData call and no global parameter sync.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Sets the protected-entry flag on every call and never syncs. Example: value "X" set again to
	 * "X" leaves the image alone; set to "Y", it replaces the value and refreshes the image data.
	 */
	@Override
	public void setValueInRepeatSection(String value){
		setIsProtectingUserEntryValue(true);

		if (!this.value.equals(value)){
			this.value = value;
			renderer.refreshImageData();
		}
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF drawingArea) {
		renderer.draw(canvas, drawingType, drawingArea);
	}

	/**
	 * The refresh argument is ignored; whether the image is refreshed depends only on whether the
	 * text differs.
	 */
	@Override
	public void setValue(String value, boolean refresh, boolean isProtectingUserEntry) {
		setIsProtectingUserEntryValue(isProtectingUserEntry);

		if (!this.value.equals(value)){
			this.value = value;
			renderer.refreshImageData();
		}

		// The sync runs whenever both flags are true, even if the value did not change, passing
		// the current value to the parameter named by parameterField.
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
