package kr.co.welnonor.eform.viewer.document.complete.control.label;

import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.label.TextContentsDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.label.TextContentsRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;

/**
 * 줄 간격과 줄바꿈 설정을 가진 레이블 컨트롤 <code>TextContents</code>을 구현하는 클래스.
 */
public class TextContents extends AbstractLabel {

    /**
     * Placeholders. initializeAttributes() overwrites all three from the attribute map when the
     * constructor runs.
     */
    private boolean wordBreak = false; // 단어 단위로 줄바꿈 설정 여부를 설정하는 속성

    // line height (줄 간격)
    private DeciMillimeter linesSpace = null; // 설정된 줄간의 간격을 구하는 속성

    private WordBreakType wordBreakType = WordBreakType.None; // 줄 바꿈 단위를 설정하는 속성

    //
    // constructor
    //

    public TextContents(FormatControl formatControl, AbstractSectionContainControl parent,
            AbstractControl parentControl) {
        super(formatControl, parent, parentControl);

        // Called here rather than in the base constructor so these fields are not reset by their
        // initializers afterwards. The renderer is created last, after the attributes are parsed.
        initializeAttributes();
        initializeRenderer();
    }

    // override methods

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    /** 설정된 줄간의 간격을 구하는 속성 */
    public DeciMillimeter getLinesSpace() {
        return linesSpace;
    }

    /** 단어 단위로 줄바꿈 설정 여부를 설정하는 속성 */
    public boolean getWordBreak() {
        return wordBreak;
    }

    /** 줄 바꿈 단위를 설정하는 속성 */
    public WordBreakType getWordBreakType() {
        return wordBreakType;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributeMap = super.initializeAttributes();
        TypeConverter converter = getTypeConverter();

        wordBreak = converter.convertStringToBoolean(attributeMap.get("word-break"), "False");
        // A missing line spacing falls back to "10" in DeciMillimeter units, not 0 as for letter
        // spacing.
        linesSpace = converter.convertStringToDeciMillimeter(attributeMap.get("lines-space"), "10");
        wordBreakType = converter.convertStringToWordBreakType(attributeMap.get("word-break-type"), "None");

        return attributeMap;
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new TextContentsDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new TextContentsRenderer(this);
    }


    @Override
    public void release() {
        super.release();

        // setLinesSpace can store null, so the value is released only when present.
        // super.release() has already run by this point.
        if (linesSpace != null) {
            linesSpace.release();
            linesSpace = null;
        }
    }

    /** 줄간 간격을 설정한다. */
    public void setLinesSpace(DeciMillimeter linesSpace) {
        // Stores the reference without copying it. release() later releases that same object.
        this.linesSpace = linesSpace;
    }

    /**
     * @param value 단어 단위로 줄바꿈을 설정할 때 지정한다.
     *        <p>
     *        <code>Default Value:</code> <code>False</code>
     */
    public void setWordBreak(boolean value) {
        wordBreak = value;
    }

    /**
     * @param value 줄 바꿈 단위를 설정하는 속성을 지정
     *        <p>
     *        <code>Default Value:</code> <code>None</code>
     */
    public void setWordBreakType(WordBreakType value) {
        wordBreakType = value;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF boundOnCanvas) {
        renderer.draw(canvas, drawingType, boundOnCanvas);
    }
}
