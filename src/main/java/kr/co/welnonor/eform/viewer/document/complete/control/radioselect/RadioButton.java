/*
 * Models one option of a radio group: it holds the option's value, its label text and the styling
 * its renderer draws, all parsed from the format control's attribute map when the control is
 * built. The parent RadioSelect owns the selection: it creates each button, sets the selected flag
 * by comparing values, and is asked by onTouch to take this button's value. A touch reads the
 * parent's current value, hands this button's value to the parent as a user change, reports the
 * result through the parent's change hook and then refreshes this button's views. Drawing and data
 * writing are delegated to the renderer and data writer created here.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.radioselect;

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
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.radioselect.RadioButtonDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.radioselect.RadioButtonRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CheckShapeWidth;

public class RadioButton extends AbstractTouchControl implements IContainBorder, IDrawText {
    /**
     * Value this option gives to the parent group; the parent marks this button selected when its
     * own value equals this string.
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
     * Set by the parent's applyValueToRadioButton whenever the group value is applied; calling the
     * setter alone does not change the parent's value.
     */
    private boolean selected = false;
    private Size radiobuttonIconSize = null;
    /**
     * When true the base control area takes touches; when false getTouchArea passes the radio icon
     * bounds and the control bounds to getTouchAreaIncludeParentArea instead.
     */
    private boolean isChkEventReceiveControlArea = true;
    private CheckShapeWidth checkShapeWidth = CheckShapeWidth.DefaultLine;
    private boolean useFixedTextSpace = true;
    private boolean useCheckSelectionGuide = false;

    /**
     * Attributes are parsed before the renderer is created, so the renderer is built on a control
     * whose fields already hold their parsed or default values.
     */
    public RadioButton(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);

        initializeAttributes();
        initializeRenderer();
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return this.backgroundColorVisible;
    }

    public Color getBorderColor() {
        return this.borderColor;
    }

    public LineDashStyle getBorderDashStyle() {
        return this.borderDashStyle;
    }

    public boolean getBorderVisible() {
        return this.borderVisible;
    }

    public Point getBorderWidth() {
        return this.borderWidth;
    }

    public CheckShapeWidth getCheckShapeWidth() {
        return this.checkShapeWidth;
    }

    public Font getFont() {
        return this.font;
    }

    public Color getForeColor() {
        return this.foreColor;
    }

    public HorizontalAlign getHorizontalAlign() {
        return this.horizontalAlign;
    }

    public boolean getIsChkEventReceiveControlArea() {
        return this.isChkEventReceiveControlArea;
    }

    public Size getRadiobuttonIconSize() {
        return this.radiobuttonIconSize;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public String getText() {
        return this.text;
    }

    public boolean getTextVisible() {
        return this.textVisible;
    }

    @Override
    public RectF getTouchArea() {
        if (isChkEventReceiveControlArea) {
            return super.getTouchArea();
        } else {
            // The casts rely on initializeRenderer having installed a RadioButtonRenderer; a fresh
            // RectF is passed on each call, so no rectangle is shared between calls.
            return getTouchAreaIncludeParentArea(new RectF(), ((RadioButtonRenderer) renderer).getRadioAreaStartLocation(), ((RadioButtonRenderer) renderer).getRadioAreaEndLocation(), renderer.getStartLocation(), renderer.getEndLocation());
        }
    }

    public boolean getUseCheckSelectionGuide() {
        return this.useCheckSelectionGuide;
    }

    public boolean getUseFixedTextSpace() {
        return this.useFixedTextSpace;
    }

    public String getValue() {
        return this.value;
    }

    public VerticalAlign getVerticalAlign() {
        return this.verticalAlign;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        // Each attribute is read by key from the base class's map and handed to the matching
        // TypeConverter parser together with a default written in the same notation; the margin
        // defaults to zero on all sides.
        HashMap<String, String> attributes = super.initializeAttributes();

        TypeConverter typeConverter = getTypeConverter();

        setMargin(typeConverter.convertStringToMargin(attributes.get("margin"), "{left=0,top=0,right=0,bottom=0}"));

        this.value = typeConverter.convertStringToStringCheckValidation(attributes.get("value"), "");
        this.text = typeConverter.convertStringToStringCheckValidation(attributes.get("text"), "");
        this.textVisible = typeConverter.convertStringToBoolean(attributes.get("text-visible"), "True");
        this.font = typeConverter.convertStringToFont(attributes.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        this.foreColor = typeConverter.convertStringToColor(attributes.get("fore-color"), "{a=255,r=0,g=0,b=0}");
        this.verticalAlign = typeConverter.convertStringToVerticalAlign(attributes.get("vertical-align"), "Middle");
        this.horizontalAlign = typeConverter.convertStringToHorizontalAlign(attributes.get("horizontal-align"), "Left");
        this.backgroundColor = typeConverter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        this.backgroundColorVisible = typeConverter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        this.borderColor = typeConverter.convertStringToColor(attributes.get("border-color"), "{a=255,r=255,g=255,b=255}");
        this.borderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");
        this.borderWidth = typeConverter.convertStringToPoint(attributes.get("border-width"), "0");
        this.borderVisible = typeConverter.convertStringToBoolean(attributes.get("border-visible"), "False");
        this.selected = typeConverter.convertStringToBoolean(attributes.get("selected"), "False");
        this.radiobuttonIconSize = typeConverter.convertStringToSize(attributes.get("radiobutton-icon-size"), "{width=40,height=40}");
        this.isChkEventReceiveControlArea = typeConverter.convertStringToBoolean(attributes.get("is-chk-event-receive-control-area"), "True");
        this.checkShapeWidth = typeConverter.convertStringToCheckShapeWidth(attributes.get("check-shape-width"), "DefaultLine");
        this.useFixedTextSpace = typeConverter.convertStringToBoolean(attributes.get("use-fixed-text-space"), "True");
        this.useCheckSelectionGuide = typeConverter.convertStringToBoolean(attributes.get("use-check-selection-guide"), "False");

        return attributes;
    }

    @Override
    protected void initializeControlDataWriter() {
        // Binds a RadioButtonDataWriter to this button; unlike the renderer, it is not created by
        // this class's constructor.
        controlDataWriter = new RadioButtonDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new RadioButtonRenderer(this);
    }

    @Override
    public void onLostFocus() {
        super.onLostFocus();

        // After the base focus handling, both the drawn view and the touch view are refreshed so a
        // selection change made through the parent shows on this button.
        refreshExpressView();
        refreshTouchView();
    }

    @Override
    public void onTouch() {
        // A button without a parent group has nothing to select, so the touch is ignored before
        // any base handling runs.
        if (parentControl == null)
            return;
            
        super.onTouch();
        // The parent must be a RadioSelect; any other parent type fails this cast.
        RadioSelect parent = (RadioSelect) parentControl;
        String parentValue = parent.getValue();
        // changed is computed before setValue because setValue replaces the parent's value; &&
        // binds tighter than ||, so with the parent at "A" a touch on "B" is a change, a touch on
        // "A" is a change only when releaseWhenAgainSelect is true (that touch clears the group),
        // and otherwise it is not.
        boolean changed = parent.getReleaseWhenAgainSelect() && parentValue.equals(value) || !parentValue.equals(value);
        // processEvent and isUser are both true, so the parent may clear on a repeat touch, fire
        // its dynamic property changes, sync the global parameter and propagate the value to
        // repeat sections.
        parent.setValue(value, true, true);
        // The reported value is read back after setValue, so it is "" when the touch released the
        // selection or the value matched no button.
        parent.executeAfterControlChanged("value", parent.getValue(), changed, true);
        // Calls onLostFocus directly so the views refresh right after the touch, without waiting
        // for focus to move elsewhere.
        onLostFocus();
    }

    @Override
    public void release() {
        super.release();
        
        // Drops every reference and releases the owned Font, Point and Size; the font is released
        // without a null check, so it must still be set when release runs.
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
        if(borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }
        
        if(radiobuttonIconSize != null) {
            radiobuttonIconSize.release();
            radiobuttonIconSize = null;
        }

    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCheckShapeWidth(CheckShapeWidth checkShapeWidth) {
        this.checkShapeWidth = checkShapeWidth;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public void setIsChkEventReceiveControlArea(boolean isChkEventReceiveControlArea) {
        this.isChkEventReceiveControlArea = isChkEventReceiveControlArea;
    }

    public void setRadiobuttonIconSize(Size radiobuttonIconSize) {
        this.radiobuttonIconSize = radiobuttonIconSize;
    }

    public void setSelected(boolean selected) {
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

    /**
     * Changes only this option's value; the parent's selection is not recomputed until it next
     * applies its value to the buttons.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        // Both draw overloads hand the work to the RadioButtonRenderer; the dirty variant also
        // passes the region to redraw.
        renderer.draw(canvas, drawingType);
    }

    @Override
    public View getViewHaveToAddAtControlView() {
        // Returns null because the button is painted onto the canvas by its renderer and supplies
        // no Android View of its own.
        return null;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF dirty) {
        renderer.draw(canvas, drawingType, dirty);
    }

    @Override
    public void refreshControlTouchViewLocation() {

    }

}
