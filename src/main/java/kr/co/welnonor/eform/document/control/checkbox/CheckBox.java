/*
 * Draws a check box icon with an optional single-line label, and toggles its selected state on
 * touch. The constructor reads the format attributes and derives pixel sizes. It then builds the
 * text renderer, whose setup computes the label size, then the label position, then the icon
 * position; each step reads the one before it. drawControl paints background, icon frame, guide,
 * check mark, label and border, and rebuilds the renderer and layout once refreshTextInfo has
 * flagged them. A touch flips selected, notifies the parent CheckSelect and redraws, and
 * writeTempSaveFile writes the current fields back as attributes.
 */
package kr.co.welnonor.eform.document.control.checkbox;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.CheckShapeWidth;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UnitConverter;
import kr.co.welnonor.eform.view.TouchEvent;

/**
 * 체크박스 컨트롤 클래스입니다.
 */
public class CheckBox extends AbstractTouchControl implements IContainBorder, IDrawText {

    /**
     * Constructor
     * 
     * @param context
     * @param formatControl
     * @param owner
     * @param parentControl
     */
    public CheckBox(Context context, FormatControl formatControl, AbstractSectionContainingControl owner, AbstractControl parentControl) {
        // Order matters. initializeSizes needs checkboxIconSize and checkShapeWidth from the
        // attributes, and initializeTextRenderer needs textSpace and the font and alignment
        // fields. The unitConverter field initializer runs after the super constructor and before
        // this body, so it is ready for initializeSizes.
        super(context, formatControl, owner, parentControl);

        initializeProperty2();
        initializeSizes();
        initializeTextRenderer();
    }

