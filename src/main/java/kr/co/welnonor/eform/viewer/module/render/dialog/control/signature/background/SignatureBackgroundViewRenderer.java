/*
 * Draws the static layer under the signature pad: a fill, optional guide text, a border and an
 * optional dotted grid that splits the pad into text cells. The constructor reads everything from
 * the SignatureInput once: it builds the paints and grid counts first, then the guide text layout,
 * which depends on the border width found in the first step. Each drawing event then wraps the
 * event's canvas and draws in a fixed order, so the border and grid always sit on top of the fill
 * and the text. release drops every reference and releases the text information.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

/**
 * 전자 서명 View Background Rendering 처리
 *
 */
public class SignatureBackgroundViewRenderer implements IRelease {
    private SignatureInput signatureInput = null;
    private Paint backgroundPaint = null;
    private Paint borderPaint = null;
    private Paint textSplitLinePaint = null;
    /**
     * Default fill for the enabled state; initializePaint replaces it with the popup background
     * color of the input.
     */
    private Color backgroundColorEnable = new Color(255, 255, 255, 255);
    /**
     * Fill used when the event reports signing as disabled; unlike the enabled color, no setting
     * replaces it.
     */
    private Color backgroundColorDisable = new Color(255, 230, 230, 230);
    private Color textSplitLineColor = new Color(100, 255, 0, 0);
    /**
     * Border stroke width as read from the input's popup border width; it is also added to each
     * guide text margin so the text clears the border.
     */
    private float borderWidth = 0f;
    /**
     * Half the border width, rounded, used as the inset of the fill, border and grid; for a width
     * of 3, Math.round(1.5f) gives 2.
     */
    private int borderMargin = 0;
    /**
     * True when either split count is positive; with a count of 1 only the outer dotted rectangle
     * is drawn, since the inner lines need a count above 1.
     */
    private boolean textSplitMode = false;
    private int rowCount = 0;
    private int columnCount = 0;
    /**
     * Scale applied to margins and font size only when the input's existing text settings are
     * reused for the guide text.
     */
    private float minScale = 0f;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private TextInformation guideTextInformation = null;
    /**
     * Clip for the guide text, covering the whole view from the origin, so text may run into the
     * border area before the border is drawn over it.
     */
    private RectF guideTextClipRect = null;

    /**
     * Background View Renderer 생성자 메소드
     *
     * @param signatureInput 전자 서명(SignatureInput)
     * @param viewWidth 전자 서명 view width
     * @param viewHeight 전자 서명 view height
     * @param minScale 화면 배율
     */
    public SignatureBackgroundViewRenderer(SignatureInput signatureInput, int viewWidth, int viewHeight, float minScale) {
        this.signatureInput = signatureInput;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.minScale = minScale;
        // initializePaint must run first because it sets borderWidth, which
        // initializeGuideTextInformation adds to every text margin; in the other order the margins
        // would not include the border.
        initializePaint();
        initializeGuideTextInformation();
    }


    /**
     * 전자 서명 background 영역 draw 호출 메소드
     *
     * @param signatureEnable 전자서명 입력 가능 상태(사용 가능/사용 불가능)
     * @param canvas Canvas 클래스
     * @param viewWidth 전자 서명 view width
     * @param viewHeight 전자 서명 view height
     */
    private void drawBackground(boolean signatureEnable, AbstractCanvas canvas, int viewWidth, int viewHeight) {
        // The fill color is set on the shared paint on every call, so the same Paint serves both
        // states without extra objects.
        if (signatureEnable) {
            this.backgroundPaint.setColor(this.backgroundColorEnable.getColor());
        } else {
            this.backgroundPaint.setColor(this.backgroundColorDisable.getColor());
        }

        // The right and bottom edges come in already reduced by borderMargin from the caller, so
        // the fill is inset by the same amount on all four sides.
        canvas.drawRect(this.borderMargin, this.borderMargin, viewWidth, viewHeight, this.backgroundPaint);
    }

    /**
     * 전자 서명 background border draw 호출 메소드
     *
     * @param canvas Canvas 클래스
     * @param viewWidth 전자 서명 view width
     * @param viewHeight 전자 서명 view height
     */
    private void drawBorder(AbstractCanvas canvas, int viewWidth, int viewHeight) {
        // Uses the same rectangle as the fill, so the stroke, centered on this edge, covers the
        // fill's outer rim.
        canvas.drawRect(this.borderMargin, this.borderMargin, viewWidth, viewHeight, this.borderPaint);
    }

    /**
     * 전자 서명 background 영역 행 분할선 draw 호출 메소드
     *
     * @param canvas Canvas 클래스
     */
    private void drawRowSplit(AbstractCanvas canvas) {
        if (this.rowCount > 1) {
            // Lines are drawn from the last boundary back to the first; the order does not change
            // the result. rowCount 3 with viewHeight 300 gives lines at y = 200 and y = 100.
            for (int i = this.rowCount - 1; i > 0; i--) {
                Path pathLine = new Path();
                float p = (float) ((double) this.viewHeight / (double) this.rowCount * (double) i);
                pathLine.moveTo(this.borderMargin, p);
                pathLine.lineTo(this.viewWidth - this.borderMargin, p);

                canvas.drawPath(pathLine, this.textSplitLinePaint);
            }
        }
    }

