/*
 * Renders the control's value string as a QR symbol. The constructor reads the value and the field
 * bindings from the format attributes, then initializeQrCode encodes the value into a bit matrix
 * and turns it into image data that drawControl paints. The image is rebuilt only when the
 * three-argument setValue or setValueToRepeatSection receives a value that differs from the stored
 * one. Encoding failures set loadFail, which switches drawing to the failure rectangle.
 * writeTempSaveFile writes the current value and bindings back as attributes of the control's
 * element.
 */
package kr.co.welnonor.eform.document.control.barcode;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

import org.apache.log4j.Logger;

public class QrCode extends AbstractViewControl implements IDataField, IParameterField, IScriptField, ITransformField {
    private static Logger Log = Logger.getLogger(QrCode.class);

    /**
     * Field initializers for value, loadFail and qrCodeImageData run after the super constructor
     * and before this body, so they do not overwrite the results of the two init calls.
     * initializeProperty must run first because initializeQrCode encodes the value it reads.
     */
    public QrCode(Context context, FormatControl formatControl, AbstractSectionContainingControl owner, AbstractControl parentControl) {
        super(context, formatControl, owner, parentControl);
        initializeProperty();
        initializeQrCode();
    }

    private void initializeProperty() {

        TypeConverter typeConverter = this.getTypeConverter();
        FormatControl formatControl = this.getFormatControl();

        this.value = formatControl.getAttribute("value");
        this.globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
        // An absent binding attribute becomes an empty string, so these four fields are never null
        // after construction. value has no such default and may be null.
        this.transformField = formatControl.getAttribute("transform-field") == null ? "" : formatControl.getAttribute("transform-field");
        this.parameterField = formatControl.getAttribute("parameter-field") == null ? "" : formatControl.getAttribute("parameter-field");
        this.dataField = formatControl.getAttribute("data-field") == null ? "" : formatControl.getAttribute("data-field");
        this.scriptField = formatControl.getAttribute("script-field") == null ? "" : formatControl.getAttribute("script-field");
        this.isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));

    }

    /**
     * QRCode 초기화
     */
    private void initializeQrCode() {
        // Reset first so that a successful re-encode after an earlier failure returns the control
        // to normal drawing.
        loadFail = false;

        try {
            String text = value;
            // Each UTF-8 byte becomes exactly one ISO-8859-1 char, so a writer that treats text as
            // Latin-1 stores the original UTF-8 bytes. A two-byte character such as é becomes two
            // chars here. A null value throws at getBytes and ends in the failure branch.
            String convertedText = new String(text.getBytes("UTF-8"), "ISO-8859-1");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            EnumMap<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // A margin of 0 asks the writer for no quiet-zone border around the modules, so the
            // symbol fills the requested size.
            hintMap.put(EncodeHintType.MARGIN, 0);
            // Width and height are both taken from the control's width, so the requested matrix is
            // square even when the control is not.
            com.google.zxing.common.BitMatrix bitMatrix = qrCodeWriter.encode(convertedText, BarcodeFormat.QR_CODE, getSize().getWidth().toIntPixel(), getSize().getWidth().toIntPixel(), hintMap);
            // The Zoom display mode, together with the control size and margin, decides how the
            // matrix is scaled into the image data that drawControl paints.
            qrCodeImageData = ImageDecoder.createImageData(bitMatrix, ImageDisplayMode.Zoom, getSize(), getMargin());
            bitMatrix.a();
        } catch (Exception e) {
            loadFail = true;
            initializeErrorTextInfo();
            Log.error("QrCode initialize Fail " + e.getMessage(), e);
        }
    }

    private ImageData qrCodeImageData = null;
    /**
	 * 로드 실패 여부
	 */
	private boolean loadFail = false;

    /**
     * 컨트롤 그리기
     * 
     * canvas 컨트롤을 그리기위한 canvas 메소드
     * 
     * @param canvas
     * @param drawingType
     */
    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
        // After a load failure the image is never drawn; the failure rectangle takes its place.
        if (loadFail) {
			drawLoadFailRect(canvas);
		} else {
			// With value-hide-on-editing set, nothing is painted in the Viewer pass; other drawing
			// types still show the symbol.
			if (this.getValueHideOnEditing() && drawingType == DrawingType.Viewer)
				return;

            canvas.drawImage(qrCodeImageData, getStartLocation(), getSize(), getMargin());
		}
    }

    private boolean globalParameterValueSync = false;
    /**
     * set-value로 설정된 값
     */
    private String value = "";
    /**
     * 데이터 저장 여부
     */
    private boolean isSaveData = true;

    /**
     * value를 가져옵니다.
     * 
     * @return value
     */
    @Override
    public String getValue() {
        return value;
    }
    /**
     * value를 설정합니다.
     * 
     * @param newValue
     *            새로운 value
     */
    @Override
    public void setValue(String newValue) {
        // This only stores the string and does not re-encode the image. A later setValue with the
        // same string will not re-encode it either, because those methods compare against the
        // value stored here.
        value = newValue;
    }
    /**
     * value를 설정합니다.
     * 
     * @param value
     * @param isReplaceHeightFlexibleAllow
     * @param isUserEntry
     */
    @Override
	public void setValue(String value, boolean isReplaceHeightFlexibleAllow, boolean isUserEntry) {

        // The protection flag is set before the comparison, so it changes even when the value is
        // unchanged.
        setIsProtectingUserEntryValue(isUserEntry);
        
        // The null-safe comparison re-encodes only on a real change. For example, null to null or
        // "A" to "A" skips the encode.
        if(!(this.value == null ? value == null : this.value.equals(value))){
        	this.value = value;
        	initializeQrCode();
        }

        // The sync runs with parameterField and the stored value only for user entries with sync
        // enabled, and it runs even when the value did not change.
        if (isUserEntry == true && globalParameterValueSync == true) {
            execGlobalParameterValueSync(parameterField, this.value);
        }
    }
    /**
     * 컨트롤이 Repeat 구간에서 다른 값으로 출력되어야 하는 경우 사용
     */
    @Override
	public void setValueToRepeatSection(String value) {
        // Repeat-section values are always marked protected, whereas setValue sets the flag from
        // isUserEntry. No parameter sync happens here.
        setIsProtectingUserEntryValue(true);
        if(!(this.value == null ? value == null : this.value.equals(value))){
        	this.value = value;
        	initializeQrCode();
        }
    }
    private String transformField = "";
    /**
     * transform-field을 가져옵니다.
     * 
     * @return transform-field
     */
    @Override
    public String getTransformField() {
        return transformField;
    }
    /**
     * transform-field을 설정합니다.
     * 
     * @param newTransformField
     *            새로운 transform-field
     */
    @Override
    public void setTransformField(String newTransformField) {
        transformField = newTransformField;
    }

    /**
     * 데이터필드로 지정된 dataTable 컬럼명
     */
    private String dataField = "";
    /**
     * dataField을 가져옵니다.
     * 
     * @return dataField
     */
    @Override
    public String getDataField() {
        return dataField;
    }
    /**
     * dataField을 설정합니다.
     * 
     * @param newDataField
     *            새로운 dataField
     */
    @Override
    public void setDataField(String newDataField) {
        dataField = newDataField;
    }

    /**
     * isSaveData을 가져옵니다.
     * 
     * @return isSaveData
     */
    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }
    /**
     * isSaveData을 설정합니다.
     * 
     * @param newIsSaveData
     *            새로운 isSaveData
     */
    @Override
    public void setIsSaveData(boolean newIsSaveData) {
        isSaveData = newIsSaveData;
    }
    private String parameterField = "";
    /**
     * 파라미터 필드명
     * 
     * @return parameterField
     */
    @Override
    public String getParameterField() {
        return parameterField;
    }

    /**
     * 파라미터 필드명
     * 
     * @param newParameterField
     */
    @Override
    public void setParameterField(String newParameterField) {
        this.parameterField = newParameterField;
    }

    private String scriptField = "";
    /**
     * 스크립트필드 명
     * 
     * @return scriptField
     */
    @Override
    public String getScriptField() {
        return scriptField;
    }
    /**
     * 스크립트필드 명
     * 
     * @param newScriptField
     */
    @Override
    public void setScriptField(String newScriptField) {
        this.scriptField = newScriptField;
    }

    /**
     * 파라미터 필드의 value값을 동기화 할지 여부
     * 
     * @param newGlobalParameterValueSync
     */
    @Override
    public void setGlobalParameterValueSync(boolean newGlobalParameterValueSync) {
        globalParameterValueSync = newGlobalParameterValueSync;
    }
    /**
     * 파라미터 필드의 value값을 동기화 할지 여부
     * 
     * @return globalParameterValueSync
     */
    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    /**
     * 임시 저장
     * @param writer
     * @throws Exception
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {

        TypeConverter typeConverter = getTypeConverter();

        HashMap<String, String> tempSavePropertyMap = super.getAttributesStringMapOnTempSave();
        // The base map's margin entry is dropped from the saved element. The puts below overwrite
        // base entries that have the same keys, so the current field values are saved rather than
        // the original attributes.
        tempSavePropertyMap.remove("margin");
        tempSavePropertyMap.put("value", typeConverter.fieldValueConvertToString(String.class, this.value));
        tempSavePropertyMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, this.globalParameterValueSync));
        tempSavePropertyMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, this.parameterField));
        tempSavePropertyMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, this.dataField));
        tempSavePropertyMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, this.transformField));
        tempSavePropertyMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, this.isSaveData));
        tempSavePropertyMap.put("script-field",typeConverter.fieldValueConvertToString(String.class, this.scriptField));

        writer.writeElement(getFormatControl().getElement().getName(), tempSavePropertyMap);
    }
}
