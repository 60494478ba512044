/*
 * Barcode form control. initializeProperty reads the value, barcode type, field-name bindings and
 * flags from the format element. initializeBarCodeInfo then hands these, with the control's size,
 * start location, a fixed rotation and a fixed font, to a BarCodeManager that encodes and draws
 * the code. The flagged and repeat-section setters rebuild that manager when the value changes.
 * writeTempSaveFile writes the same attributes back under the names initializeProperty reads.
 */
package kr.co.welnonor.eform.document.control.barcode;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.barcode.BarCodeInfo;
import kr.co.welnonor.eform.module.barcode.BarCodeManager;
import kr.co.welnonor.eform.module.canvas.GraphicsContext;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.enumtype.BarcodeType;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.Rotation;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class BarCode extends AbstractViewControl implements IDataField, IParameterField, IScriptField, ITransformField
{	
	private BarcodeType barcodeType;
	private String transformField = "";
	private String parameterField = "";
	private String dataField = "";
    private String scriptField = "";
	private boolean globalParameterValueSync = false;
	private String value = "";
	private boolean isSaveData = true;
	/**
	 * Replaced, not updated, on each initializeBarCodeInfo call. The constructor sets it, so
	 * drawControl can use it without a null check.
	 */
	private BarCodeManager barCodeManager;
	private Rotation rotation;
	private Font font;
	
	public BarCode(Context context, FormatControl field, AbstractSectionContainingControl parentSection, AbstractControl parentControl)
	{
		super(context, field, parentSection, parentControl);

		// Must run after initializeProperty, because the barcode info is built from the
		// barcodeType, value, rotation and font set there.
		initializeProperty();
		initializeBarCodeInfo();
	}
	
	private void initializeProperty()
	{
		TypeConverter typeConverter = getTypeConverter();
		FormatControl field = getFormatControl();
		
		// Kept as returned, so it is null when the attribute is absent. The four field names below
		// fall back to an empty string instead.
		value = field.getAttribute("value");
        barcodeType = typeConverter.stringToBarcodeType(field.getAttribute("barcode-type"));
        globalParameterValueSync = typeConverter.stringToBoolean(field.getAttribute("global-parameter-value-sync"));

        transformField = (field.getAttribute("transform-field") != null) ? field.getAttribute("transform-field") : "";
        parameterField = (field.getAttribute("parameter-field") != null) ? field.getAttribute("parameter-field") : "";
        dataField = (field.getAttribute("data-field") != null) ? field.getAttribute("data-field") : "";
        scriptField = (field.getAttribute("script-field") != null) ? field.getAttribute("script-field") : "";

        // Overwrites the true initializer with whatever stringToBoolean yields for the attribute,
        // including when the attribute is missing.
        isSaveData = typeConverter.stringToBoolean(field.getAttribute("is-save-data"));
        
        // Rotation and font are fixed here rather than read from the element, and
        // writeTempSaveFile does not save them. The font descriptor asks for size 10 in the
        // Regular style.
        rotation = Rotation.Rotation_0;
        font = typeConverter.stringToFont("{name=나눔고딕,size=10,style=Regular}");
	}
	
	/**
	 * Builds a new BarCodeInfo from the current fields and geometry on every call and replaces
	 * barCodeManager with a manager made from it. If that manager reports an error, error text is
	 * also prepared through initializeErrorTextInfo.
	 */
	private void initializeBarCodeInfo()
	{
	    BarCodeInfo info = new BarCodeInfo();
	    info.setBarcodeType(barcodeType);
	    info.setSize(getSize());
	    info.setStartLocation(getStartLocation());
	    info.setValue(value);
	    info.setRotation(rotation);
	    info.setFont(font);
	    
	    barCodeManager = new BarCodeManager(getActivity(), info);
	    
	    boolean isError = barCodeManager.hasError();
	    
	    if(isError)
        {
	        initializeErrorTextInfo();
        }
	}
	
	
	@Override
	public void drawControl(GraphicsContext gc, DrawingType drawingType)
	{
		// The error state is asked of the current manager on every draw, so a rebuild that
		// succeeds after a failed one restores normal drawing.
		if(barCodeManager.hasError()) {
			drawLoadFailRect(gc);
		}else {
			// When values are hidden during editing, the Viewer drawing type skips the barcode,
			// while any other drawing type still draws it.
			if(getValueHideOnEditing() && drawingType == DrawingType.Viewer) return;
			barCodeManager.draw(gc);
		}
	}

	@Override
	public String getValue()
	{
		return value;
	}

	/**
	 * Only stores the value. barCodeManager is not rebuilt, so the drawn barcode keeps the
	 * previously encoded value until initializeBarCodeInfo runs again.
	 */
	@Override
	public void setValue(String value)
	{

		this.value = value;
	}

	/**
	 * value must not be null, since equals is called on it. The barcode is rebuilt only on a real
	 * change: "B" over "A" builds a new manager, but "A" over "A" keeps the current one. The value
	 * is pushed to parameterField only when executeRequired and globalParameterValueSync are both
	 * true.
	 */
	@Override
	public void setValue(String value, boolean isCheckValidation, boolean executeRequired)
	{

		setIsProtectingUserEntryValue(executeRequired);
		String oldValue = this.value;
		this.value = value;
		
		if(!value.equals(oldValue)) 
		{
			initializeBarCodeInfo();;
		}
		
		if(executeRequired && globalParameterValueSync)
        {
            execGlobalParameterValueSync(parameterField, this.value);
        }

	}

	/**
	 * Always passes true as the protection flag and never runs the global parameter sync, unlike
	 * the three-argument setValue.
	 */
	@Override
	public void setValueToRepeatSection(String value)
	{
		setIsProtectingUserEntryValue(true);
		String oldValue = this.value;
		
		// The current value may be null here. It is replaced only when it differs.
		if(oldValue == null ? value != null : !oldValue.equals(value)) 
		{
			this.value = value;
			initializeBarCodeInfo();
		}
		
	}

	@Override
	public String getTransformField()
	{
		return transformField;
	}

	@Override
	public void setTransformField(String transformField)
	{
		this.transformField = transformField;
	}

	@Override
	public String getDataField()
	{
		return dataField;
	}

	@Override
	public void setDataField(String dataField)
	{
		this.dataField = dataField;
	}

	@Override
	public boolean getIsSaveData()
	{
		return isSaveData;
	}

	@Override
	public void setIsSaveData(boolean isSaveData)
	{
		this.isSaveData = isSaveData;
	}

	@Override
	public String getParameterField()
	{
		return parameterField;
	}

	@Override
	public void setParameterField(String parameterField)
	{
		this.parameterField = parameterField;
	}

	@Override
	public String getScriptField()
	{
		return scriptField;
	}

	@Override
	public void setScriptField(String scriptField)
	{
		this.scriptField = scriptField;
	}

	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync)
	{
		this.globalParameterValueSync = globalParameterValueSync;
	}

	@Override
	public boolean getGlobalParameterValueSync()
	{

		return globalParameterValueSync;
	}
	
	/**
	 * Starts from the base attribute map, drops margin, and stores each control-specific attribute
	 * as a string from fieldValueConvertToString. It then writes one element named like the
	 * control's format element.
	 */
	@Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception
    {
		TypeConverter typeConverter = getTypeConverter();
    	
    	HashMap<String, String> attrMap = super.getAttributesStringMapOnTempSave();
    	attrMap.remove("margin");
    	
    	attrMap.put("value", typeConverter.fieldValueConvertToString(String.class, value));
    	attrMap.put("barcode-type", typeConverter.fieldValueConvertToString(BarcodeType.class, barcodeType));
    	attrMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, globalParameterValueSync));
        
        attrMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, parameterField));
        attrMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, dataField));
        attrMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, transformField));
        
        attrMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, isSaveData));
        attrMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, scriptField));
    	
    	writer.writeElement(getFormatControl().getElement().getName(), attrMap);
    }
}
