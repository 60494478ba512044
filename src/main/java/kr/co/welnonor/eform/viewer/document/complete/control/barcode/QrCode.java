/*
 * A view control that holds one string value, read from the form's attributes, and draws it
 * through a QR renderer. The value can be tied by name to data, parameter, transform and script
 * fields. Construction reads the attributes first and then builds the renderer. The value changes
 * through setValueInRepeatSection or the three-argument setValue: each refreshes the renderer's
 * image data only when the text differs, and the latter can also push the value to a global
 * parameter. After release the string fields are null, so the value must not be changed after that
 * call.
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
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.barcode.QrCodeDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.barcode.QrCodeRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class QrCode extends AbstractViewControl implements IDataField, IParameterField, ITransformField, IScriptField {

    /**
     * Only stored and exposed through its getter and setter here; it is read from
     * "value-hide-on-editing" and defaults to false.
     */
    private boolean valueHideOnEditing = false;
    private String transformField = "";
    private String parameterField = "";
    private String dataField = "";
    private String scriptField = "";
    private boolean globalParameterValueSync = false;
    private String value = "";
    /**
     * Defaults to true, unlike the other two flags, and an absent "is-save-data" attribute also
     * resolves to "True".
     */
    private boolean isSaveData = true;

    public QrCode(FormatControl formatControl, AbstractSectionContainControl sectionContainControl, AbstractControl parentControl) {
        super(formatControl, sectionContainControl, parentControl);

        // Field initializers run only after super(...) returns, so the attributes are read here,
        // where the defaults declared above can no longer overwrite what is assigned.
        initializeAttributes();
        initializeRenderer();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public String getDataField() {
        return dataField;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    @Override
    public boolean getIsSaveData() {
        return isSaveData;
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
    public String getValue() {
        return value;
    }

    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Each attribute comes from the name-to-text table built by the superclass and is
        // converted with a textual default, so a missing key leaves empty strings and the flag
        // defaults shown.
        HashMap<String, String> attributeNameValueTable = super.initializeAttributes();

        TypeConverter typeConverter = getTypeConverter();

        valueHideOnEditing = typeConverter.convertStringToBoolean(attributeNameValueTable.get("value-hide-on-editing"), "False");
        value = typeConverter.convertStringToStringCheckValidation(attributeNameValueTable.get("value"), "");
        globalParameterValueSync = typeConverter.convertStringToBoolean(attributeNameValueTable.get("global-parameter-value-sync"), "False");
        transformField = typeConverter.convertStringToStringCheckValidation(attributeNameValueTable.get("transform-field"), "");
        parameterField = typeConverter.convertStringToStringCheckValidation(attributeNameValueTable.get("parameter-field"), "");
        dataField = typeConverter.convertStringToStringCheckValidation(attributeNameValueTable.get("data-field"), "");
        scriptField = typeConverter.convertStringToStringCheckValidation(attributeNameValueTable.get("script-field"), "");
        isSaveData = typeConverter.convertStringToBoolean(attributeNameValueTable.get("is-save-data"), "True");

        // The table is returned so an overriding subclass can read further keys from the same map.
        return attributeNameValueTable;
    }

    @Override
    protected void initializeControlDataWriter() {
        // The constructor here calls only initializeAttributes and initializeRenderer, so this
        // writer is built only when the hook is called from elsewhere.
        controlDataWriter = new QrCodeDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new QrCodeRenderer(this);
    }

    @Override
    public void release() {
        super.release();

        // These fields become null after the superclass releases its state, so both setValue
        // variants would throw on this.value.equals if called after release.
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

    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        this.globalParameterValueSync = globalParameterValueSync;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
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
    public void setValue(String value) {
        this.value = value;
    }

    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this.valueHideOnEditing = valueHideOnEditing;
    }

    @Override
    public void setValueInRepeatSection(String value) {
        // User entry protection is always switched on here. The image is rebuilt only on a real
        // change: setting "ABC" when the value is already "ABC" skips refreshImageData.
        setIsProtectingUserEntryValue(true);
        if (!this.value.equals(value)) {
            this.value = value;
            renderer.refreshImageData();
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {
        renderer.draw(canvas, drawingType, rect);
    }

    @Override
    public void setValue(String value, boolean withRefreshControlView, boolean withRefreshSectionView) {
        // The protection flag follows withRefreshSectionView, so a control-only refresh leaves
        // user entry unprotected.
        setIsProtectingUserEntryValue(withRefreshSectionView);
        if (!this.value.equals(value)) {
            this.value = value;
            renderer.refreshImageData();
        }

        // The parameter named by parameterField receives the current value only when a section
        // refresh is requested and sync is on, even if the value did not change.
        if (withRefreshSectionView) {
            if (globalParameterValueSync) {
                synchronizeGlobalParameterValue(parameterField, this.value);
            }
        }
    }
}
