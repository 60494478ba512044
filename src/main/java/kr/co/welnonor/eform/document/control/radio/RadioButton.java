/*
 * Draws one option of a RadioSelect group as an icon plus an optional text label, and reports
 * touches to that group. The constructor reads attributes from the FormatControl, derives stroke
 * widths and the text gap, then lays out the label and places the icon from the label position.
 * Drawing uses these cached positions and rebuilds the label layout only when it is missing or
 * marked dirty. The parent RadioSelect chooses box or circle icons and holds the group value.
 * writeTempSaveFile writes the attributes back under the same names loadAttributes reads.
 */
package kr.co.welnonor.eform.document.control.radio;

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
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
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
 * RadioButton 컨트롤 클래스
 */
public class RadioButton extends AbstractTouchControl 
	implements IContainBorder, IDrawText {

	/**
	 * Outline width of the icon frame, fixed at 0.75 point and converted to pixels.
	 */
	private Length                 strokeWidth;
	/**
	 * Line width of the checkbox-style mark, derived from the icon size in computeIconSizes.
	 */
	private Length                 checkStrokeWidth;
	/**
	 * Label box chosen by computeTextBox; it is zero by zero when the text is hidden or empty.
	 */
	private Size                   textSize;
	/**
	 * Icon top-left and bottom-right in pixels. They also form the touch rectangle when only the
	 * icon receives touches.
	 */
	private Location               iconLocation;
	private Location               iconEnd;
	/**
	 * Label top-left in pixels, including the control's start location.
	 */
	private Location               textLocation;
	private TextInfo               textView;
	private Color2                 selectedColor;
	private Color2                 unselectedColor;
	
	/**
	 * On touch, the parent RadioSelect's value is set to this string.
	 */
	private String                 value = "";
	private String                 text = "";
	private boolean                textVisible = true;
	private Font                   font = new Font("\ub098\ub214\uace0\ub515", new Length(10.0F));
	private Color2                 foreColor = new Color2(0, 0, 0, 0);
	private VerticalAlign          verticalAlign = VerticalAlign.Middle;
	private HorizontalAlign        horizontalAlign = HorizontalAlign.Left;
	private Color2                 backgroundColor = new Color2(0, 0, 0, 0);
	private boolean                backgroundColorVisible = false;
	private Color2                 borderColor = new Color2(0, 0, 0, 0);
	private LineDashStyle          borderDashStyle = LineDashStyle.Solid;
	private Length                 borderWidth = new Length(0f);
	private boolean                borderVisible = false;
	private boolean                selected = false;
	/**
	 * Every field initializer below is overwritten by loadAttributes during construction.
	 */
	private Size                   radiobuttonIconSize = new Size(40.0F, 40.0F);
	/**
	 * When true, the whole control area takes touches; when false, only the icon rectangle does.
	 */
	private boolean                isChkEventReceiveControlArea = true;
	private CheckShapeWidth        checkShapeWidth = CheckShapeWidth.DefaultLine;
	private boolean                useFixedTextSpace = true;
	private boolean                useCheckSelectionGuide = false;

	/**
	 * Pixel gap between icon and label. The layout methods drop it to zero when the label has no
	 * width.
	 */
	private float textGap;
	
	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * the converter is ready when computeIconSizes uses it.
	 */
	private UnitConverter unitConverter = getUnitConverter();
	
	/**
	 * RadioButton 생성자
	 * 
	 * @param context 안드로이드 context 객체
	 * @param formatControl FormatControl 객체
	 * @param containingSection SectionContainingControl 객체
	 * @param parentControl 상위 컨트롤 객체.
	 */
	public RadioButton(Context context, FormatControl formatControl, AbstractSectionContainingControl containingSection, AbstractControl parentControl) {
		super(context, formatControl, containingSection, parentControl);
		
		// The order matters: computeIconSizes needs the icon size and check shape width loaded
		// here, and buildTextLayout needs textGap from computeIconSizes.
		loadAttributes();
		computeIconSizes();
		buildTextLayout();
	}
	
	private void loadAttributes() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl formatControl = getFormatControl();
		
		// Each line replaces the field's initializer with whatever the converter returns for the
		// raw attribute string, including when the attribute is absent. Only the icon size and
		// use-fixed-text-space substitute a default string first.
		value                        = formatControl.getAttribute("value");
		text                         = formatControl.getAttribute("text");
		textVisible                  = typeConverter.stringToBoolean(formatControl.getAttribute("text-visible"));
		font                         = typeConverter.stringToFont(formatControl.getAttribute("font"));
		foreColor                    = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
		verticalAlign                = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
		horizontalAlign              = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
		backgroundColor              = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
		backgroundColorVisible       = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
		borderColor                  = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
		borderDashStyle              = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
		borderWidth                  = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
		borderVisible                = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
		selected                     = typeConverter.stringToBoolean(formatControl.getAttribute("selected"));
		// A missing icon size attribute falls back to 40 by 40.
		radiobuttonIconSize          = typeConverter.stringToSize(formatControl.getAttribute("radiobutton-icon-size") != null ? formatControl.getAttribute("radiobutton-icon-size") : "{width=40,height=40}");
		isChkEventReceiveControlArea = typeConverter.stringToBoolean(formatControl.getAttribute("is-chk-event-receive-control-area"));
		checkShapeWidth              = typeConverter.stringToCheckShapeWidth(formatControl.getAttribute("check-shape-width"));
		// A missing use-fixed-text-space attribute is read as "True".
		useFixedTextSpace            = typeConverter.stringToBoolean(formatControl.getAttribute("use-fixed-text-space") == null ? "True" : formatControl.getAttribute("use-fixed-text-space"));
		useCheckSelectionGuide       = typeConverter.stringToBoolean(formatControl.getAttribute("use-check-selection-guide"));
		
	}
	
	private void computeIconSizes() {
		// Uses the smaller of the icon's width and height in unit values.
		float minSize = radiobuttonIconSize.getWidth().getUnitValue() < radiobuttonIconSize.getHeight().getUnitValue() ? radiobuttonIconSize.getWidth().getUnitValue() : radiobuttonIconSize.getHeight().getUnitValue();
		// The check-mark line width scales with the icon: a 40x30 icon with a divisor of 10 gives
		// 3 units. It is not recomputed when setRadiobuttonIconSize changes the icon later.
		float lineWidth = minSize / checkShapeWidth.getLineWidth();
		checkStrokeWidth = new Length(unitConverter.toPixel(lineWidth), lineWidth);
		
		strokeWidth = new Length(unitConverter.pointToPixel(0.75f), 0.75f);
		textGap = unitConverter.toPixel(10.0F);
		
		selectedColor = new Color2(255, 255, 119, 0);
		unselectedColor = new Color2(190, 194, 194, 194);
	}
	
	/**
	 * Measures the label without limits, clamps it into the control, positions the label, then
	 * places the icon relative to the label. drawText calls this again when the layout is dirty,
	 * so setter changes take effect only after refreshTextInfo.
	 */
	private void buildTextLayout() {
		textView = new TextInfo(getContext());
		textView.setUseFixedTextSpace(useFixedTextSpace);
		textView.setMargin(new Margin(0.0F, 0.0F, 0.0F, 0.0F));
		textView.setFont(font);
		textView.setForeColor(foreColor);
		textView.setText(text);
		textView.setVerticalAlign(verticalAlign);
		textView.setLineSpacing(new DeciMillimeter(0.0F));
		textView.setCharSpacing(new DeciMillimeter(0.0F));
		textView.setWordWrap(false);
		textView.setAutoFit(false);
		textView.setTextType(TextType.Inline);
		textView.measure();
		
		Size textMeasure = textView.getMeasuredSize();
		computeTextBox(textMeasure);
		computeTextLocation();
		computeIconLocation();
		
		textView.setLocation(textLocation);
		textView.setSize(textSize);
		
		// Center and Right are handled by moving the box in computeTextLocation, so the text is
		// left-aligned inside its box. Both and Even keep their mode because computeTextBox gives
		// them the full free width.
		HorizontalAlign align = horizontalAlign;
		switch(align) {
		case Both:
		case Even:
			break;
		default:
			align = HorizontalAlign.Left;
			break;
		}
		
		textView.setHorizontalAlign(align);
		textView.layout();
	}

	private void computeTextBox(Size bounds) {
		float maxTextWidth = bounds.getWidth().getPixel();
		float maxTextHeight = bounds.getHeight().getPixel();
		
		// Width
		float requiredWidth = getSize().getWidth().getPixel() - radiobuttonIconSize.getWidth().getPixel() - textGap - getMargin().getHorizontal().getPixel() - borderWidth.getLength();
		float allocWidth = requiredWidth < maxTextWidth ? requiredWidth : maxTextWidth;
		
		// Justified modes take the whole free width, 240 in the example above, instead of the
		// measured width.
		if(horizontalAlign == HorizontalAlign.Both || horizontalAlign == HorizontalAlign.Even) {
			allocWidth = requiredWidth;
		}
		
		// Height
		float requiredHeight = getSize().getHeight().getPixel() - getMargin().getVertical().getPixel() - borderWidth.getLength();
		float allocHeight = requiredHeight < maxTextHeight ? requiredHeight : maxTextHeight;
		
		// Apply visible
		if(!textVisible || text.equals("")) {
			allocWidth = 0;
			allocHeight = 0;
		}
		
		// Apply
		textSize = new Size(allocWidth, allocHeight);
	}
	
	private void computeTextLocation() {
		float borderWidthHalf = borderWidth.getLength() / 2f;
		float allocWidth = textSize.getWidth().getPixel();
		float textGap = this.textGap;
		
		// With no label width there is no gap, so the icon is not pushed away from the left edge.
		if(allocWidth <= 0) textGap = 0; 
		
		float startX = 0;
		float startY = 0;
		
		// Taken after the gap check, so Center does not count a gap for an empty label.
		float deltaX = textGap;
		
		// X값 설정.
		switch(horizontalAlign) {
		case Left:
		case Both:
		case Even:
			startX = 
				radiobuttonIconSize.getWidth().getPixel() + 
				getMargin().getLeft().getPixel() + 
				borderWidthHalf +
				textGap;
			break;
		case Center:
			// Centers the icon, gap and label as one group. With width 300, label 120, icon 40 and
			// gap 10, startX = (300 - 120 + 50) / 2 = 115, so the icon sits at 65 and the group
			// spans 65 to 235, centered on 150.
			startX = 
				(getSize().getWidth().getPixel() - allocWidth + radiobuttonIconSize.getWidth().getPixel() + deltaX) / 2f + 
				getMargin().getLeft().getPixel() - getMargin().getRight().getPixel();
			break;
		case Right:
			// Right-aligns the label against the right margin and half the border.
			startX = 
				getSize().getWidth().getPixel() - allocWidth - getMargin().getRight().getPixel() - 
				borderWidthHalf;
			break;
		default:
			break;
		}
		
		// Text와 아이콘이 겹치는 곳이 있으면 X값 재설정.
		float textStartX = radiobuttonIconSize.getWidth().getPixel() + getMargin().getLeft().getPixel() + borderWidthHalf;
		if(textStartX + textGap > startX) {
			startX = textStartX + textGap;
		}
		
		// Y값 설정.
		float y = (textSize.getHeight().getPixel() - radiobuttonIconSize.getHeight().getPixel()) / 2f;
		
		if(y > 0) y = 0;
		else y = Math.abs(y);
		
		switch(verticalAlign) {
		case Top:
			startY = getMargin().getTop().getPixel() + y + borderWidthHalf;
			break;
		case Bottom:
			startY = getSize().getHeight().getPixel() - textSize.getHeight().getPixel() - getMargin().getBottom().getPixel() - borderWidthHalf - y;
			break;
		case Middle:
			// Middle ignores y, because the label and the icon are each centered in the control.
			startY = (getSize().getHeight().getPixel() - textSize.getHeight().getPixel()) / 2f + getMargin().getTop().getPixel() - getMargin().getBottom().getPixel();
			break;
		default:
			break;
		}
		
		// The start location is added only here, so everything above is relative to the control.
		textLocation = new Location(startX + getStartLocation().getX().getPixel(), startY + getStartLocation().getY().getPixel());
	}
	
	private void computeIconLocation() {
		float textGap = this.textGap;
		float allocWidth = textSize.getWidth().getPixel();
		if(allocWidth <=  0) textGap = 0f;
		
		// textLocation x already includes the start location, so the icon inherits it. Only y
		// needs the start offset, which is added below.
		float startX = textLocation.getX().getPixel() - radiobuttonIconSize.getWidth().getPixel() - textGap;
		float borderWidthHalf = borderWidth.getLength() / 2f;
		float startY = 0;
		float allocHeight = radiobuttonIconSize.getHeight().getPixel();
		
		// The mirror of the label rule: a taller label shifts the icon by half the difference.
		// With no label there is no shift.
		float y = (allocHeight - textSize.getHeight().getPixel()) / 2f;
		
		if((y > 0) || (textSize.getWidth().getPixel() == 0f)) y = 0;
		else y = Math.abs(y);
		
		switch(verticalAlign) {
		case Top:
			startY = getMargin().getTop().getPixel() + y + borderWidthHalf;
			break;
		case Bottom:
			startY = getSize().getHeight().getPixel() - allocHeight - getMargin().getBottom().getPixel() - borderWidthHalf - y;
			break;
		case Middle:
			startY = (getSize().getHeight().getPixel() - allocHeight) / 2f + getMargin().getTop().getPixel() - getMargin().getBottom().getPixel();
			break;
		default:
			break;
		}
		
		// iconEnd is derived from iconLocation plus the icon size, so both corners move together.
		iconLocation = new Location(startX, startY + getStartLocation().getY().getPixel());
		iconEnd = new Location(iconLocation.getX().getPixel() + radiobuttonIconSize.getWidth().getPixel(), iconLocation.getY().getPixel() + radiobuttonIconSize.getHeight().getPixel());
	}
	
	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
		// draw background
		if(backgroundColorVisible) {
			drawBackground(canvas, backgroundColor);
		}
		
		// Painting order puts the frame under the guide, the guide under the selected mark, the
		// text next and the border on top.
		drawCheckMark(canvas);
		drawSelectionGuide(canvas);
		drawSelectedState(canvas);
		
		// Draw text
		drawText(canvas);

		// draw border
		if(borderVisible) {
			drawBorder(canvas, borderDashStyle, borderColor, borderWidth);
		}
	}
	
	private void drawCheckMark(DrawingCanvas canvas) {
		// The parent must be a RadioSelect, otherwise this cast throws. The parent's
		// checkbox-display flag picks a square or a circle icon.
		RadioSelect radioSelect = (RadioSelect) getParentControl();
		if (radioSelect.getCheckboxDisplay()) {
			// Fills the shape first, then draws its outline in selectedColor.
			canvas.drawFillRect(iconLocation, radiobuttonIconSize, CanvasDrawUtils.fillColor);
			canvas.drawRect(iconLocation, iconEnd, LineDashStyle.Solid, selectedColor, strokeWidth);
		} else {
			canvas.drawFillCircle(iconLocation, radiobuttonIconSize, CanvasDrawUtils.fillColor);
			canvas.drawCircle(iconLocation, radiobuttonIconSize, LineDashStyle.Solid, selectedColor, strokeWidth);
		}
	}

	private void drawSelectionGuide(DrawingCanvas canvas) {
		if (!useCheckSelectionGuide) {
			return;
		}

		RadioSelect radioSelect = (RadioSelect) getParentControl();
		if (radioSelect.getCheckboxDisplay()) {
			// When enabled, the guide draws the selected shape in unselectedColor on every option.
			// drawSelectedState then paints over it in the check color on the selected option.
			canvas.drawCheckBoxSelectedShape(iconLocation, radiobuttonIconSize, checkStrokeWidth, unselectedColor);
		} else {
			canvas.drawRadioButtonSelectedShape(iconLocation, radiobuttonIconSize, unselectedColor);
		}
	}

	private void drawSelectedState(DrawingCanvas canvas) {
		if (!selected) {
			return;
		}
		
		RadioSelect radioSelect = (RadioSelect) getParentControl();
		if (radioSelect.getCheckboxDisplay()) {
			canvas.drawCheckBoxSelectedShape(iconLocation, radiobuttonIconSize, checkStrokeWidth, CanvasDrawUtils.checkColor);
		} else {
			canvas.drawRadioButtonSelectedShape(iconLocation, radiobuttonIconSize, CanvasDrawUtils.checkColor);
		}
	}
	
	private void drawText(DrawingCanvas canvas) {
		if (textVisible) {
			// Rebuilds the layout lazily, so changes flagged by refreshTextInfo are laid out on
			// the next draw. A hidden label skips both layout and drawing.
			if (textView == null || textView.isDirty()) {
				buildTextLayout();
			}
			canvas.drawText(textView, getClippingRect());
		}
	}
	

	
	@Override
	public RectF getTouchEnableArea() {
		if (isChkEventReceiveControlArea) {
			return super.getTouchEnableArea();
		} else {
			// The icon's own rectangle, taken from the cached icon corners.
			RectF touchEnableArea = new RectF();
			touchEnableArea.left = iconLocation.getX().getPixel();
			touchEnableArea.top = iconLocation.getY().getPixel();
			touchEnableArea.right = iconEnd.getX().getPixel();
			touchEnableArea.bottom = iconEnd.getY().getPixel();
			return touchEnableArea;
		}
	}
	
	@Override
	public void onTouch(TouchEvent touch) {
		super.onTouch(touch);
		RadioSelect radioSelect = (RadioSelect) getParentControl();
		// The group value is compared with equals, so RadioSelect must return a non-null value.
		String controlValue = radioSelect.getValue();
		
		// A change is recorded when another value is picked, or when the same value is picked
		// again and the group releases on reselect. Picking the same value without release is
		// recorded as unchanged.
		boolean isChanged = false;
		if(radioSelect.getReleaseWhenAgainSelect() && controlValue.equals(value)) {
			isChanged = true;			
		} 
		else if(!controlValue.equals(value)) {
			isChanged = true;
		}
		
		// The group value is set to this option's value in every case. The attribute log then
		// records what RadioSelect ended up holding after that call.
		radioSelect.setValue(value, true, true);
		radioSelect.appendChangedControlAttribute("value", radioSelect.getValue(), isChanged, true);
		
		// Touch handling ends by clearing focus, which also triggers the redraw.
		onLostFocus(getTouchView(), false);
	}
	
	@Override
	public void onLostFocus(TouchEvent touch, boolean isChainedControl) {
		// Clears the focused control, so the next touch is routed afresh, then redraws for the new
		// value.
		touch.setFocusedControl(null);
		
		redrawOnChangeControlValue();
	}
	
	@Override
	public void refreshTextInfo() {
		if(textView != null) {
			// Only marks the layout dirty; the rebuild happens on the next drawText.
			textView.setDirty(true);
		}
	}
	
	@Override
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	@Override
	public boolean getBorderVisible() {
		return this.borderVisible;
	}
	
	@Override
	public Color2 getBorderColor() {
		return borderColor;
	}

	@Override
	public void setBorderColor(Color2 borderColor) {
		this.borderColor = borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}

	@Override
	public Length getBorderWidth() {
		return borderWidth;
	}

	@Override
	public void setBorderWidth(Length borderWidth) {
		this.borderWidth = borderWidth;
	}

	@Override
	public void setFont(Font font) {
		this.font = font;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setForeColor(Color2 color) {
		this.foreColor = color;
	}

	@Override
	public Color2 getForeColor() {
		return this.foreColor;
	}
	
	/**
	 * 세로 정렬을 가져옴
	 * 
	 * @return 세로 정렬
	 */
	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}
	
	/**
	 * 세로 정렬을 설정
	 * 
	 * @param verticalAlign 세로정렬
	 */
	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	/**
	 * 가로 정렬을 가져옴
	 * 
	 * @return 가로 정렬
	 */
	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}
	
	/**
	 * 가로 정렬을 설정
	 * 
	 * @param horizontalAlign 가로 정렬
	 */
	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	/**
	 * 배경색을 가져옴
	 * 
	 * @return 배경색 
	 */
	public Color2 getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * 배경색을 설정
	 * 
	 * @param backgroundColor 배경색
	 */
	public void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * 배경색 유무를 가져옴
	 * 
	 * @return 배경색 유무
	 */
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}
	
	/**
	 * 배경색 유무를 설정
	 * 
	 * @param backgroundColorVisible 배경색 유무
	 */
	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}
	
	/**
	 * 저장값을 가져옴
	 * 
	 * @return 저장값
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * 저장값을 설정
	 * 
	 * @param value 저장값
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 텍스트를 가져옴
	 * 
	 * @return 텍스트 
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * 텍스트를 설정
	 * 
	 * @param text 텍스트
	 */
	public void setText(String text) {
		// Setting the text does not relayout; the drawn label changes only after refreshTextInfo
		// marks the layout dirty.
		this.text = text;
	}

	/**
	 * 텍스트 유무를 가져옴
	 * 
	 * @return 텍스트 유무
	 */
	public boolean getTextVisible() {
		return textVisible;
	}
	
	/**
	 * 텍스트 유무를 설정
	 * 
	 * @param textVisible 텍스트 유무
	 */
	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	/**
	 * 선택 여부를 가져옴
	 * 
	 * @return 선택 여부
	 */
	public boolean getSelected() {
		return selected;
	}
	
	/**
	 * 선택 여부를 설정
	 * 
	 * @param selected 선택 여부
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * 컨트롤 전체 영역 터치 수신 여부를 가져옴
	 * 
	 * @return 컨트롤 전체 영역 터치 수신 여부
	 */
	public boolean getIsChkEventReceiveControlArea() {
		return isChkEventReceiveControlArea;
	}
	
	/**
	 * 컨트롤 전체 영역 터치 수신 여부를 설정
	 * 
	 * @param isChkEventReceiveControlArea 컨트롤 전체 영역 터치 수신 여부
	 */
	public void setIsChkEventReceiveControlArea(boolean isChkEventReceiveControlArea) {
		this.isChkEventReceiveControlArea = isChkEventReceiveControlArea;
	}

	/**
	 * 체크 도형 폭을 가져옴
	 * 
	 * @return 체크 도형 폭
	 */
	public CheckShapeWidth getCheckShapeWidth() {
		return checkShapeWidth;
	}
	
	/**
	 * 체크 도형 폭을 설정
	 * 
	 * @param checkShapeWidth 체크 도형 폭
	 */
	public void setCheckShapeWidth(CheckShapeWidth checkShapeWidth) {
		this.checkShapeWidth = checkShapeWidth;
	}

	/**
	 * 아이콘 크기를 가져옴
	 * 
	 * @return 아이콘 크기
	 */
	public Size getRadiobuttonIconSize() {
		return radiobuttonIconSize;
	}
	
	/**
	 * 아이콘 크기서 설정
	 * 
	 * @param radiobuttonIconSize 아이콘 크기
	 */
	public void setRadiobuttonIconSize(Size radiobuttonIconSize) {
		// Only the field changes here. Icon and label positions are recomputed on the next layout
		// rebuild, but the check stroke width keeps its constructor value.
		this.radiobuttonIconSize = radiobuttonIconSize;
	}
	
	/**
	 * 고정 텍스트 간격 사용 여부를 가져옴
	 * 
	 * @return 고정 텍스트 간격 사용 여부
	 */
	public boolean getUseFixedTextSpace() {
		return this.useFixedTextSpace;
	}
	
	/**
	 * 고정 텍스트 간격 사용 여부 설정
	 * 
	 * @param value 사용 여부
	 */
	public void setUseFixedTextSpace(boolean value) {
		this.useFixedTextSpace = value;
	}
	
	/**
	 * 선택 가이드 표시 여부를 가져옴
	 * 
	 * @return 선택 가이드 표시 여부
	 */
	public boolean getUseCheckSelectionGuide() {
		return useCheckSelectionGuide;
	}
	
	/**
	 * 선택 가이드 표시 여부 설정
	 * 
	 * @param useCheckSelectionGuide 선택 가이드 표시 여부
	 */
	public void setUseCheckSelectionGuide(boolean useCheckSelectionGuide) {
		this.useCheckSelectionGuide = useCheckSelectionGuide;
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter converter = getTypeConverter();
		// Starts from the base attribute map. Three keys are then dropped so they are not written
		// for this control.
		HashMap<String, String> newAttrMap = super.getAttributesStringMapOnTempSave();
		
		newAttrMap.remove("value-hide-on-editing");
		newAttrMap.remove("accessible-name");
		newAttrMap.remove("accessible-control-order");
		
		// Every attribute loadAttributes reads is written from the current field values, so a
		// reload restores the control's current state.
		newAttrMap.put("value"                      , converter.fieldValueConvertToString(String.class, value));
		newAttrMap.put("text"                       , converter.fieldValueConvertToString(String.class, text));
		newAttrMap.put("text-visible"               , converter.fieldValueConvertToString(boolean.class, textVisible));
		newAttrMap.put("vertical-align"             , converter.fieldValueConvertToString(VerticalAlign.class, verticalAlign));
		newAttrMap.put("horizontal-align"           , converter.fieldValueConvertToString(HorizontalAlign.class, horizontalAlign));
		newAttrMap.put("font"                       , converter.fieldValueConvertToString(Font.class, font));
		newAttrMap.put("fore-color"                 , converter.fieldValueConvertToString(Color2.class, foreColor));
		newAttrMap.put("background-color"           , converter.fieldValueConvertToString(Color2.class, backgroundColor));
		newAttrMap.put("background-color-visible"   , converter.fieldValueConvertToString(boolean.class, backgroundColorVisible));
		newAttrMap.put("border-color"               , converter.fieldValueConvertToString(Color2.class, borderColor));
		newAttrMap.put("border-dash-style"          , converter.fieldValueConvertToString(LineDashStyle.class, borderDashStyle));
		newAttrMap.put("border-width"               , converter.fieldValueConvertToString(Length.class, borderWidth));
		newAttrMap.put("border-visible"             , converter.fieldValueConvertToString(boolean.class, borderVisible));
		newAttrMap.put("selected"                   , converter.fieldValueConvertToString(boolean.class, selected));
		newAttrMap.put("radiobutton-icon-size"      , converter.fieldValueConvertToString(Size.class, radiobuttonIconSize));
		newAttrMap.put("is-chk-event-receive-control-area", converter.fieldValueConvertToString(boolean.class, isChkEventReceiveControlArea));
		newAttrMap.put("check-shape-width"          , converter.fieldValueConvertToString(CheckShapeWidth.class, checkShapeWidth));
		newAttrMap.put("use-fixed-text-space"       , converter.fieldValueConvertToString(boolean.class, useFixedTextSpace));
		newAttrMap.put("use-check-selection-guide"  , converter.fieldValueConvertToString(boolean.class, useCheckSelectionGuide));
		
		// The element is written under the same name as the format element this control was loaded
		// from.
		writer.writeElement(getFormatControl().getElement().getName(), newAttrMap);
	}

	@Override
	public View getTouchControl() {
		// This control supplies no View for touch handling.
		return null;
	}
}