    /**
     * 전자 서명 background 영역 열 분할선 draw 호출 메소드
     *
     * @param canvas Canvas 클래스
     */
    private void drawColumnSplit(AbstractCanvas canvas) {
        if (this.columnCount > 1) {
            for (int i = this.columnCount - 1; i > 0; i--) {
                Path pathLine = new Path();
                // Column boundaries divide the full view width, not the inset width; columnCount 4
                // with viewWidth 400 gives x = 300, 200 and 100.
                float p = (float) ((double) this.viewWidth / (double) this.columnCount * (double) i);
                pathLine.moveTo(p, this.borderMargin);
                pathLine.lineTo(p, this.viewHeight - this.borderMargin);

                canvas.drawPath(pathLine, this.textSplitLinePaint);
            }
        }
    }

    /**
     * 전자 서명 background 영역 split line draw 호출 메소드
     *
     * @param signatureEnable 전자서명 입력 가능 상태(사용 가능/사용 불가능)
     * @param canvas Canvas 클래스
     * @param viewMargin 전자 서명 view margin
     * @param viewWidth 전자 서명 view width
     * @param viewHeight 전자 서명 view height
     */
    private void drawTextSplitLine(boolean signatureEnable, AbstractCanvas canvas, int viewMargin, int viewWidth, int viewHeight) {
        // The grid is shown only while signing is enabled, so a disabled pad shows just its fill,
        // text and border.
        if (this.textSplitMode && signatureEnable) {
            // The outer dotted rectangle is inset further than the border, by the margin the
            // caller adds of one point on top of borderMargin, so it does not overlap the border
            // stroke.
            canvas.drawRect(viewMargin, viewMargin, viewWidth, viewHeight, this.textSplitLinePaint);
            drawRowSplit(canvas);
            drawColumnSplit(canvas);
        }
    }

    /**
     * 도움말 정보 초기화 메소드
     */
    private void initializeGuideTextInformation() {
        UnitConverter unitConverter = this.signatureInput.getUnitConverter();

        Margin margin = new Margin();
        Size size = new Size();
        Location location = new Location();
        Font font = null;
        HorizontalAlign horizontalAlign = null;
        VerticalAlign verticalAlign = null;
        Color textForeColor = null;
        // Picks the text source: the input's own margin, font, alignment and color, scaled by
        // minScale, or the separate popup text settings, used as they are.
        if (this.signatureInput.getUseExistingSettingPopupText()) {
            Margin originalMargin = this.signatureInput.getMargin();
            // Margin arguments are passed in top, left, right, bottom order, and borderWidth is
            // added to each side after scaling.
            margin.setMargin(
                    originalMargin.getTop() * this.minScale + this.borderWidth
                    , originalMargin.getLeft() * this.minScale + this.borderWidth
                    , originalMargin.getRight() * this.minScale + this.borderWidth
                    , originalMargin.getBottom() * this.minScale + this.borderWidth
            );

            // A new Font is built so that only its size is scaled, while the name and style list
            // are copied from the input's font.
            font = new Font(this.signatureInput.getFont().getName()
                    , new Point((this.signatureInput.getFont().getSize().getOriginalValue() * this.minScale)
                        , unitConverter)
            );
            font.setFontStyleList(this.signatureInput.getFont().getFontStyleList());
            horizontalAlign = this.signatureInput.getHorizontalAlign();
            verticalAlign = this.signatureInput.getVerticalAlign();
            textForeColor = this.signatureInput.getForeColor();

            size.setSize(this.viewWidth, this.viewHeight);
        } else {
            // Popup margins are not scaled by minScale here, unlike the other branch.
            Margin signatureMargin = this.signatureInput.getPopupTextMargin();
            margin.setMargin(
                    signatureMargin.getTop() + this.borderWidth
                    , signatureMargin.getLeft() + this.borderWidth
                    , signatureMargin.getRight() + this.borderWidth
                    , signatureMargin.getBottom() + this.borderWidth
            );

            font = this.signatureInput.getPopupTextFont();
            horizontalAlign = this.signatureInput.getPopupTextHorizontalAlign();
            verticalAlign = this.signatureInput.getPopupTextVerticalAlign();
            textForeColor = this.signatureInput.getPopupTextForeColor();
            size.setSize(this.viewWidth, this.viewHeight);
        }

        // The layout covers the whole view, with an empty start location, fixed spacing from new
        // DeciMillimeter values, no auto font size and no word breaking, in multiline mode.
        this.guideTextInformation = new TextInformation(this.signatureInput.getEFormViewer());
        this.guideTextInformation.setMargin(margin);
        this.guideTextInformation.setSize(size);
        this.guideTextInformation.setStartLocation(location);
        this.guideTextInformation.setFont(font);
        this.guideTextInformation.setFontColor(textForeColor);
        this.guideTextInformation.setText(this.signatureInput.getText());
        this.guideTextInformation.setHorizontalAlign(horizontalAlign);
        this.guideTextInformation.setVerticalAlign(verticalAlign);
        this.guideTextInformation.setLettersSpace(new DeciMillimeter());
        this.guideTextInformation.setLinesSpace(new DeciMillimeter());
        this.guideTextInformation.setAutoFont(false);
        this.guideTextInformation.setWordBreak(false);
        this.guideTextInformation.setWordBreakType(WordBreakType.None);
        this.guideTextInformation.setTextType(TextType.Multiline);
        // Must run after all setters so the layout is computed from the values set above.
        this.guideTextInformation.initializeTextInformation();
        this.guideTextClipRect = new RectF(0, 0, this.viewWidth, this.viewHeight);
    }

