package kr.co.welnonor.eform.viewer.document.complete.control.label;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IValueFormatting;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.label.InlineLabelDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.label.InlineLabelRenderer;
import kr.co.welnonor.eform.viewer.util.OutputFormatter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

/**
 * <code>InlineLabel</code>
 * 값 형식 적용을 지원하는 인라인 레이블 컨트롤을 구현하는 클래스
 */
public class InlineLabel extends AbstractLabel implements IValueFormatting {

    /**
     * These initializers run after the super constructor. Values parsed there would be lost, which
     * is why attribute parsing happens in this constructor.
     */
    private String format = ""; // 값의 표시 형식을 설정하는 속성

    private FormattingType formattingType = FormattingType.None; // 값의 형식 유형을 설정하는 속성

    private String culture = "ko-KR"; // 문화권을 설정하는 속성

    private boolean valueAsDisplay = false; // 사용자에게 출력된 값 그대로 표시할지 등록된 값으로 등록할지 여부를 결정하는 설정속성

    private String formattedValue = ""; // 값 형식 적용이 적용된 결과를 반환하는 속성

    public InlineLabel(FormatControl formatControl, AbstractSectionContainControl parentSection,
            AbstractControl parent) {
        super(formatControl, parentSection, parent);

        // Attributes are parsed before the renderer is built, so the renderer is created over a
        // control whose properties already hold their final values.
        initializeAttributes();
        initializeRenderer();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    /**
     * 값 형식을 적용하여 formattedValue에 format된 값을 저장하는 함수
     */
    public void formatValue() {
        // The raw value is used unless a format string is present and the type is not None. For
        // example, with format "" and type Custom, formattedValue equals value. This must be
        // called again after a value change, because setValue does not update formattedValue.
        formattedValue = value;
        if (!format.isEmpty() && formattingType != FormattingType.None) {
            formattedValue = OutputFormatter.format(value, formattingType, format, culture,
                    eFormViewer.getContext());
        }
    }

    /** 값에 적용될 문화권을 설정 속성 value */
    @Override
    public String getCulture() {
        return culture;
    }

    /** 값의 표시 형식을 설정하는 속성 value */
    @Override
    public String getFormat() {
        return format;
    }

    /** 값 형식 적용이 적용된 결과를 반환하는 속성 value */
    @Override
    public String getFormattedValue() {
        return formattedValue;
    }

    /** 값의 형식 유형을 설정하는 속성 */
    @Override
    public FormattingType getFormattingType() {
        return formattingType;
    }

    /** 사용자에게 출력된 값 그대로 표시할지 등록된 값으로 등록할지 여부를 결정하는 설정속성 value */
    @Override
    public boolean getValueAsDisplay() {
        return valueAsDisplay;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributeMap = super.initializeAttributes();
        TypeConverter converter = getTypeConverter();

        format = converter.convertStringToStringCheckValidation(attributeMap.get("format"), "");
        formattingType = converter.convertStringToFormattingType(
                attributeMap.get("formatting-type"), "None");
        // A missing culture falls back to "ko-KR", the same as the field's initial value.
        culture = converter.convertStringToStringCheckValidation(attributeMap.get("culture"),
                "ko-KR");
        valueAsDisplay = converter.convertStringToBoolean(attributeMap.get("value-as-display"),
                "False");

        return attributeMap;
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new InlineLabelDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        this.renderer = new InlineLabelRenderer(this);
    }

    /**
     * Parent state is released first. valueAsDisplay is a primitive and is left as is.
     */
    @Override
    public void release() {
        super.release();

        format = null;
        formattingType = null;
        culture = null;
        formattedValue = null;
    }

    @Override
    public void setCulture(String culture) {
        this.culture = culture;
    }

    @Override
    public void setFormat(String format) {
        // Setting a format also switches the type to Custom. Calling setFormattingType afterwards
        // overrides that, so the call order decides the final type.
        this.format = format;
        this.formattingType = FormattingType.Custom;
    }

    @Override
    public void setFormattingType(FormattingType formattingType) {
        this.formattingType = formattingType;
    }

    /**
     * <code>true:</code> Label의 값에 별도의 형식 적용없이 지정된 그대로 표시
     * <code>false:</code> Label의 값에 표시를 위한 형식 적용
     */
    @Override
    public void setValueAsDisplay(boolean valueAsDisplay) {
        this.valueAsDisplay = valueAsDisplay;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF boundOnCanvas) {
        renderer.draw(canvas, drawingType, boundOnCanvas);
    };
}
