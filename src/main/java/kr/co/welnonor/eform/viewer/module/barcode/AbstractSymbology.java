/*
 * Base class for the barcode renderers, with the shared sizing, error state and bar-drawing
 * helpers. getInstance picks a subclass from the barcode type. The CodaBar and Code11 constructors
 * call initialize, which runs encode2 to turn the value into a pattern string, or set errorCode
 * and errorMessage, and then sizes one module from the rotated width. A later call to
 * initializeBarCodePath turns that pattern into rectangles on the shared barCodePath through the
 * addBarAt helpers. Each helper chooses the edge the bars grow from by rotation and keeps a strip
 * of textHeight free. release frees the data, the path and every text entry.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * <pre>
 * <b>파일명 : AbstractSymbology</b>
 * <b>프로그램 설명 :</b> AbstractSymbology 클래스.
 * </pre>
 */
public abstract class AbstractSymbology implements IRelease {
    /**
     * AbstractSymbology Constructor.
     *
     * @param barCodeData
     *            BarCodeData 객체
     */
    public AbstractSymbology(BarCodeData barCodeData) {
        // barCodeData must be non-null and carry a Context, because the error-message lookup below
        // reads it straight away.
        this.barCodeData = barCodeData;
        barCodePath = new ClipPath();
        textInformationList = new ArrayList<>();
        // Runs inside the super constructor, before any subclass constructor body, so both
        // messages are loaded before a subclass calls initialize and encode2 can copy them.
        initializeDefaultErrorMessage();
    }

    /**
     * AbstractSymbology 객체 생성.
     *
     * @param barCodeData
     *            BarCodeData객체
     * @return AbstractSymbology 객체 반환.
     */
    public static AbstractSymbology getInstance(BarCodeData barCodeData) {
        // Any barcode type not listed here leaves the result null, so callers must check it. A
        // null type throws NullPointerException at the enum switch.
        AbstractSymbology abstractSymbology = null;
        switch (barCodeData.getBarcodeType()) {
        case Code39:
            abstractSymbology = new SymbologyCode39(barCodeData);
            break;
        case Code39A:
            abstractSymbology = new SymbologyCode39A(barCodeData);
            break;
        case Code128:
            abstractSymbology = new SymbologyCode128(barCodeData);
            break;
        case Code128A:
            abstractSymbology = new SymbologyCode128A(barCodeData);
            break;
        case Code128B:
            abstractSymbology = new SymbologyCode128B(barCodeData);
            break;
        case Code128C:
            abstractSymbology = new SymbologyCode128C(barCodeData);
            break;
        case Code93:
            abstractSymbology = new SymbologyCode93(barCodeData);
            break;
        case Code93A:
            abstractSymbology = new SymbologyCode93A(barCodeData);
            break;
        case Code11:
            abstractSymbology = new SymbologyCode11(barCodeData);
            break;
        case KoreanPostalCode:
            abstractSymbology = new SymbologyKoreanPostalCode(barCodeData);
            break;
        case Codabar:
            abstractSymbology = new SymbologyCodaBar(barCodeData);
            break;
        case EAN13:
            abstractSymbology = new SymbologyEAN13(barCodeData);
            break;
        case EAN8:
            abstractSymbology = new SymbologyEAN8(barCodeData);
            break;
        }
        return abstractSymbology;
    }

