/*
 * Implements a single-line text input: it reads numeric, formatting, spin-button and input-guide
 * settings from its attributes, creates an InlineTextEditRenderer, and sets up the shared
 * clipEditText widget as a one-line field whose keyboard depends on numbersOnly. formatValue turns
 * the raw value into formattedValue through OutputFormatter when both a format and a formatting
 * type are set. Pressing Done runs validation, then either shows a warning or ends editing through
 * the input-order manager or onLostFocus. The constructor order matters because
 * initializeClipEditText takes its typeface from the renderer.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.textedit;

import android.graphics.RectF;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IValueFormatting;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.textedit.InlineTextEditDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.textedit.InlineTextEditRenderer;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.OutputFormatter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

public class InlineTextEdit extends AbstractTextEdit implements IValueFormatting {
    private boolean numbersOnly = false;
    private String format = "";
    private FormattingType formattingType = FormattingType.None;
    private String culture = "ko-KR";
    private boolean valueAsDisplay = false;

    private int spinButtonIncrement = 1;
    private boolean spinButtonVisible = false;
    private boolean useInputGuide = false;
    private String inputGuideText = "";
    private Color inputGuideColor = null;

    /**
     * Stays empty until formatValue runs; after that it holds either the raw value or the
     * OutputFormatter result.
     */
    private String formattedValue = "";

    public InlineTextEdit(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);
        // initializeRenderer must come before initializeClipEditText, which casts renderer to
        // InlineTextEditRenderer to get the typeface; the Inline input limit is set before the
        // widget is configured.
        initializeAttributes();
        initializeRenderer();
        initializeTextInputLimitArea(TextInputAreaLimit.Inline);
        initializeClipEditText();
    }

    private void initializeKeyBoardType() {
        if (numbersOnly) {
            // These three flags give a numeric keyboard that also accepts a sign and a decimal
            // point; without numbersOnly, any text may be typed.
            clipEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        } else {
            clipEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF viewPort) {
        renderer.draw(canvas, drawingType, viewPort);
    }

    public void formatValue() {
        // The raw value is the result unless both a non-empty format and a type other than None
        // are set; for example, type Custom with an empty format still leaves formattedValue equal
        // to value.
        formattedValue = value;

        if (!format.isEmpty() && formattingType != FormattingType.None) {

            // The culture used here comes from the culture attribute, with ko-KR as the default
            // text in initializeAttributes.
            formattedValue = OutputFormatter.format(value,formattingType,format,culture,eFormViewer.getContext());
        }
    }

    @Override
    public String getCulture() {
        return culture;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public String getFormattedValue() {
        return formattedValue;
    }

    @Override
    public FormattingType getFormattingType() {
        return formattingType;
    }

    public Color getInputGuideColor() {
        return inputGuideColor;
    }

    public String getInputGuideText() {
        return inputGuideText;
    }

    public boolean getNumbersOnly() {
        return numbersOnly;
    }
    public int getSpinButtonIncrement() {
        return spinButtonIncrement;
    }

    public boolean getSpinButtonVisible() {
        return spinButtonVisible;
    }

    public boolean getUseInputGuide() {
        return useInputGuide;
    }

    @Override
    public boolean getValueAsDisplay() {
        return valueAsDisplay;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributeHashMap = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();

        numbersOnly = typeConverter.convertStringToBoolean(attributeHashMap.get("numbers-only"), "False");
        format = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("format"), "");
        formattingType = typeConverter.convertStringToFormattingType(attributeHashMap.get("formatting-type"), "None");
        culture = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("culture"), "ko-KR");
        valueAsDisplay = typeConverter.convertStringToBoolean(attributeHashMap.get("value-as-display"), "False");

        // spinButtonIncrement has 1 as its default text and is only stored and exposed by this
        // class.
        spinButtonIncrement = typeConverter.convertStringToInteger(attributeHashMap.get("spin-button-increment"), "1");
        spinButtonVisible = typeConverter.convertStringToBoolean(attributeHashMap.get("spin-button-visible"), "False");
        useInputGuide = typeConverter.convertStringToBoolean(attributeHashMap.get("use-input-guide"), "False");
        inputGuideText = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("input-guide-text"), "");
        inputGuideColor = typeConverter.convertStringToColor(attributeHashMap.get("input-guide-color"), "{a=190,r=194,g=194,b=194}");

        return attributeHashMap;
    }

    @Override
    protected void initializeClipEditText() {
        super.initializeClipEditText();

        InlineTextEditRenderer textEditRendering = (InlineTextEditRenderer) renderer;
        TextInformation textInformation = textEditRendering.getTextInformation();

        clipEditText.setTypeface(textInformation.getTypeface());

        // Text starts at the left and is centred vertically; MultilineTextEdit anchors it to the
        // top instead.
        clipEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        clipEditText.setSingleLine(true);

        // The keyboard type is applied after setSingleLine, so the input type chosen from
        // numbersOnly is the last one set on the widget.
        initializeKeyBoardType();

        clipEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; every other editor action falls through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!checkValidation()) {
                        showValidationWarningMessage();

                        // Returning true consumes Done, so Android's default handling for it is
                        // skipped while the input fails validation.
                        return true;
                    }

                    // With a non-zero inputControlOrder, ending the edit is left to the order
                    // manager's clearActivation; with zero, this control calls onLostFocus itself.
                    if (inputControlOrder != 0) {
                        eFormViewer.getInputControlOrderViewManager().clearActivation(true);
                    } else {
                        onLostFocus();
                    }
                }

                // After a valid Done, returning false still lets the default Done handling run.
                return false;
            }
        });
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new InlineTextEditDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new InlineTextEditRenderer(this);
    }

    public void refreshKeyBoardType() {
        // Call this after setNumbersOnly, since that setter only stores the flag and the widget
        // keeps its old input type until this runs.
        initializeKeyBoardType();
    }

    @Override
    public void release() {
        super.release();
        format = null;
        formattingType = null;
        culture = null;
        formattedValue = null;
        inputGuideColor = null;
        inputGuideText = null;
    }

    @Override
    public void setCulture(String culture) {
        this.culture = culture;
    }

    @Override
    public void setFormat(String format) {
        // Setting a format also switches formattingType to Custom, so a later setFormattingType
        // call overrides it, while the reverse order leaves Custom.
        this.format = format;
        this.formattingType = FormattingType.Custom;
    }

    @Override
    public void setFormattingType(FormattingType formattingType) {
        this.formattingType = formattingType;
    }

    public void setInputGuideColor(Color inputGuideColor) {
        this.inputGuideColor = inputGuideColor;
    }

    public void setInputGuideText(String inputGuideText) {
        this.inputGuideText = inputGuideText;
    }

    public void setNumbersOnly(boolean numbersOnly) {
        this.numbersOnly = numbersOnly;
    }

    public void setSpinButtonIncrement(int spinButtonIncrement) {
        this.spinButtonIncrement = spinButtonIncrement;
    }

    public void setSpinButtonVisible(boolean spinButtonVisible) {
        this.spinButtonVisible = spinButtonVisible;
    }

    public void setUseInputGuide(boolean useInputGuide) {
        this.useInputGuide = useInputGuide;
    }

    @Override
    public void setValueAsDisplay(boolean valueAsDisplay) {
        this.valueAsDisplay = valueAsDisplay;
    }
}
