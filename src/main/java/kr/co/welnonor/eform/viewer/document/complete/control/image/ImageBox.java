/*
 * A form control that shows an image together with optional text, a border and a background. The
 * image comes from either a Base64 string or a path, and the control is bound to data, parameter,
 * transform and script fields. The constructor parses the attributes, computes a key for
 * repeat-section image data, and builds the renderer. The image is reloaded on a new
 * ImageLoadingThread when a size, display-mode or margin attribute changes, or when the refresh
 * view is tapped. A changed value instead goes through the renderer's refreshImageData. The
 * three-argument setValue can also drop the document's repeat-section image data under the key,
 * and can push a user-protected value to a global parameter.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.image;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.image.ImageBoxDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.image.ImageBoxRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.image.ImageLoadingThread;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;

public class ImageBox extends AbstractViewControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IDrawText {
    private boolean valueHideOnEditing = false;
    private String value = "";
    private Font font = null;
    private Color foreColor = null;
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = true;
    private String text = "";
    private boolean textVisible = true;
    private VerticalAlign verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    private ImageSource imageSource = ImageSource.Base64String;
    private ImageDisplayMode displayMode = ImageDisplayMode.None;
    private String transformField = "";
    private String parameterField = "";
    private String dataField = "";
    private String scriptField = "";
    /**
     * Parsed from is-save-data with a default of true, and exposed through getIsSaveData.
     */
    private boolean isSaveData = true;
    private boolean globalParameterValueSync = false;
    /**
     * Key under which the document stores this control's repeat-section image data. It is set once
     * in the constructor and used when the value changes.
     */
    private String uniqueIdForRepeatSectionImageData = "";

    /**
     * Attribute names whose change forces the image to load again. The double-brace initializer
     * fills the list when the instance is created. Matching uses List.contains, so names must
     * match exactly, including case.
     */
    private ArrayList<String> attributeOnAffectImageDrawingList = new ArrayList<String>() {
        {
            add("Size");
            add("DisplayMode");
            add("Margin");
        }
    };

    public ImageBox(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);

        initializeAttributes();
        // Runs after attribute parsing and before the renderer is built, so the key already exists
        // whenever the renderer or setValue needs it.
        initializeUniqueIdForRepeatSectionImageData();
        initializeRenderer();
    }

    private void initializeUniqueIdForRepeatSectionImageData() {
        // The key is the enclosing external group's id joined directly to this id, or this id
        // alone when no such group is found. For example, group "G1" and image "I1" give "G1I1".
        AbstractControl externalControl = eFormViewer.getDocumentFinder().getExternalGroupContainThisControl(ImageBox.this);

        if(externalControl != null) {
            uniqueIdForRepeatSectionImageData = externalControl.getId() + getId();
        } else {
            uniqueIdForRepeatSectionImageData = getId();
        }
    }

    private boolean isEffectiveToImageData(String attribute) {
        return attributeOnAffectImageDrawingList.contains(attribute);
    }

    /**
     * Passing false does nothing. Each call with true starts a new loading thread, with no check
     * for one already running.
     */
    private void refreshImageData(boolean needToRefresh) {
        if (needToRefresh) {
           new ImageLoadingThread(this).start();
        }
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

    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    @Override
    public String getDataField() {
        return dataField;
    }

    public ImageDisplayMode getDisplayMode() {
        return displayMode;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public Color getForeColor() {
        return foreColor;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    @Override
    public String getParameterField() {
        return parameterField;
    }

    /**
     * Only a Path source has a refresh view. For every other source this returns null, and the
     * visibility refresh then returns early.
     */
    @Override
    public ImageView getRefreshImageView() {
        if (getImageSource() == ImageSource.Path) {
            return super.getRefreshImageView();
        } else {
            return null;
        }
    }

    @Override
    public String getScriptField() {
        return scriptField;
    }

    public String getText() {
        return text;
    }

    public boolean getTextVisible() {
        return textVisible;
    }

    @Override
    public String getTransformField() {
        return transformField;
    }

    public String getUniqueIdForRepeatSectionImageData() {
        return uniqueIdForRepeatSectionImageData;
    }

    @Override
    public String getValue() {
        return value;
    }

    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributes = super.initializeAttributes();

        TypeConverter converter = getTypeConverter();

        // The margin is stored through setMargin rather than a field of this class, and its
        // default sets all four sides to zero.
        setMargin(converter.convertStringToMargin(attributes.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
        this.valueHideOnEditing = converter.convertStringToBoolean(attributes.get("value-hide-on-editing"), "False");
        this.value = converter.convertStringToStringCheckValidation(attributes.get("value"), "");
        this.text = converter.convertStringToStringCheckValidation(attributes.get("text"), "");
        this.textVisible = converter.convertStringToBoolean(attributes.get("text-visible"), "True");
        this.verticalAlign = converter.convertStringToVerticalAlign(attributes.get("vertical-align"), "Middle");
        this.horizontalAlign = converter.convertStringToHorizontalAlign(attributes.get("horizontal-align"), "Left");
        this.font = converter.convertStringToFont(attributes.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        // The text color defaults to opaque white here, unlike the border, whose default is opaque
        // black.
        this.foreColor = converter.convertStringToColor(attributes.get("fore-color"), "{a=255,r=255,g=255,b=255}");
        this.imageSource = converter.convertStringToImageSource(attributes.get("image-source"), "Base64String");
        this.displayMode = converter.convertStringToImageDisplayMode(attributes.get("display-mode"), "None");
        this.backgroundColor = converter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        this.backgroundColorVisible = converter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        this.borderColor = converter.convertStringToColor(attributes.get("border-color"), "{a=255,r=0,g=0,b=0}");
        this.borderDashStyle = converter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");
        this.borderWidth = converter.convertStringToPoint(attributes.get("border-width"), "0.75");
        this.borderVisible = converter.convertStringToBoolean(attributes.get("border-visible"), "True");
        this.transformField = converter.convertStringToStringCheckValidation(attributes.get("transform-field"), "");
        this.parameterField = converter.convertStringToStringCheckValidation(attributes.get("parameter-field"), "");
        this.dataField = converter.convertStringToStringCheckValidation(attributes.get("data-field"), "");
        this.isSaveData = converter.convertStringToBoolean(attributes.get("is-save-data"), "True");
        this.globalParameterValueSync = converter.convertStringToBoolean(attributes.get("global-parameter-value-sync"), "False");
        this.scriptField = converter.convertStringToStringCheckValidation(attributes.get("script-field"), "");

        return attributes;
    }

    @Override
    protected void initializeControlDataWriter() {
        this.controlDataWriter = new ImageBoxDataWriter(this);
    }

    @Override
    protected void initializeRefreshViewClickListener() {
        // The listener is attached to the view returned by getRefreshImageView, which is non-null
        // only when imageSource is Path.
        getRefreshImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isReLoadStart reports true, the tap is ignored, so repeated taps do not
                // stack up loading threads.
                if (isReLoadStart()) {
                    return;
                }

                // The rotation animation starts before the loader thread, so the view shows
                // activity while the image loads.
                getRefreshImageViewRotationAnimator().start();
                new ImageLoadingThread(ImageBox.this).start();
            }
        });
    }

    @Override
    protected void initializeRenderer() {
        this.renderer = new ImageBoxRenderer(this);
    }

    @Override
    public void refreshAttributes(ArrayList<String> changedAttributeList) {
        super.refreshAttributes(changedAttributeList);

        boolean needToRefreshImageData = false;

        for(String attribute : changedAttributeList) {
            if(isEffectiveToImageData(attribute)) {
                needToRefreshImageData = true;
            }
        }

        refreshImageData(needToRefreshImageData);
    }

    @Override
    public void refreshVisibilityOfRefreshImageView() {
        if(refreshImageView == null) {
            return;
        }

        // The view shows only when this control, its parent section and its parent control are all
        // visible. Any hidden level sets it to GONE, which also frees its layout space.
        boolean visible = getVisible() && (isParentSectionVisible() && isParentControlVisible());

        if (visible) {
            refreshImageView.setVisibility(View.VISIBLE);
        } else {
            refreshImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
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

        if(borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }

        imageSource = null;
        displayMode = null;
        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;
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
        this.borderWidth = borderWidth;
    }

    @Override
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public void setDisplayMode(ImageDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        this.globalParameterValueSync = globalParameterValueSync;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    @Override
    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    @Override
    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    @Override
    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this.valueHideOnEditing = valueHideOnEditing;
    }

    @Override
    public void setValueInRepeatSection(String value) {
        setIsProtectingUserEntryValue(true);

        // Unlike the three-argument setValue, this path does not remove repeat-section image data
        // and never syncs a global parameter.
        if(value.equals(this.value) == false) {
            this.value = value;
            renderer.refreshImageData();
        }
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF area) {
        renderer.draw(canvas, drawingType, area);
    }

    @Override
    public void setValue(String value, boolean refresh, boolean isProtectingUserEntryValue) {
        setIsProtectingUserEntryValue(isProtectingUserEntryValue);

        if (value.equals(this.value) == false) {
            this.value = value;

            // In a repeat section, the document's stored image data under this control's key is
            // removed first, so the refresh that follows does not draw from the old entry.
            if(getParentSection() instanceof IRepeatSection) {
                eFormViewer.getDocumentFinder().getDocument().removeControlInRepeatSectionImageData(uniqueIdForRepeatSectionImageData);
            }
            renderer.refreshImageData();
        }

        // This check sits outside the change test, so a protected call with sync on pushes the
        // current value even when it did not change. For example, calling it again with the same
        // value, true and sync enabled still calls synchronizeGlobalParameterValue.
        if(isProtectingUserEntryValue && globalParameterValueSync) {
            synchronizeGlobalParameterValue(parameterField, this.value);
        }
    }
}
