/*
 * Models one check item whose parent is a CheckSelect. It parses its look and state from the
 * format's attribute map, draws through a CheckBoxRenderer, and writes data through a
 * CheckBoxDataWriter. A touch flips the selected flag, tells the parent, then runs onLostFocus to
 * redraw the express and touch views. isChkEventReceiveControlArea chooses the touch area: either
 * the whole control or a rectangle built from the renderer's check-area and control bounds. Most
 * members are plain accessors over fields that initializeAttributes fills and release clears.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.checkselect;

import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.checkselect.CheckBoxDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.checkselect.CheckBoxRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CheckShapeWidth;

public class CheckBox extends AbstractTouchControl implements IContainBorder, IDrawText {

	public CheckBox(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		super(formatControl, parentSection, parentControl);

		// The field initializers have already run after the super constructor, so the values
		// parsed here are not overwritten. The renderer is created afterwards, from a fully set-up
		// control.
		initializeAttributes();
		initializeRenderer();
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
		// Both overloads delegate to the renderer; the second one passes drawingRect along.
		renderer.draw(canvas, drawingType);
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF drawingRect) {
		renderer.draw(canvas, drawingType, drawingRect);
	}

	/**
	 * The non-null defaults here match the fallback strings in initializeAttributes; object-valued
	 * fields stay null until that method runs.
	 */
	private String value = "";
	private String text = "";
	private boolean textVisible = true;
	private Font font = null;
	private Color foreColor = null;
	private VerticalAlign verticalAlign = VerticalAlign.Middle;
	private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
	private Color backgroundColor = null;
	private boolean backgroundColorVisible = false;
	private Color borderColor = null;
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Point borderWidth = null;
	private boolean borderVisible = false;
	/**
	 * The check state; onTouch inverts it.
	 */
	private boolean selected = false;
	private Size checkboxIconSize = null;
	/**
	 * When true the whole control receives touches; when false getTouchArea builds the region from
	 * the check area.
	 */
	private boolean isChkEventReceiveControlArea = true;
	private CheckShapeWidth checkShapeWidth = CheckShapeWidth.DefaultLine;
	private boolean useFixedTextSpace = true;
	private boolean useCheckSelectionGuide = false;
	private boolean excludeBackgroundColorOnChecked = false;

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}

	@Override
	public Point getBorderWidth() {
		return borderWidth;
	}

	public CheckShapeWidth getCheckShapeWidth() {
		return checkShapeWidth;
	}

	public Size getCheckboxIconSize() {
		return checkboxIconSize;
	}

	public boolean getExcludeBackgroundColorOnChecked() {
		return excludeBackgroundColorOnChecked;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public Color getForeColor() {
		return foreColor;
	}

	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}

	public boolean getIsChkEventReceiveControlArea() {
		return isChkEventReceiveControlArea;
	}

	public boolean getSelected() {
		return selected;
	}

	public String getText() {
		return text;
	}

	public boolean getTextVisible() {
		return textVisible;
	}

	@Override
	public RectF getTouchArea() {
		// True uses the base control area. False passes a fresh RectF, the renderer's check-area
		// start and end, and the control start and end to getTouchAreaIncludeParentArea. The casts
		// rely on initializeRenderer having installed a CheckBoxRenderer.
		if (isChkEventReceiveControlArea) {
			return super.getTouchArea();
		} else {
			return getTouchAreaIncludeParentArea(new RectF(), ((CheckBoxRenderer) renderer).getCheckAreaStartLocation(), ((CheckBoxRenderer) renderer).getCheckAreaEndLocation(), renderer.getStartLocation(), renderer.getEndLocation());
		}
	}

	public boolean getUseCheckSelectionGuide() {
		return useCheckSelectionGuide;
	}

	public boolean getUseFixedTextSpace() {
		return useFixedTextSpace;
	}

	public String getValue() {
		return value;
	}

	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	@Override
	protected HashMap<String, String> initializeAttributes() {
		// Starts from the base class's parsed map and returns it unchanged, so a subclass override
		// can keep reading keys from it.
		HashMap<String, String> defaultValueMap = super.initializeAttributes();
		TypeConverter typeConverter = getTypeConverter();

		// Each converter gets the raw attribute string and a fallback string in the same text
		// format. The raw string is null when the key is absent. For example, a map without
		// "selected" passes null and "False" for selected.
		setMargin(typeConverter.convertStringToMargin(defaultValueMap.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
		value = typeConverter.convertStringToStringCheckValidation(defaultValueMap.get("value"), "");
		text = typeConverter.convertStringToStringCheckValidation(defaultValueMap.get("text"), "");
		textVisible = typeConverter.convertStringToBoolean(defaultValueMap.get("text-visible"), "True");
		// The font fallback is a brace-delimited record with a name, size 10 and Regular style.
		font = typeConverter.convertStringToFont(defaultValueMap.get("font"), "{name=\ub098\ub214\uace0\ub515,size=10,style=Regular}");
		foreColor = typeConverter.convertStringToColor(defaultValueMap.get("fore-color"), "{a=255,r=0,g=0,b=0}");
		verticalAlign = typeConverter.convertStringToVerticalAlign(defaultValueMap.get("vertical-align"), "Middle");
		horizontalAlign = typeConverter.convertStringToHorizontalAlign(defaultValueMap.get("horizontal-align"), "Left");
		backgroundColor = typeConverter.convertStringToColor(defaultValueMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = typeConverter.convertStringToBoolean(defaultValueMap.get("background-color-visible"), "False");
		borderColor = typeConverter.convertStringToColor(defaultValueMap.get("border-color"), "{a=255,r=0,g=0,b=0}");
		borderDashStyle = typeConverter.convertStringToLineDashStyle(defaultValueMap.get("border-dash-style"), "Solid");
		// Border width is a single number string, parsed into a Point.
		borderWidth = typeConverter.convertStringToPoint(defaultValueMap.get("border-width"), "0.75");
		borderVisible = typeConverter.convertStringToBoolean(defaultValueMap.get("border-visible"), "False");
		selected = typeConverter.convertStringToBoolean(defaultValueMap.get("selected"), "False");
		// The icon size falls back to 40 by 40.
		checkboxIconSize = typeConverter.convertStringToSize(defaultValueMap.get("checkbox-icon-size"), "{width=40,height=40}");
		isChkEventReceiveControlArea = typeConverter.convertStringToBoolean(defaultValueMap.get("is-chk-event-receive-control-area"), "True");
		checkShapeWidth = typeConverter.convertStringToCheckShapeWidth(defaultValueMap.get("check-shape-width"), "DefaultLine");
		useFixedTextSpace = typeConverter.convertStringToBoolean(defaultValueMap.get("use-fixed-text-space"), "True");
		useCheckSelectionGuide = typeConverter.convertStringToBoolean(defaultValueMap.get("use-check-selection-guide"), "False");
		excludeBackgroundColorOnChecked = typeConverter.convertStringToBoolean(defaultValueMap.get("exclude-background-color-on-checked"), "False");

		return defaultValueMap;
	}

	@Override
	protected void initializeControlDataWriter() {
		// Installs the data writer specific to check boxes.
		controlDataWriter = new CheckBoxDataWriter(this);
	}

	@Override
	protected void initializeRenderer() {
		renderer = new CheckBoxRenderer(this);
	}

	@Override
	public void onLostFocus() {
		super.onLostFocus();

		refreshExpressView();
		refreshTouchView();
	}

	@Override
	public void onTouch() {
		// A check box with no parent ignores the touch entirely, including the base handling.
		if (parentControl == null) {
			return;
		}

		super.onTouch();

		// The flag is inverted before the parent is notified, so selectChanged runs with the new
		// state. The parent must be a CheckSelect for this cast.
		selected = !selected;

		((CheckSelect) parentControl).selectChanged();

		// Losing focus right away makes each touch a single toggle and refreshes the express and
		// touch views.
		onLostFocus();
	}

	@Override
	public void refreshControlTouchViewLocation() {
		return;
	}

	@Override
	public void release() {
		// Base resources go first. Then font, borderWidth and checkboxIconSize get their own
		// release calls, the last two behind null checks, and every field reference is dropped, so
		// the getters return null afterwards.
		super.release();

		value = null;
		text = null;
		font.release();
		font = null;
		foreColor = null;
		verticalAlign = null;
		horizontalAlign = null;
		backgroundColor = null;
		borderColor = null;
		borderDashStyle = null;

		if (borderWidth != null) {
			borderWidth.release();
			borderWidth = null;
		}

		if (checkboxIconSize != null) {
			checkboxIconSize.release();
			checkboxIconSize = null;
		}

		checkShapeWidth = null;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}

	@Override
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}

	@Override
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	@Override
	public void setBorderWidth(Point borderWidth) {
		// Stores the Point as given; release later calls release on it.
		this.borderWidth = borderWidth;
	}

	public void setCheckShapeWidth(CheckShapeWidth checkShapeWidth) {
		this.checkShapeWidth = checkShapeWidth;
	}

	public void setCheckboxIconSize(Size checkboxIconSize) {
		// Stores the Size as given; release later calls release on it.
		this.checkboxIconSize = checkboxIconSize;
	}

	public void setExcludeBackgroundColorOnChecked(boolean excludeBackgroundColorOnChecked) {
		this.excludeBackgroundColorOnChecked = excludeBackgroundColorOnChecked;
	}

	@Override
	public void setFont(Font font) {
		// Stores the given Font itself, and release later calls release on it, so ownership passes
		// to this control.
		this.font = font;
	}

	@Override
	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	public void setIsChkEventReceiveControlArea(boolean isChkEventReceiveControlArea) {
		this.isChkEventReceiveControlArea = isChkEventReceiveControlArea;
	}

	public void setSelected(boolean selected) {
		// Sets the state only; unlike onTouch, it neither notifies the parent nor refreshes views.
		this.selected = selected;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	public void setUseCheckSelectionGuide(boolean useCheckSelectionGuide) {
		this.useCheckSelectionGuide = useCheckSelectionGuide;
	}

	public void setUseFixedTextSpace(boolean useFixedTextSpace) {
		this.useFixedTextSpace = useFixedTextSpace;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	@Override
	public View getViewHaveToAddAtControlView() {
		// Returns null, so no extra view is supplied to the control view.
		return null;
	}

}