    /**
     * 
     * 프로퍼티 초기화(2)
     */
    private void initializeProperty2() {

        TypeConverter typeConverter = this.getTypeConverter();
        FormatControl formatControl = this.getFormatControl();

        this.value = formatControl.getAttribute("value");
        this.text = formatControl.getAttribute("text");
        this.textVisible = typeConverter.stringToBoolean(formatControl.getAttribute("text-visible"));

        this.font = typeConverter.stringToFont(formatControl.getAttribute("font"));
        this.foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
        this.verticalAlign = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
        this.horizontalAlign = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
        this.backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
        this.backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));

        this.borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        this.borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        this.borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        this.borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));

        this.selected = typeConverter.stringToBoolean(formatControl.getAttribute("selected"));
        // An absent icon size falls back to 40 by 40, and an absent use-fixed-text-space falls
        // back to true. Every other attribute goes to the converter exactly as read, including
        // null.
        this.checkboxIconSize = typeConverter.stringToSize(formatControl.getAttribute("checkbox-icon-size") == null ? "{width=40,height=40}" : formatControl.getAttribute("checkbox-icon-size"));
        this.isChkEventReceiveControlArea = typeConverter.stringToBoolean(formatControl.getAttribute("is-chk-event-receive-control-area"));
        this.checkShapeWidth = typeConverter.stringToCheckShapeWidth(formatControl.getAttribute("check-shape-width"));
        this.useFixedTextSpace = typeConverter.stringToBoolean((formatControl.getAttribute("use-fixed-text-space") == null) ? "True" : formatControl.getAttribute("use-fixed-text-space"));
        this.useCheckSelectionGuide = typeConverter.stringToBoolean(formatControl.getAttribute("use-check-selection-guide"));
    }

    /**
     * 사이즈들의 초기화
     */
    private void initializeSizes() {
        // The check shape's line width is the icon's shorter side divided by the CheckShapeWidth
        // divisor. For example, a 40 by 30 icon with a divisor of 10 gives 3. The Length keeps
        // both the pixel value and the unit value.
        float chkShapeLineWidth = ((checkboxIconSize.getWidth().getValue() < checkboxIconSize.getHeight().getValue()) ? checkboxIconSize.getWidth() : checkboxIconSize.getHeight()).getValue() / checkShapeWidth.getLineWidth();

        checkShapeLineWidth = new Length(this.unitConverter.toPixel(chkShapeLineWidth), chkShapeLineWidth);

        // The icon frame is a fixed 0.75-unit stroke, converted with the stroke pixel rule rather
        // than toPixel.
        float frameWidth = 0.75f;

        this.frameWidth = new Length(this.unitConverter.toStrokePixel(frameWidth), frameWidth);

        // This is the gap between icon and label in pixels; the layout methods use 0 instead
        // whenever the label has no width.
        textSpace = this.unitConverter.toPixel(10.0f);

        this.frameColor = new Color2(255, 255, 119, 0);
        this.guideColor = new Color2(190, 194, 194, 194);
    }

    /**
     * 텍스트 렌더러 초기화 및 Draw Layout 함수 호출
     */
    private void initializeTextRenderer() {

        // A new renderer replaces any previous one, so this method is also the rebuild path called
        // from drawCheckText.
        textRenderer = new TextInfo(getContext());
        textRenderer.setUseFixedTextSpace(useFixedTextSpace);

        textRenderer.setMargin(new Margin(0.0f, 0.0f, 0.0f, 0.0f));
        textRenderer.setFont(font);
        textRenderer.setForeColor(foreColor);
        textRenderer.setText(text);
        textRenderer.setVerticalAlign(verticalAlign);
        textRenderer.setCharacterSpacing(new DeciMillimeter(0.0f));
        textRenderer.setLineSpacing(new DeciMillimeter(0.0f));
        textRenderer.setWordWrap(false);
        textRenderer.setMultiLine(false);
        textRenderer.setTextType(TextType.Inline);
        // Measuring first gives the label's natural size, which layoutText then clamps to the
        // space left in the control.
        textRenderer.measure();

        // layoutText sets textSize, layoutCheckBoxShape uses it to set textLocation, and
        // layoutCheckBoxLocation places the icon relative to textLocation, so these calls must
        // stay in this order.
        layoutText(textRenderer.getMeasuredSize());
        layoutCheckBoxShape();
        layoutCheckBoxLocation();

        textRenderer.setLocation(textLocation);
        textRenderer.setSize(textSize);

        // The label box is already placed by the offsets computed above, so the renderer aligns
        // left inside it. Only Both and Even pass through, because they spread the text across the
        // box width.
        HorizontalAlign align = HorizontalAlign.Left;
        switch (horizontalAlign) {
            case Both:
            case Even:
                align = horizontalAlign;
                break;
            default:
                break;
        }
        textRenderer.setHorizontalAlign(align);
        textRenderer.layout();
    }

    /**
     * 텍스트에 대한 레이아웃 함수
     * 
     * @param size
     */
    private void layoutText(Size size) {

        // 텍스트 라인 사이즈 너비 높이
        float txtWidth = size.getWidth().toPixel();
        float txtHeight = size.getHeight().toPixel();

        // 전체 컨트롤 길이에서 아이콘 너비와 텍스트 사이 공간 너비 마진 너비를 뺀 길이
        // 즉 실제 사용가능한 길이 구함
        float availablePrintWidth = this.getSize().getWidth().toPixel() - checkboxIconSize.getWidth().toPixel() - textSpace - this.getMargin().getHorizontal().toPixel() - borderWidth.toPixel();

        // 실제 사용 가능한 길이가 텍스트 길이보다 짧다면 사용가능 길이로 길이 재설정
        if (availablePrintWidth < txtWidth || this.horizontalAlign == HorizontalAlign.Both || this.horizontalAlign == HorizontalAlign.Even) {
            // Both and Even always take the full available width. For example, a 300 control with
            // a 40 icon, a 10 gap, 10 of horizontal margin and no border leaves 240. A 100-pixel
            // label then stays 100 when Left-aligned but becomes 240 when Both.
            txtWidth = availablePrintWidth;
        }

        // 사용가능한 높이
        float availablePrintHeight = this.getSize().getHeight().toPixel() - this.getMargin().getVertical().toPixel() - borderWidth.toPixel();
        // Height is clamped the same way, against the control height minus the vertical margin and
        // the border width.
        if (availablePrintHeight < txtHeight) {
            txtHeight = availablePrintHeight;
        }
        // A hidden, null or empty label collapses to 0 by 0. Later layout relies on this to drop
        // the icon-label gap and the icon height correction.
        if (!textVisible || text == null || text.equals("")) {
            txtWidth = 0;
            txtHeight = 0;
        }

        textSize = new Size(txtWidth, txtHeight);
    }

    /**
     * 텍스트 위치에 대한 레이아웃 함수
     */
    private void layoutCheckBoxShape() {

        // This computes textLocation, the label's top-left corner in absolute pixels; the icon is
        // positioned afterwards from it.
        float horizontalOffset = 0f;
        float txtBoxWidth = textSize.getWidth().toPixel();
        float boxBorderOffset = borderWidth.toPixel() / 2;
        float textSpace2 = textSpace;


        // With no label width there is no gap, so the icon sits directly at the label's x.
        if (txtBoxWidth <= 0) {
            textSpace2 = 0;
        }

        switch (horizontalAlign) {
            case Both:
            case Even:
            // Left, Both and Even start the label after the left margin, half the border, the icon
            // and the gap.
            case Left:
                horizontalOffset = checkboxIconSize.getWidth().toPixel() + this.getMargin().getLeft().toPixel() + boxBorderOffset + textSpace2;
                break;
            case Center:
                // Centers icon, gap and label as one group. With a 300 control, a 100 label, a 40
                // icon, a 10 gap and zero margins, the label starts at (300-100+40+10)/2 = 125 and
                // the icon at 75, so the group spans 75 to 225.
                horizontalOffset = (this.getSize().getWidth().toPixel() - txtBoxWidth + checkboxIconSize.getWidth().toPixel() + textSpace2) / 2 + this.getMargin().getLeft().toPixel() - this.getMargin().getRight().toPixel();
                break;
            case Right:
                // Right alignment ends the label at the right margin less half the border.
                horizontalOffset = this.getSize().getWidth().toPixel() - txtBoxWidth - this.getMargin().getRight().toPixel() - boxBorderOffset;
                break;
        }

        float minHorizontalOffset = checkboxIconSize.getWidth().toPixel() + this.getMargin().getLeft().toPixel() + boxBorderOffset + textSpace2;

        // The clamp keeps the icon and gap from falling left of the left margin, for example when
        // a Right- or Center-aligned label is nearly as wide as the control.
        if (minHorizontalOffset > horizontalOffset) {
            horizontalOffset = minHorizontalOffset;
        }

        // When the icon is taller than the label, half the difference shifts the label down for
        // Top or up for Bottom so that the two centers line up. An icon of 40 with a label of 20
        // gives 10.
        float iconFixer = (textSize.getHeight().toPixel() - checkboxIconSize.getHeight().toPixel()) / 2;
        float iconFixValue = 0f;

        if (iconFixer > 0) {
            iconFixValue = 0;
        } else {
            iconFixValue = Math.abs(iconFixer);
        }


        float verticalOffset = 0f;
        switch (verticalAlign) {
            case Bottom:
                verticalOffset = this.getSize().getHeight().toPixel() - textSize.getHeight().toPixel() - this.getMargin().getBottom().toPixel() - boxBorderOffset - iconFixValue;
                break;
            case Middle:
                // Middle centers within the control and shifts by top margin minus bottom margin;
                // neither the border nor the icon correction applies.
                verticalOffset = (this.getSize().getHeight().toPixel() - textSize.getHeight().toPixel()) / 2 + this.getMargin().getTop().toPixel() - this.getMargin().getBottom().toPixel();
                break;
            case Top:
                verticalOffset = this.getMargin().getTop().toPixel() + iconFixValue + boxBorderOffset;
                break;
            // Any vertical value not listed keeps an offset of 0, the control's top edge.
            default:
                break;
        }

        // Adding the start location makes textLocation absolute, which layoutCheckBoxLocation
        // relies on when it derives the icon's x.
        textLocation = new Location(horizontalOffset + getStartLocation().getX().toPixel(), verticalOffset + getStartLocation().getY().toPixel());

    }

    /**
     * 체크박스 아이콘 사각형의 위치에 대한 레이아웃 함수
     */
    private void layoutCheckBoxLocation() {

        float spaceBetweenTextnIcon = textSpace;
        float textBoxWidth = textSize.getWidth().toPixel();

        if (textBoxWidth <= 0) {
            spaceBetweenTextnIcon = 0;
        }

        // The icon sits one gap to the left of the label. textLocation is already absolute, so no
        // start x is added here.
        float paddingLocation = textLocation.getX().toPixel() - checkboxIconSize.getWidth().toPixel() - spaceBetweenTextnIcon;

        float borderWidth2 = borderWidth.toPixel() / 2;
        float heightFixer = (checkboxIconSize.getHeight().toPixel() - textSize.getHeight().toPixel()) / 2;
        float heightFixValue = 0f;

        // The correction applies only when the label is taller than the icon, moving the icon to
        // the label's center line; a zero-width label gets none. A 60 label with a 40 icon gives
        // 10.
        if (heightFixer > 0 || textSize.getWidth().toPixel() == 0) {
            heightFixValue = 0;
        } else {
            heightFixValue = Math.abs(heightFixer);
        }

        float verticalOffset = 0f;
        switch (verticalAlign) {
            case Bottom:
                verticalOffset = this.getSize().getHeight().toPixel() - checkboxIconSize.getHeight().toPixel() - this.getMargin().getBottom().toPixel() - borderWidth2 - heightFixValue;
                break;
            case Middle:
                verticalOffset = (this.getSize().getHeight().toPixel() - checkboxIconSize.getHeight().toPixel()) / 2 + this.getMargin().getTop().toPixel() - this.getMargin().getBottom().toPixel();
                break;
            case Top:
                // For Top with a 40 icon and a 20 label, the icon sits at the top margin plus half
                // the border and the label 10 lower, so their centers match.
                verticalOffset = this.getMargin().getTop().toPixel() + heightFixValue + borderWidth2;
                break;
            default:
                break;
        }

        checkBoxLocation = new Location(paddingLocation, verticalOffset + getStartLocation().getY().toPixel());
        // The end corner is the start plus the icon size. It bounds the frame outline and the
        // icon-only touch area.
        checkBoxEndLocation = new Location((checkBoxLocation.getX().toPixel() + checkboxIconSize.getWidth().toPixel()), (checkBoxLocation.getY().toPixel() + checkboxIconSize.getHeight().toPixel()));
    }

    /**
     * 그리기 호출 함수
     */
    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType type) {

        // Paint order matters. The border comes last so it lies over everything else, and the
        // check mark follows the guide, covering it with the same shape.
        if (backgroundColorVisible) {
			drawBackground(canvas, backgroundColor);
		}
        drawCheckBoxFrame(canvas);
        drawSelectionGuide(canvas);
        drawCheckMark(canvas);
        drawCheckText(canvas);

        if (borderVisible) {
			drawBorder(canvas, borderDashStyle, borderColor, borderWidth);
		}
    }

    private Color2 frameColor;

    /**
     * 체크박스 프레임의 그리기 함수
     */
    private void drawCheckBoxFrame(DrawingCanvas canvas) {

        // The icon's fill is painted before its outline so the outline stays visible.
        canvas.drawFillRect(checkBoxLocation, checkboxIconSize, CanvasDrawUtils.FILL_COLOR);
        canvas.drawRect(checkBoxLocation, checkBoxEndLocation, LineDashStyle.Solid, frameColor, frameWidth);
    }

    private Length checkShapeLineWidth;
    private Color2 guideColor;

    /**
     * selection guide 그리기 함수
     */
    private void drawSelectionGuide(DrawingCanvas canvas) {

        if (useCheckSelectionGuide) {
            // The guide draws the check shape in guideColor whether or not the box is selected.
            canvas.drawCheckBoxSelectedShape(checkBoxLocation, checkboxIconSize, checkShapeLineWidth, guideColor);
        }
    }

    /**
     * 체크 마크의 그리기 함수
     * 
     */
    private void drawCheckMark(DrawingCanvas canvas) {

        if (selected) {
            canvas.drawCheckBoxSelectedShape(checkBoxLocation, checkboxIconSize, checkShapeLineWidth, CanvasDrawUtils.CHECK_COLOR);
        }
    }

    /**
     * 텍스트 그리기 함수
     */
    private void drawCheckText(DrawingCanvas canvas) {

        if (textVisible) {
            // Setters for text, font, alignment and sizes do not touch the renderer or the layout.
            // Their values reach the label and icon position only when refreshTextInfo has flagged
            // the renderer and it is rebuilt here. A hidden label skips the rebuild.
            if ((textRenderer == null) || textRenderer.needsRefresh()) {
				initializeTextRenderer();
			}

            canvas.drawText(textRenderer, getClippingRect());
        }
    }

    private Location checkBoxLocation;
    private Location checkBoxEndLocation;
    private float textSpace;
    private boolean isChkEventReceiveControlArea = true;

    /**
     * 터치 가능한 영역을 가져오는 함수
     */
    @Override
    public RectF getTouchEnableArea() {

        // When this is false, only the icon rectangle computed in layoutCheckBoxLocation accepts
        // touches, in the same absolute pixels.
        if (isChkEventReceiveControlArea) {
            return super.getTouchEnableArea();
        } else {
            RectF acitiveArea = new RectF();

            acitiveArea.left = checkBoxLocation.getX().toPixel();
            acitiveArea.top = checkBoxLocation.getY().toPixel();
            acitiveArea.right = checkBoxEndLocation.getX().toPixel();
            acitiveArea.bottom = checkBoxEndLocation.getY().toPixel();

            return acitiveArea;
        }
    }

    private String value = "";
    private String text = "";
    private boolean textVisible = true;

    private Font font = new Font("나눔고딕", new Length(10.0f));
    private Color2 foreColor = new Color2(0, 0, 0, 0);
    private Location textLocation;
    private Size textSize;
    private VerticalAlign verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    private Color2 backgroundColor = new Color2(0, 0, 0, 0);
    private boolean backgroundColorVisible = false;

    private TextInfo textRenderer;
    private Color2 borderColor = new Color2(0, 0, 0, 0);

    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Length borderWidth = new Length(0.0f);
    private boolean borderVisible = false;
    private boolean selected = false;

    private Size checkboxIconSize = new Size(40.0f, 40.0f);
    private Length frameWidth;
    private CheckShapeWidth checkShapeWidth = CheckShapeWidth.DefaultLine;
    private boolean useFixedTextSpace = true;
    private boolean useCheckSelectionGuide = false;
    private UnitConverter unitConverter = getUnitConverter();

    @Override
    public View getTouchControl() {
        // No native view backs this control; it is painted on the canvas and receives touches
        // through onTouch.
        return null;
    }

    /**
     * 컨트롤 터치 이벤트 발생
     * 
     * @param event
     */
    @Override
    public void onTouch(TouchEvent event) {

        super.onTouch(event);
        // Every touch flips selected, and value is left untouched. The parent must be a
        // CheckSelect, or the cast on the next line throws.
        selected = !selected;
        ((CheckSelect) this.getParentControl()).childStateChange();
        // Focus is released straight after the toggle, and that call also redraws, so a touch
        // never leaves the box focused.
        onLostFocus(event, false);
    }

    /**
     * 컨트롤 포커스 상실 이벤트 발생
     * 
     * @param event
     * @param isTouchContinue
     */
    @Override
    public void onLostFocus(TouchEvent event, boolean isTouchContinue) {
        // Clearing the focused control ends the touch interaction before the redraw that shows the
        // new state.
        event.setFocusedControl(null);
        redrawOnChangeControlValue();
    }

    /**
     * 텍스트 정보 갱신 함수
     */
    @Override
    public void refreshTextInfo() {

        if (textRenderer != null) {
            // This only flags the renderer; the rebuild and relayout happen on the next
            // drawCheckText while the label is visible.
            textRenderer.setNeedsRefresh(true);
        }
    }

    /**
     * 테두리 표시 여부 설정 함수
     * 
     * @param newBorderVisible
     *            새로운 테두리 표시 여부
     */
    @Override
	public void setBorderVisible(boolean newBorderVisible) {
        this.borderVisible = newBorderVisible;
    }

    /**
     * 테두리 표시 여부를 가져오는 함수
     * 
     * @return borderVisible
     */
    @Override
	public boolean getBorderVisible() {
        return borderVisible;
    }

    /**
     * 테두리 색 가져오는 함수
     * 
     * @return borderColor
     */
    @Override
	public Color2 getBorderColor() {
        return borderColor;
    }

    /**
     * 테두리 색 설정 함수
     * 
     * @param newBorderColor
     *            새로운 테두리 색
     */
    @Override
	public void setBorderColor(Color2 newBorderColor) {
        borderColor = newBorderColor;
    }

    /**
     * 테두리 획의 종류 가져오는 함수
     * 
     * @return borderDashStyle
     */
    @Override
	public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    /**
     * 테두리 획의 종류 설정 함수
     * 
     * @param newBorderDashStyle
     *            새로운 테두리 획의 종류
     */
    @Override
	public void setBorderDashStyle(LineDashStyle newBorderDashStyle) {
        this.borderDashStyle = newBorderDashStyle;
    }

    /**
     * 테두리의 넓이 가져오는 함수
     * 
     * @return borderWidth
     */
    @Override
	public Length getBorderWidth() {
        return borderWidth;
    }

    /**
     * 테두리 너비 설정 함수
     * 
     * @param newBorderWidth
     */
    @Override
	public void setBorderWidth(Length newBorderWidth) {
        this.borderWidth = newBorderWidth;
    }

    /**
     * 폰트 설정 함수
     * 
     * @param newFont
     *            새로운 폰트
     */
    @Override
	public void setFont(Font newFont) {
        this.font = newFont;
    }

    /**
     * 폰트 가져오는 함수
     * 
     * @return font
     */
    @Override
	public Font getFont() {
        return font;
    }

    /**
     * 폰트색 설정 함수
     * 
     * @param newForeColor
     *            새로운 폰트색
     */
    @Override
	public void setForeColor(Color2 newForeColor) {
        foreColor = newForeColor;
    }

    /**
     * 폰트색 가져오는 함수
     * 
     * @return foreColor
     */
    @Override
	public Color2 getForeColor() {
        return foreColor;
    }

    /**
     * 세로 정렬 가져오는 함수
     * 
     * @return verticalAlign
     */
    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    /**
     * 세로 정렬 설정 함수
     * 
     * @param newVerticalAlign
     *            새로운 세로 정렬
     */
    public void setVerticalAlign(VerticalAlign newVerticalAlign) {
        verticalAlign = newVerticalAlign;
    }

    /**
     * 가로 정렬 가져오는 함수
     * 
     * @return horizontalAlign
     */
    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    /**
     * 가로 정렬 설정 함수
     * 
     * @param newHorizontalAlign
     *            새로운 가로 정렬 설정
     */
    public void setHorizontalAlign(HorizontalAlign newHorizontalAlign) {
        horizontalAlign = newHorizontalAlign;
    }

    /**
     * 배경색 가져오는 함수
     * 
     * @return backgroundColor
     */
    public Color2 getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 배경색 설정 함수
     * 
     * @param newBackgroundColor
     *            배경색
     */
    public void setBackgroundColor(Color2 newBackgroundColor) {
        backgroundColor = newBackgroundColor;
    }

    /**
     * 배경색 사용 유무 가져오는 함수
     * 
     * @return backgroundColorVisible
     */
    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    /**
     * 배경색 사용 유무 설정 함수
     * 
     * @param newBackgroundColorVisible
     *            새로운 배경색 사용 유무
     */
    public void setBackgroundColorVisible(boolean newBackgroundColorVisible) {
        backgroundColorVisible = newBackgroundColorVisible;
    }

    /**
     * 값 가져오는 함수
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * 값 설정 함수
     * 
     * @param newValue
     *            새로운 값
     */
    public void setValue(String newValue) {
        // value is stored and temp-saved but never drawn.
        value = newValue;
    }

    /**
     * 텍스트 가져오는 함수
     * 
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * 텍스트 설정 함수
     * 
     * @param newText
     *            새로운 텍스트
     */
    public void setText(String newText) {
        text = newText;
    }

    /**
     * 텍스트 사용 여부 가져오는 함수
     * 
     * @return textVisible
     */
    public boolean getTextVisible() {
        return textVisible;
    }

    /**
     * 텍스트 사용 유무 설정 함수
     * 
     * @param newTextVisible
     */
    public void setTextVisible(boolean newTextVisible) {
        textVisible = newTextVisible;
    }

    /**
     * 선택 여부 가져오는 함수
     * 
     * @return selected
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * 선택 여부 설정 함수
     * 
     * @param newSelected
     *            새로운 선택 여부
     */
    public void setSelected(boolean newSelected) {
        // Unlike onTouch, this changes the mark without notifying the parent CheckSelect or
        // redrawing.
        this.selected = newSelected;
    }

    /**
     * 체크박스 아이콘 사이즈 가져오는 함수
     * 
     * @return checkboxIconSize
     */
    public Size getCheckboxIconSize() {
        return checkboxIconSize;
    }

    /**
     * 체크박스 아이콘 사이즈 설정 함수
     * 
     * @param newCheckboxIconSize
     *            새로운 체크박스 아이콘 사이즈
     */
    public void setCheckboxIconSize(Size newCheckboxIconSize) {
        // The frame and check mark use the new size at once. Icon position, label layout and touch
        // area keep their earlier values until a rebuild, and checkShapeLineWidth is computed only
        // during construction.
        this.checkboxIconSize = newCheckboxIconSize;
    }

    /**
     * 터치 컨트롤 영역에 대한 이벤트 수신 여부 가져오는 함수
     * 
     * @return isChkEventReceiveControlArea
     */
    public boolean getIsChkEventReceiveControlArea() {
        return isChkEventReceiveControlArea;
    }

    /**
     * 터치 컨트롤 영역에 대한 이벤트 수신 여부 설정 함수
     * 
     * @param newIsChkEventReceiveControlArea
     *            새로운 터치 컨트롤 영역에 대한 이벤트 수신 여부
     */
    public void setIsChkEventReceiveControlArea(boolean newIsChkEventReceiveControlArea) {
        this.isChkEventReceiveControlArea = newIsChkEventReceiveControlArea;
    }

    /**
     * 체크 모양 선 너비 가져오는 함수
     * 
     * @return checkShapeWidth
     */
    public CheckShapeWidth getCheckShapeWidth() {
        return checkShapeWidth;
    }

    /**
     * 체크 모양 선 너비 설정 함수
     * 
     * @param newCheckShapeWidth
     *            새로운 체크 모양 선 너비
     */
    public void setCheckShapeWidth(CheckShapeWidth newCheckShapeWidth) {
        // checkShapeLineWidth is derived from this only during construction, so a value set here
        // does not change the drawn line width.
        this.checkShapeWidth = newCheckShapeWidth;
    }

    /**
     * 텍스트 간격 고정 여부 가져오는 함수
     * 
     * @return useFixedTextSpace
     */
    public boolean getUseFixedTextSpace() {
        return useFixedTextSpace;
    }

    /**
     * 텍스트 간격 고정 여부 설정 함수
     * 
     * @param newUseFixedTextSpace
     *            새로운 텍스트 간격 고정 여부
     */
    public void setUseFixedTextSpace(boolean newUseFixedTextSpace) {
        this.useFixedTextSpace = newUseFixedTextSpace;
    }

    /**
     * 체크 선택 가이드 사용 여부 가져오는 함수
     * 
     * @return useCheckSelectionGuide
     */
    public boolean getUseCheckSelectionGuide() {
        return useCheckSelectionGuide;
    }

    /**
     * 체크 선택 가이드 사용 여부 설정 함수
     * 
     * @param newUseCheckSelectionGuide
     *            새로운 체크 선택 가이드 사용 여부
     */
    public void setUseCheckSelectionGuide(boolean newUseCheckSelectionGuide) {
        this.useCheckSelectionGuide = newUseCheckSelectionGuide;
    }

    /**
     * 임시 저장
     * 
     * @param writer
     * @throws Exception
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {

        TypeConverter typeConverter = getTypeConverter();

        HashMap<String, String> tempSavePropertyMap = super.getAttributesStringMapOnTempSave();
        // These three base attributes are left out of the saved element. The puts below overwrite
        // base entries with the current fields, including selected, so the toggled state is what
        // gets saved.
        tempSavePropertyMap.remove("value-hide-on-editing");
        tempSavePropertyMap.remove("accessible-name");
        tempSavePropertyMap.remove("accessible-control-order");

        tempSavePropertyMap.put("value", typeConverter.fieldValueConvertToString(String.class, this.value));
        tempSavePropertyMap.put("text", typeConverter.fieldValueConvertToString(String.class, this.text));
        tempSavePropertyMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, this.textVisible));
        tempSavePropertyMap.put("font", typeConverter.fieldValueConvertToString(Font.class, this.font));
        tempSavePropertyMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, this.foreColor));
        tempSavePropertyMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, this.verticalAlign));
        tempSavePropertyMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, this.horizontalAlign));
        tempSavePropertyMap.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, this.backgroundColor));
        tempSavePropertyMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, this.backgroundColorVisible));

        tempSavePropertyMap.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, this.borderColor));
        tempSavePropertyMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, this.borderDashStyle));
        tempSavePropertyMap.put("border-width", typeConverter.fieldValueConvertToString(Length.class, this.borderWidth));
        tempSavePropertyMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, this.borderVisible));
        tempSavePropertyMap.put("selected", typeConverter.fieldValueConvertToString(boolean.class, this.selected));

        tempSavePropertyMap.put("checkbox-icon-size", typeConverter.fieldValueConvertToString(Size.class, this.checkboxIconSize));
        tempSavePropertyMap.put("is-chk-event-receive-control-area", typeConverter.fieldValueConvertToString(boolean.class, this.isChkEventReceiveControlArea));
        tempSavePropertyMap.put("check-shape-width", typeConverter.fieldValueConvertToString(CheckShapeWidth.class, this.checkShapeWidth));

        tempSavePropertyMap.put("use-fixed-text-space", typeConverter.fieldValueConvertToString(boolean.class, this.useFixedTextSpace));
        tempSavePropertyMap.put("use-check-selection-guide", typeConverter.fieldValueConvertToString(boolean.class, this.useCheckSelectionGuide));

        writer.writeElement(getFormatControl().getElement().getName(), tempSavePropertyMap);
    }

}
