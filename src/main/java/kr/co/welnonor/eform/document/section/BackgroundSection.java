/*
 * Represents a page's background layer. It takes the page's bounds, reads its fill colour and
 * visibility from the background format, and creates the background's controls through
 * ControlGenerator, indexing them with addControl. Drawing fills the bounds when the fill is
 * visible, then draws one-depth controls over it. Page properties, control removal and
 * registration are delegated to the owning PageSection. writeTempSaveFile stores the current fill
 * settings and controls under a background element.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.page.FormatBackground;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.generator.ControlGenerator;

public class BackgroundSection extends AbstractSectionContainingControl implements IRepeatSection {

    private PageSection parentSection;
    private FormatBackground formatBackground;

    /**
     * Defaults that readBackgroundFormat overwrites during construction.
     */
    private Color2 backgroundColor = new Color2(0, 0, 0, 0);
    private boolean backgroundColorVisible = false;

    public BackgroundSection(Context context, PageSection pageSection) {
        super(context, pageSection.getDocument());
        this.parentSection = pageSection;

        formatBackground = parentSection.getFormatPage().getBackground();

        // Bounds are set first so the start and end locations are in place before any control is
        // created or any fill is drawn.
        copyLocationFromPage();
        readBackgroundFormat();
        createBackgroundControls();
    }

    private void readBackgroundFormat(){

        TypeConverter typeConverter = getTypeConverter();

        backgroundColor = typeConverter.stringToColor(formatBackground.getAttribute("background-color"));
        backgroundColorVisible = typeConverter.stringToBoolean(formatBackground.getAttribute("background-color-visible"));

    }

    private void copyLocationFromPage(){

        setStartLocation(parentSection.getStartLocation());
        setEndLocation(parentSection.getEndLocation());

    }

    private void createBackgroundControls(){

        // Reads the same background format through the page. Each control gets this section and a
        // null parent, and addControl drops any null result.
        ArrayList<FormatControl> controlContainerNode = parentSection.getFormatPage().getBackground().getControls();
        int totalCount = controlContainerNode.size();

        for(int i = 0; i < totalCount; i++) {
            addControl(ControlGenerator.createControl(getContext(),controlContainerNode.get(i),this,null));
        }
    }

    @Override
    public void drawRectArea(DrawingCanvas canvas, RectF drawingInvalidateRect, DrawingType drawingType) {
        // The fill is drawn first so controls paint over it. It covers the whole section bounds,
        // not just the invalidated rectangle.
        if (backgroundColorVisible) {
            drawBackgroundFill(canvas, backgroundColor);
        }

        drawOneDepthInRect(canvas, drawingInvalidateRect, drawingType);
    }

    @Override
    public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
        if (backgroundColorVisible) {
            drawBackgroundFill(canvas, backgroundColor);
        }

        drawOneDepth(canvas, drawingType);
    }

    public PageSection getParentSection() {
        return parentSection;
    }

    public FormatBackground getFormatBackground() {
        return formatBackground;
    }

    public Color2 getBackgroundColor(){
        return backgroundColor;
    }

    public void setBackgroundColor(Color2 color2){
        backgroundColor = color2;
    }

    public boolean getBackgroundColorVisible(){
        return backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    @Override
    public boolean getExceptCurrentPageDataWhenSaving() {
        return parentSection.getExceptCurrentPageDataWhenSaving();
    }

    public boolean getExceptCurrentPageFromExportTarget() {
        return parentSection.getExceptCurrentPageFromExportTarget();
    }

    public boolean getExceptCurrentPageWhenPrinting() {
        return parentSection.getExceptCurrentPageWhenPrinting();
    }

    public int getPageIndex() {
        return parentSection.getPageIndex();
    }

    public int getPageNumber() {
        return parentSection.getPageNumber();
    }

    public PageType getPageType() { return parentSection.getPageType(); }

    public String getPageId() { return parentSection.getPageId(); }

    public PageTemplate getPageTemplateToContainPage() { return parentSection.getPageTemplateToContainPage(); }

    public boolean getPageHidden() { return parentSection.getPageHidden(); }

    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
        HashMap<String, String> properties = new HashMap<>();
        TypeConverter typeConverter = getTypeConverter();

        // The original format attributes are copied first, then the two fill values overwrite them
        // with current values, so changes made through the setters are saved.
        properties.putAll(formatBackground.getAttributes());
        properties.put("background-color",typeConverter.fieldValueConvertToString(Color2.class, backgroundColor));
        properties.put("background-color-visible",typeConverter.fieldValueConvertToString(boolean.class, backgroundColorVisible));

        writer.writeStartElement("background", properties);

        // Only one-depth controls are written here, nested inside the background element.
        for(AbstractControl control : getOneDepthControlList()) {
            control.writeTempSaveFile(writer);
        }

        writer.writeEndElement("background");
    }

    /**
     * Both removal and registration pass straight through to the owning page section.
     */
    @Override
    public void removeControl(AbstractControl control) {
        parentSection.removeControl(control);
    }

    @Override
    public void registerControl(AbstractControl control) {
        parentSection.registerControl(control);
    }

    @Override
    public boolean isUseBackground() {
        return parentSection.getUseBackground();
    }

    @Override
    public boolean isPageTemplateHidden() {
        return parentSection.isPageTemplateHidden();
    }

    /**
     * Background sections report fixed values: not a repeat page, input section order 0, and not a
     * first repeat page.
     */
    @Override
    public boolean isRepeatPage() {
        return false;
    }

    @Override
    public int getInputSectionOrder() {
        return 0;
    }

    @Override
    public boolean isFirstRepeatPage() {
        return false;
    }
}
