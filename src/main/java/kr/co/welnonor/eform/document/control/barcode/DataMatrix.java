/*
 * Data Matrix form control. initializeProperty reads the value, field-name bindings and flags from
 * the format element. initializeDataMatrix encodes the value with ZXing's DataMatrixWriter and
 * turns the resulting BitMatrix into image data sized to the control. loadFail records whether the
 * latest encode failed, in which case drawControl shows a failure rectangle instead of the image.
 * The flagged and repeat-section setters re-encode on a changed value, and writeTempSaveFile
 * writes the read attributes back.
 */
package kr.co.welnonor.eform.document.control.barcode;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.GraphicsContext;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

import org.apache.log4j.Logger;

public class DataMatrix extends AbstractViewControl implements IDataField, IParameterField, IScriptField, ITransformField
{
	private static Logger Log = Logger.getLogger(DataMatrix.class);
	
	private String transformField = "";
	private String parameterField = "";
	private String dataField = "";
	private String scriptField = "";
	private boolean globalParameterValueSync = false;
	private String value = "";
    private boolean isSaveData = true;
    
    /**
     * Null until an encode succeeds; drawControl reads it only while loadFail is false.
     */
    private ImageData dataMatrixImageData = null;
    /**
     * Reset at the start of every encode attempt and set again only when that attempt throws.
     */
    private boolean loadFail = false;
    
	public DataMatrix(Context context, FormatControl field, AbstractSectionContainingControl parentSection, AbstractControl parentControl)
	{
		super(context, field, parentSection, parentControl);
		
		// Must follow initializeProperty, since encoding reads the value set there.
		initializeProperty();
		initializeDataMatrix();
	}
	
	private void initializeProperty()
	{
		TypeConverter typeConverter = getTypeConverter();
		FormatControl field = getFormatControl();
		
		// Kept as returned, so it is null when the attribute is absent. Encoding then throws on
		// getBytes, and the catch below turns that into loadFail.
		value = field.getAttribute("value");
        globalParameterValueSync = typeConverter.stringToBoolean(field.getAttribute("global-parameter-value-sync"));

        transformField = (field.getAttribute("transform-field") != null) ? field.getAttribute("transform-field") : "";
        parameterField = (field.getAttribute("parameter-field") != null) ? field.getAttribute("parameter-field") : "";
        dataField = (field.getAttribute("data-field") != null) ? field.getAttribute("data-field") : "";
        scriptField = (field.getAttribute("script-field") != null) ? field.getAttribute("script-field") : "";

        isSaveData = typeConverter.stringToBoolean(field.getAttribute("is-save-data"));
	}
	
	private void initializeDataMatrix()
	{	
		// Cleared first so that a successful encode after an earlier failure draws the image
		// again.
		loadFail = false;
		
		try 
		{
			String qrCode = value;
			// UTF-8 bytes carried as ISO-8859-1 characters so each byte is encoded unchanged
			String data = new String(qrCode.getBytes("UTF-8"), "ISO-8859-1");
            // The control width is passed as both the requested width and height, so a width of 80
            // requests an 80 by 80 matrix. Null hints leave the writer's defaults in place.
            BitMatrix bitMatrix = new com.google.zxing.datamatrix.DataMatrixWriter().encode(data, BarcodeFormat.DATA_MATRIX, getSize().getWidth().intValue(), getSize().getWidth().intValue(), null );
            // Converts the bit matrix into image data for the control's size and margin using the
            // Zoom display mode; drawControl paints this image.
            dataMatrixImageData = ImageDecoder.createImageData(bitMatrix, ImageDisplayMode.Zoom, getSize(), getMargin());
            bitMatrix.a();
		} 
		catch (Exception e)
		{
			// Any exception lands here, whether from a null value, the charset conversion or the
			// encoder. The control is marked failed, error text is prepared and the error is
			// logged, and nothing is rethrown to the constructor or setter.
			loadFail = true;
			initializeErrorTextInfo();
			Log.error("Data Matrix initialize Fail " + e.getMessage(), e);
		}
		
	}
	
	
	@Override
	public void drawControl(GraphicsContext gc, DrawingType drawingType)
	{
		if(loadFail) {
			drawLoadFailRect(gc);
		}else {
			// When values are hidden during editing, the Viewer drawing type draws nothing, while
			// other drawing types draw the image.
			if(getValueHideOnEditing() && drawingType == DrawingType.Viewer) return;
			gc.drawImage(dataMatrixImageData, getStartLocation(), getSize(), getMargin());
		}
	}

	@Override
	public String getValue()
	{
		return value;
	}

	/**
	 * Only stores the value. No re-encode happens, so the drawn matrix stays on the previous value
	 * until initializeDataMatrix runs again.
	 */
	@Override
	public void setValue(String value)
	{

		this.value = value;
	}

	/**
	 * value must not be null, since equals is called on it. Re-encoding happens only on a real
	 * change, as with "B" over "A" but not "A" over "A". The value is pushed to parameterField
	 * only when executeRequired and globalParameterValueSync are both true.
	 */
	@Override
	public void setValue(String value, boolean isCheckValidation, boolean executeRequired)
	{
		
		setIsProtectingUserEntryValue(executeRequired);
		String oldValue = this.value;
		this.value = value;
		
		if(!value.equals(oldValue)) 
		{
			initializeDataMatrix();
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
		
		// The current value may be null here. It is replaced and re-encoded only when it
		// differs.
		if(oldValue == null ? value != null : !oldValue.equals(value)) 
		{
			this.value = value;
			initializeDataMatrix();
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
	 * Same shape as in BarCode without barcode-type. It starts from the base attribute map and
	 * drops margin. It then stores each attribute initializeProperty reads under its own name as a
	 * converted string and writes one element named like the control's format element.
	 */
	@Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception
    {
		TypeConverter typeConverter = getTypeConverter();
    	HashMap<String, String> attrMap = super.getAttributesStringMapOnTempSave();
    	attrMap.remove("margin");
    	
    	attrMap.put("value", typeConverter.fieldValueConvertToString(String.class, value));
    	attrMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, globalParameterValueSync));
        
        attrMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, parameterField));
        attrMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, dataField));
        attrMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, transformField));
        
        attrMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, isSaveData));
        attrMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, scriptField));
    	
    	writer.writeElement(getFormatControl().getElement().getName(), attrMap);
    }
}