    /**
     * 에러메세지 설정.
     *
     */
    private void initializeDefaultErrorMessage() {
        // Both strings come from the viewer's resources. encode2 copies one of them into
        // errorMessage, depending on which input check fails.
        Context context = barCodeData.getContext();
        emptyDataMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0088);
        invalidDataMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0089);
    }

    /**
     * 문자열을 Pattern화 한다.
     */
    protected abstract void encode2();

    /**
     * 높이 계산.
     *
     * @return float
     */
    protected final float getRotatedHeight() {
        // Gives the box side that lies across the bars. For Rotation_90 and Rotation_270 the box's
        // width and height swap roles. Any other rotation value leaves 0.
        Size size = barCodeData.getSize();
        float height = 0;
        switch (barCodeData.getRotation()) {
        case Rotation_0:
        case Rotation_180:
            height = size.getHeight();
            break;
        case Rotation_90:
        case Rotation_270:
            height = size.getWidth();
            break;
        }
        return height;
    }

    /**
     * 패턴길이 반환.
     */
    protected float getPatternLength() {
        // Counts one module per pattern character. SymbologyCodaBar overrides this so that wide
        // elements count as several modules.
        return pattern.length();
    }

    /**
     * 너비 계산.
     *
     * @return float
     */
    protected final float getRotatedWidth() {
        Size size = barCodeData.getSize();
        float width = 0;
        switch (barCodeData.getRotation()) {
        case Rotation_0:
        case Rotation_180:
            width = size.getWidth();
            break;
        case Rotation_90:
        case Rotation_270:
            width = size.getHeight();
            break;
        }
        return width;
    }

    /**
     * 모듈의 너비 계산.
     */
    protected void calculateModuleWidth() {
        // Divides the run length by the module count and never lets the result fall below 1. For
        // example, a width of 200 over 100 modules gives 2. Over 400 modules it gives 0.5, which
        // is raised to 1, so the bars then run past the box. An empty pattern divides by zero and
        // gives Infinity.
        float moduleWidth = getPatternLength();
        float moduleWidth2 = getRotatedWidth() / moduleWidth;
        this.moduleWidth = moduleWidth2 < 1 ? 1 : moduleWidth2;
    }

    /**
     * Subclasses fill barCodePath here from pattern and moduleWidth. It must be called after
     * construction, once initialize has run.
     */
    public abstract void initializeBarCodePath();

    /**
     * barCodePath 반환.
     *
     * @return ClipPath 객체
     */
    public ClipPath getBarCodePath() {
        return barCodePath;
    }

    /**
     * 에러코드 반환.
     *
     * @return int 에러코드
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * TextInformation 배열 반환.
     *
     * @return TextInformation 배열
     */
    public ArrayList<TextInformation> getTextInformationList() {
        return textInformationList;
    }

    /**
     * 모듈의 수를 조회하기 위해서 문자열을 Pattern화 시켜 놓고 Pattern 문자열의 수를 Count 한다.
     * 존재하지 않는 문자가 있는 경우 errorCode를 만든다.
     */
    protected void initialize() {
        // The order matters: encode2 must set pattern before calculateModuleWidth counts it.
        encode2();
        calculateModuleWidth();
    }

    @Override
    public void release() {
        // This also releases the size, location and font held by barCodeData. After this call
        // every field is null and the object can't be drawn again.
        barCodeData.release();
        barCodeData = null;
        errorMessage = null;
        barCodePath = null;
        pattern = null;

        for (TextInformation textInformation : textInformationList) {
            textInformation.release();
        }
        textInformationList = null;
    }

    /**
     * Used for Rotation_180: x is the bar's right edge and the bar extends moduleHeight to the
     * left. Its top is pushed down by textHeight, so the text strip lies along the top edge.
     */
    protected final void addBarAtRight(float x, float moduleHeight) {
        RectF rectF = new RectF();
        rectF.left = x - moduleHeight;
        rectF.top = barCodeData.getLocation().getY() + textHeight;
        rectF.right = x;
        rectF.bottom = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight();
        barCodePath.addRect(rectF, Path.Direction.CW);
    }

    /**
     * Used for Rotation_90: x is a y coordinate on the bar's lower edge and the bar rises by
     * moduleHeight. Its right end stops textHeight short of the box's right side.
     */
    protected final void addBarAtBottom(float x, float moduleHeight) {
        RectF rectF = new RectF();
        rectF.left = barCodeData.getLocation().getX();
        rectF.top = x - moduleHeight;
        rectF.right = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth() - textHeight;
        rectF.bottom = x;
        barCodePath.addRect(rectF, Path.Direction.CW);
    }

    /**
     * Used for Rotation_0: x is the bar's left edge. The bar runs from the box top to textHeight
     * above the bottom, leaving the bottom strip for text.
     */
    protected final void addBarAtLeft(float x, float moduleHeight) {
        RectF rectF = new RectF();
        rectF.left = x;
        rectF.top = barCodeData.getLocation().getY();
        rectF.right = x + moduleHeight;
        rectF.bottom = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight() - textHeight;
        barCodePath.addRect(rectF, Path.Direction.CW);
    }

    /**
     * Used for Rotation_270: x is the bar's top y. The bar starts textHeight in from the box's
     * left side.
     */
    protected final void addBarAtTop(float x, float moduleHeight) {
        RectF rectF = new RectF();
        rectF.left = barCodeData.getLocation().getX() + textHeight;
        rectF.top = x;
        rectF.right = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth();
        rectF.bottom = x + moduleHeight;
        barCodePath.addRect(rectF, Path.Direction.CW);
    }

    /**
     * Unlike addBarAtLeft, the bar's length is the given moduleWidth measured from the box top,
     * and no text strip is reserved.
     */
    protected final void addBarAtLeftWithHeight(float x, float moduleHeight, float moduleWidth) {
        RectF rectF = new RectF();
        rectF.left = x;
        rectF.top = barCodeData.getLocation().getY();
        rectF.right = x + moduleHeight;
        rectF.bottom = barCodeData.getLocation().getY() + moduleWidth;
        barCodePath.addRect(rectF, Path.Direction.CW);
    }

    protected BarCodeData barCodeData = null;
    /**
     * 0 means the value encoded. The subclasses shown use 1 for an empty value and 2 for an
     * invalid one.
     */
    protected int errorCode = 0;
    protected String errorMessage = "";
    protected ClipPath barCodePath = null;
    protected String pattern = "";
    protected float moduleWidth = 0;
    /**
     * Stays 0 unless a subclass sets it, in which case the bars fill the whole box side.
     */
    protected float textHeight = 0;
    protected ArrayList<TextInformation> textInformationList = null;
    protected String emptyDataMessage = "";
    protected String invalidDataMessage = "";
}