    /**
     * 전자사명 view에서 사용할 Paint 초기화 메소드
     */
    private void initializePaint() {
        // The input's popup background replaces the default enabled color before the fill paint is
        // built from it.
        this.backgroundColorEnable = this.signatureInput.getPopupBackgroundColor();
        this.backgroundPaint = ShapeCore.getFillPaint(this.backgroundColorEnable);
        // FILL_AND_STROKE with round joins fills the rectangle and also paints its edge with this
        // paint.
        this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.backgroundPaint.setStrokeJoin(Paint.Join.ROUND);

        this.borderWidth = this.signatureInput.getPopupBorderWidth().getValue();
        this.borderPaint = ShapeCore.getLinePaint(this.signatureInput.getPopupBorderColor()
                , this.signatureInput.getPopupBorderDashStyle(), this.borderWidth);
        this.borderPaint.setStrokeJoin(Paint.Join.ROUND);

        // Grid lines are dotted and one point wide, converted to pixels by the input's unit
        // converter.
        this.textSplitLinePaint = ShapeCore.getLinePaint(this.textSplitLineColor
                , LineDashStyle.Dot, new Point(1.0f, this.signatureInput.getUnitConverter()).getValue());

        // Row and column counts are taken as given, and drawRowSplit and drawColumnSplit draw
        // inner lines only for counts above 1.
        this.rowCount = this.signatureInput.getPopupTextSplitRowCount();
        this.columnCount = this.signatureInput.getPopupTextSplitColumnCount();
        this.textSplitMode = (this.rowCount > 0 || this.columnCount > 0);
        this.borderMargin = Math.round(this.signatureInput.getPopupBorderWidth().getValue() / 2f);
    }

    /**
     * 전자사명 StylePopup Background Drawing Event 호출 메소드
     *
     * @param args SignatureBackgroundViewDrawingEventArgs data
     */
    public void backgroundViewDrawingEventReceived(SignatureBackgroundViewDrawingEventArgs args) {
        // A new AbstractCanvas wrapper is created around the event's Android canvas on each call.
        AbstractCanvas superCanvas = AbstractCanvas.createInstance(args.getCanvas()
                , CanvasType.AndroidCanvas, this.signatureInput.getEFormViewer());

        // The fill and border end borderMargin short of the view's right and bottom edges,
        // matching the borderMargin inset at the top and left.
        int newViewWidth = this.viewWidth - this.borderMargin;
        int newViewHeight = this.viewHeight - this.borderMargin;
        // The grid sits one point, converted to pixels, inside the border inset, and the result is
        // rounded to whole pixels.
        int newViewMargin = Math.round(this.borderMargin + new Point(1.0f, this.signatureInput.getUnitConverter()).getValue());
        int newTextSplitViewWidth = this.viewWidth - newViewMargin;
        int newTextSplitViewHeight = this.viewHeight - newViewMargin;

        // This draw order matters: the guide text comes after the fill so it stays visible, and
        // the border and grid come last so the text cannot cover them.
        drawBackground(args.isSignatureEnable(), superCanvas, newViewWidth, newViewHeight);
        drawGuideText(superCanvas);
        drawBorder(superCanvas, newViewWidth, newViewHeight);
        drawTextSplitLine(args.isSignatureEnable(), superCanvas, newViewMargin, newTextSplitViewWidth
                , newTextSplitViewHeight);
    }

    /**
     * 도움말 그리기
     *
     * @param canvas Canvas 클래스
     */
    private void drawGuideText(AbstractCanvas canvas) {
        // Whether the text is drawn is read from the input on each draw, while its layout was
        // fixed in the constructor.
        if (this.signatureInput.getPopupTextVisible()) {
            canvas.drawText(this.guideTextInformation, this.guideTextClipRect);
        }
    }

    @Override
    public void release() {
        // After release the renderer holds no input or paints, so any later drawing event would
        // fail; it must not be used again.
        this.signatureInput = null;
        this.backgroundPaint = null;
        this.borderPaint = null;
        this.textSplitLinePaint = null;

        this.backgroundColorEnable = null;
        this.backgroundColorDisable = null;
        this.textSplitLineColor = null;

        // The text information holds its own resources, so it is released before the reference is
        // dropped; the null check allows release to be called twice.
        if (this.guideTextInformation != null) {
            this.guideTextInformation.release();
            this.guideTextInformation = null;
        }

        this.guideTextClipRect = null;
    }
}
