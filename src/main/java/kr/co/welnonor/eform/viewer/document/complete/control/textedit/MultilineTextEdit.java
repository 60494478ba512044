/*
 * Implements a multi-line text input: it adds line spacing and word-break settings to the shared
 * text edit behaviour, creates a MultilineTextEditRenderer, and sets up clipEditText as a
 * top-anchored field that is not limited to one line. As in the inline variant, the renderer is
 * created before initializeClipEditText because that method takes the typeface from it.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.textedit;

import android.graphics.RectF;
import android.view.Gravity;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.textedit.MultilineTextEditDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.textedit.MultilineTextEditRenderer;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

public class MultilineTextEdit extends AbstractTextEdit {
    /**
     * Read from lines-space with the default text 10 and owned by this control, since release
     * calls its release method.
     */
    private DeciMillimeter linesSpace = null;
    /**
     * Both word-break settings are only read and exposed here; this class does not apply them to
     * the edit widget.
     */
    private boolean wordBreak = false;
    private WordBreakType wordBreakType = WordBreakType.None;

    public MultilineTextEdit(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);
        initializeAttributes();
        initializeRenderer();
        // The input area is limited as MultiLine before the widget is set up, just as
        // InlineTextEdit uses Inline.
        initializeTextInputLimitArea(TextInputAreaLimit.MultiLine);
        initializeClipEditText();
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF viewPort) {
        renderer.draw(canvas, drawingType, viewPort);
    }

    public DeciMillimeter getLinesSpace() {
        return linesSpace;
    }

    public boolean getWordBreak() {
        return wordBreak;
    }

    public WordBreakType getWordBreakType() {
        return wordBreakType;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributeHashMap = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();

        linesSpace = typeConverter.convertStringToDeciMillimeter(attributeHashMap.get("lines-space"), "10");
        wordBreak = typeConverter.convertStringToBoolean(attributeHashMap.get("word-break"), "False");
        wordBreakType = typeConverter.convertStringToWordBreakType(attributeHashMap.get("word-break-type"), "None");

        return attributeHashMap;
    }

    @Override
    protected void initializeClipEditText() {
        super.initializeClipEditText();

        // The cast assumes initializeRenderer has already run; a renderer of any other class would
        // make it throw ClassCastException.
        MultilineTextEditRenderer textEditRendering = (MultilineTextEditRenderer) renderer;
        TextInformation textInformation = textEditRendering.getTextInformation();

        clipEditText.setTypeface(textInformation.getTypeface());

        // Text starts at the top left, and setSingleLine(false) lets the field hold several lines,
        // unlike the inline field.
        clipEditText.setGravity(Gravity.START | Gravity.TOP);
        clipEditText.setSingleLine(false);
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new MultilineTextEditDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new MultilineTextEditRenderer(this);
    }

    @Override
    public void release() {
        // The shared state is released first, then the line spacing, which is set to null so a
        // second release skips it.
        super.release();

        if(linesSpace != null) {
            linesSpace.release();
            linesSpace = null;
        }
    }

    public void setLinesSpace(DeciMillimeter linesSpace) {
        // The previous DeciMillimeter is replaced without being released.
        this.linesSpace = linesSpace;
    }

    public void setWordBreak(boolean wordBreak) {
        this.wordBreak = wordBreak;
    }

    public void setWordBreakType(WordBreakType wordBreakType) {
        this.wordBreakType = wordBreakType;
    }
}
