/*
 * A form control that draws a bordered frame, with an optional caption and background, around a
 * set of child controls. Its look comes from format attributes, and each one falls back to a
 * default. The constructor parses the attributes, builds the renderer, and then creates one child
 * for each first-level format control through ControlGenerator. Each child is registered both in
 * the group's own list and in the parent section. Drawing is handed to the renderer, and the three
 * refresh methods walk the child list, descending into any child that itself contains controls.
 * release drops references and releases the font and border width.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.groupbox;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.groupbox.GroupBoxDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.groupbox.GroupBoxRenderer;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.GroupBoxBorderType;

public class GroupBox extends AbstractViewControl implements IContainBorder, IDrawText, IContainControl {
    private String caption = "";
    private Font font = null;
    private GroupBoxBorderType borderType = GroupBoxBorderType.Rectangle;
    private boolean useCaption = true;
    private Color foreColor = null;
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = true;
    /**
     * Holds the direct children only; deeper controls sit in the lists of nested containers. It
     * stays null until the constructor fills it, and release sets it back to null.
     */
    private ArrayList<AbstractControl> childControlList = null;

    public GroupBox(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);

        // The steps run in a fixed order: attributes are parsed before the renderer is created,
        // and children are built last, each with this group already in place as their parent
        // control.
        initializeAttributes();
        initializeRenderer();
        initializeChildControlList();
    }

    private void initializeChildControlList() {
        childControlList = new ArrayList<>();

        // Each first-level format control becomes exactly one child. An empty format list leaves
        // the group with an empty, non-null child list.
        for (FormatControl oneDepthControl : formatControl.getOneDepthControlList()) {
            AbstractControl resultControl = ControlGenerator.createControl(oneDepthControl, parentSection, this);
            childControlList.add(resultControl);
            // The child is also registered with the section, so the section knows about it as well
            // as this group, not through the group alone.
            parentSection.addControl(resultControl);
        }
    }

    /**
     * Appends to the child list only, with no duplicate check. Unlike the constructor path, it
     * does not register the control with the parent section.
     */
    public void addChildControlList(AbstractControl control) {
        childControlList.add(control);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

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

    public GroupBoxBorderType getBorderType() {
        return borderType;
    }

    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what the refresh
     * methods walk.
     */
    public ArrayList<AbstractControl> getChildControlList() {
        return childControlList;
    }

    public int getChildControlListSize() {
        return childControlList.size();
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public Color getForeColor() {
        return foreColor;
    }

    public boolean getUseCaption() {
        return useCaption;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributes = super.initializeAttributes();

        TypeConverter converter = getTypeConverter();

        this.caption = converter.convertStringToStringCheckValidation(attributes.get("caption"), "");
        this.font = converter.convertStringToFont(attributes.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        this.borderType = converter.convertStringToGroupBoxBorderType(attributes.get("border-type"), "Rectangle");
        this.useCaption = converter.convertStringToBoolean(attributes.get("use-caption"), "True");
        this.foreColor = converter.convertStringToColor(attributes.get("fore-color"), "{a=255,r=0,g=0,b=0}");
        this.backgroundColor = converter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        this.backgroundColorVisible = converter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        this.borderColor = converter.convertStringToColor(attributes.get("border-color"), "{a=255,r=0,g=0,b=0}");
        this.borderDashStyle = converter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");
        this.borderWidth = converter.convertStringToPoint(attributes.get("border-width"), "0.75");
        this.borderVisible = converter.convertStringToBoolean(attributes.get("border-visible"), "True");

        return attributes;
    }

    @Override
    protected void initializeControlDataWriter() {
        this.controlDataWriter = new GroupBoxDataWriter(this);
    }

    @Override
    protected void initializeRenderer() {
        this.renderer = new GroupBoxRenderer(this);
    }

    @Override
    public void refreshChildControlRequiredInputCheckError() {
        for (AbstractControl control : childControlList) {
            refreshRequiredInputCheckError(control);

            if (control instanceof IContainControl) {
                ((IContainControl) control).refreshChildControlRequiredInputCheckError();
            }
        }
    }

    @Override
    public void refreshChildControlVisibilityOfRefreshImageView() {
        // Follows the same depth-first walk as the required-input refresh, applying each child's
        // own refresh-image-view visibility rule.
        for (AbstractControl control : childControlList) {
            control.refreshVisibilityOfRefreshImageView();

            if (control instanceof IContainControl) {
                ((IContainControl) control).refreshChildControlVisibilityOfRefreshImageView();
            }
        }
    }

    @Override
    public void refreshInnerTouchControlTouchViewLocation() {
        // The two checks are independent. A child is repositioned only if it is a touch control,
        // but it is descended into whenever it contains controls, whether or not it is a touch
        // control.
        for (AbstractControl control : childControlList) {
            if (control instanceof AbstractTouchControl) {
                ((AbstractTouchControl) control).refreshControlTouchViewLocation();
            }

            if (control instanceof IContainControl) {
                ((IContainControl) control).refreshInnerTouchControlTouchViewLocation();
            }
        }
    }

    @Override
    public void release() {
        // The superclass releases first. font is released without a null check, so it must still
        // be set when release runs, while borderWidth is checked first.
        super.release();

        caption = null;

        font.release();
        font = null;

        foreColor = null;
        borderType = null;
        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;

        if(borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }

        // Only the list reference is dropped. The children themselves are not released here.
        childControlList = null;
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

    public void setBorderType(GroupBoxBorderType borderType) {
        this.borderType = borderType;
    }

    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    @Override
    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public void setUseCaption(boolean useCaption) {
        this.useCaption = useCaption;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF area) {
        renderer.draw(canvas, drawingType, area);
    }
}
