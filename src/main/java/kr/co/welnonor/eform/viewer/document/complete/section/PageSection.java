/*
 * Represents one page of a filled-in form and builds it from a FormatPageSection. The constructor
 * reads the page attributes through the viewer's TypeConverter and creates a renderer and a data
 * writer. It then creates the background, header, footer and contents child sections, either right
 * away or later through initializeSection when delayLoad is set. Drawing, control collection,
 * camera data handling and saving are passed on to those children, and the useHeader, useFooter
 * and useBackground flags decide which children take part. release drops every reference, so the
 * page must not be used afterwards.
 */
package kr.co.welnonor.eform.viewer.document.complete.section;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.PageSectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.PageSectionRenderer;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

/**
 * A page is a section that holds controls; its own id is what lets the page manager, the page
 * template manager and the changed-data map find it.
 */
public class PageSection extends AbstractSectionContainControl {	
    private boolean isDynamicAddPage = false;
    private boolean exceptCurrentPageDataWhenSaving = false;
    private boolean exceptCurrentPageFromExportTarget = false;
    private boolean exceptCurrentPageWhenPrinting = false;
    private String id = "";
    private boolean useBackground = false;
    private Color paperColor = null;
    private String name = "";
    private boolean useHeader = false;
    private boolean useFooter = false;
    private boolean pageHidden = false;
    private String tag = "";
    private PageType pageType = PageType.Normal;
    private Color backgroundColor = null;
    private boolean backgroundColorVisible=false;
    private String outputSetting = "";
    /**
     * Taken from the body section in the constructor; eFormViewer is read through it, so it must
     * be set before initialize runs.
     */
    private FormSection parentFormSection = null; 
    private BackgroundSection backgroundSection = null;
    private HeaderSection headerSection = null;
    private FooterSection footerSection = null;
    private PageContentsSection pageContentsSection = null;
    private BodySection parentBodySection = null;
    private FormatPageSection formatPageSection = null; 
    /**
     * When true, the four child sections stay null until initializeSection is called.
     */
    private boolean delayLoad = false;
    private boolean loadComplete = false;
    /**
     * Holds each control at most once, because addLoadFailControlList checks contains before
     * adding.
     */
    private ArrayList<AbstractControl> loadFailControlList = new ArrayList<AbstractControl>();
    /**
     * True only while the two-argument constructor is running initialize, so child sections built
     * then can query isControlChangedUpdate.
     */
    private boolean controlChangedUpdate = false; 
    /**
     * Built from outputSetting by initializeOutputSettingList, and rebuilt whenever
     * setOutputSetting is called.
     */
    private ArrayList<DrawingType> outputSettingList = null;
    private PageSectionDataWriter pageSectionDataWriter = null;
    /**
     * Worked out once in initialize from the page id; a later setId does not refresh it.
     */
    private boolean isPageTemplateContainPage = false; 
    
    /**
     * Lets the caller postpone building the child sections. With delayLoad true, loadComplete
     * stays false until initializeSection runs.
     */
    public PageSection(FormatPageSection formatPageSection, BodySection parentBodySection, boolean delayLoad) {
        this.formatPageSection = formatPageSection;
        this.parentBodySection = parentBodySection;
        this.parentFormSection = parentBodySection.getParentFormSection();
        this.delayLoad = delayLoad; 
        this.loadComplete = false;
        // eFormViewer must be assigned before initialize, because initializeAttributes gets its
        // TypeConverter from it.
        this.eFormViewer = parentFormSection.getEFormViewer();
        
        initialize();
    }
    
    /**
     * Always loads at once. controlChangedUpdate is true only for the duration of initialize and
     * is set back to false afterwards.
     */
    public PageSection(FormatPageSection formatPageSection, BodySection parentBodySection){
        this.formatPageSection = formatPageSection;
        this.parentBodySection = parentBodySection;
        this.parentFormSection = parentBodySection.getParentFormSection();
        this.delayLoad = false; 
        this.loadComplete = false;
        this.eFormViewer = parentFormSection.getEFormViewer();
        this.controlChangedUpdate = true;
        
        initialize();
        
        this.controlChangedUpdate = false;
    }
    
    /**
     * Attributes are read first because the template check below needs id. The data writer is
     * created even for delayed pages, so writeData can be called before the children exist.
     */
    private void initialize() {
        initializeAttributes();
        initializeRenderer();
        this.isPageTemplateContainPage = this.parentFormSection.getPageTemplateManager().isPageTemplateContainThisPage(this.id);
        pageSectionDataWriter = new PageSectionDataWriter(this);
        if (this.delayLoad == false) {
            initializeSection();
        }
    }
    
    /**
     * The second argument of each TypeConverter call is the fallback text for that attribute. The
     * id comes from getPageId on the format section, not from the attribute map.
     */
    private void initializeAttributes() {
        TypeConverter typeConverter = eFormViewer.getTypeConverter();
                
        isDynamicAddPage = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("is-dynamic-add-page"), "False");
        exceptCurrentPageDataWhenSaving = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("except-current-page-data-when-saving"), "False");
        exceptCurrentPageFromExportTarget = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("except-current-page-from-export-target"), "False");
        exceptCurrentPageWhenPrinting  = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("except-current-page-when-printing"), "False");
        id = typeConverter.convertStringToStringCheckValidation(formatPageSection.getPageId(), "");
        useBackground = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("use-background"), "False");
        paperColor = typeConverter.convertStringToColor(formatPageSection.findAttributeValueByKey("paper-color"), "{a=255,r=255,g=255,b=255}");
        name = typeConverter.convertStringToStringCheckValidation(formatPageSection.findAttributeValueByKey("name"), "");
        useHeader = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("use-header"), "False");
        useFooter = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("use-footer"), "False");
        pageHidden = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("page-hidden"), "False");
        tag = typeConverter.convertStringToStringCheckValidation(formatPageSection.findAttributeValueByKey("tag"), "");
        pageType = typeConverter.convertStringToPageType(formatPageSection.findAttributeValueByKey("page-type"), "Normal");
        backgroundColor = typeConverter.convertStringToColor(formatPageSection.findAttributeValueByKey("background-color"), "{a=255,r=255,g=255,b=255}");
        backgroundColorVisible = typeConverter.convertStringToBoolean(formatPageSection.findAttributeValueByKey("background-color-visible"), "False");
        
        // A missing output-setting becomes an empty string, so initializeOutputSettingList can
        // call equals on it without a null check.
        if(formatPageSection.findAttributeValueByKey("output-setting")!=null){
        	outputSetting = formatPageSection.findAttributeValueByKey("output-setting");	
        }else{
        	outputSetting = ""; 
        }
        initializeOutputSettingList();
    }

    /**
     * Viewer is always placed first. For example, an empty setting gives Viewer, Jpeg, Png, Tiff,
     * Printer and Pdf, while "Pdf, Printer" becomes "Viewer,Pdf, Printer" and gives Viewer, Pdf
     * and Printer after trimming. A setting that already names Viewer gives it twice.
     */
    private void initializeOutputSettingList(){
    	outputSettingList = new ArrayList<DrawingType>();
    	String getOutputSetting = outputSetting;
    	if(getOutputSetting.equals("")){
    		getOutputSetting="Viewer,Jpeg,Png,Tiff,Printer,Pdf";
    	}else{
    		getOutputSetting = "Viewer,"+getOutputSetting;
    	}
    	// With a positive limit, trailing empty pieces are kept, so "Pdf," also passes an empty
    	// string to convertStringToDrawingType. At most 100 pieces are produced, and the last one
    	// holds the rest of the text.
    	String temp[] = getOutputSetting.split(",", 100);
    	for(String str:temp){
    		outputSettingList.add(DrawingType.convertStringToDrawingType(str.trim()));
    	}
    	
    }
    

    /**
     * The renderer keeps a reference to this page; drawSectionContent uses it.
     */
    private void initializeRenderer() {
        renderer = new PageSectionRenderer(this);
    }
    
    @Override
    protected void drawSectionContent(AbstractCanvas canvas) {
        renderer.render(canvas);
    }

    /**
     * Adds nothing if an equal control is already listed, so repeated failures for the same
     * control are recorded once.
     */
    @Override
    public void addLoadFailControlList(AbstractControl control) {
        if (loadFailControlList.contains(control) == false) {
            loadFailControlList.add(control);
        }
    }
    
    /**
     * Calls all three children whatever the use flags say. These fields are null until
     * initializeSection has run.
     */
    @Override
    public void clearCameraData() {
        headerSection.clearCameraData();
        pageContentsSection.clearCameraData();
        footerSection.clearCameraData();
    }
    
    /**
     * Draw order: the page's own renderer first, then background, header and footer, and the
     * contents last so they end up on top. Only the contents are null-checked, so a page whose
     * children are not built must not have a use flag set here.
     */
    @Override
    public void drawSection(AbstractCanvas canvas, RectF rect, DrawingType drawingType) {
        drawSectionContent(canvas);
        
        if (useBackground == true) {
        	backgroundSection.drawSection(canvas, rect, drawingType);
        }
        if (useHeader == true) {
        	headerSection.drawSection(canvas, rect, drawingType);
        }
        if (useFooter == true) {
        	footerSection.drawSection(canvas, rect, drawingType);
        }
        if (this.pageContentsSection != null) {
        	pageContentsSection.drawSection(canvas, rect, drawingType);
        }
    }
    
    public Color getBackgroundColor() {
        return backgroundColor;
    }
    
    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }
    
    public BackgroundSection getBackgroundSection() {
        return backgroundSection;
    }
    
    public boolean getExceptCurrentPageDataWhenSaving() {
        return exceptCurrentPageDataWhenSaving;
    }
    
    public boolean getExceptCurrentPageFromExportTarget() {
        return exceptCurrentPageFromExportTarget;
    }

    public boolean getExceptCurrentPageWhenPrinting() {
        return exceptCurrentPageWhenPrinting;
    }

    public FooterSection getFooterSection() {
        return footerSection;
    }
    
    public FormatPageSection getFormatPageSection() {
        return formatPageSection;
    }
    
    public HeaderSection getHeaderSection() {
        return headerSection;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * A page has no order of its own; it reports the order of the body section that holds it.
     */
    @Override
    public int getInputSectionOrder() {
        return parentBodySection.getInputSectionOrder();
    }
    
    public boolean getIsDynamicAddPage() {
        return isDynamicAddPage;
    }
    
    public ArrayList<AbstractControl> getLoadFailControlList() {
        return loadFailControlList;
    }
    
    public String getName() {
        return name;
    }
    
    public String getOutputSetting() {
        return outputSetting;
    }
    
    public ArrayList<DrawingType> getOutputSettingList() {
        return outputSettingList;
    }
    
    public PageContentsSection getPageContentsSection() {
        return pageContentsSection;
    }
    
    public boolean getPageHidden() {
        return pageHidden;
    }
    
    @Override
    public String getPageId() {
        return this.id;
    }
    
    /**
     * Looked up by id through the page manager on each call, so the result follows any reordering
     * of pages.
     */
    @Override
    public int getPageIndex() {
        return parentFormSection.getPageManager().findPageIndexById(this.id);
    }

    /**
     * Also resolved by id on every call, like getPageIndex.
     */
    @Override
    public int getPageNumber() {
        return parentFormSection.getPageManager().findPageNumberById(this.id);
    }
    
    public PageType getPageType() {
        return pageType;
    }

    public Color getPaperColor() {
        return paperColor;
    }

    public BodySection getParentBodySection() {
        return parentBodySection;
    }

    public FormSection getParentFormSection() {
        return parentFormSection;
    }
    
    /**
     * Collected in the order header, contents, footer. Header and footer controls count only when
     * their flags are set, and the contents section is always asked, so it must already exist.
     */
    @Override
    public ArrayList<IRequiredInput> getRequiredInputControlList() {
        ArrayList<IRequiredInput> requiredInputControlList = new ArrayList<IRequiredInput>();
        if (useHeader == true) {
            requiredInputControlList.addAll(headerSection.getRequiredInputControlList());
        }
        
        requiredInputControlList.addAll(pageContentsSection.getRequiredInputControlList());
        
        if (useFooter == true) {
            requiredInputControlList.addAll(footerSection.getRequiredInputControlList());
        }
        
        return requiredInputControlList;
    }

    public String getTag() {
        return tag;
    }
    
    /**
     * Same order and flag rules as getRequiredInputControlList; a new list is built on each call.
     */
    @Override
    public ArrayList<AbstractTouchControl> getTouchControlList() {
        ArrayList<AbstractTouchControl> touchControlList = new ArrayList<AbstractTouchControl>();
        if (useHeader == true) {
            touchControlList.addAll(headerSection.getTouchControlList());
        }
        
        touchControlList.addAll(pageContentsSection.getTouchControlList());
        
        if (useFooter == true) {
            touchControlList.addAll(footerSection.getTouchControlList());
        }
        
        return touchControlList;
    }
    
    public boolean getUseBackground() {
        return useBackground;
    }

    public boolean getUseFooter() {
        return useFooter;
    }

    public boolean getUseHeader() {
        return useHeader;
    }
    
    /**
     * Same header, contents, footer order and flag checks as the other control collectors.
     */
    @Override
    public ArrayList<IValidation> getValidationControlList() {
        ArrayList<IValidation> validationControlList = new ArrayList<IValidation>();
        if (useHeader == true) {
            validationControlList.addAll(headerSection.getValidationControlList());
        }
        
        validationControlList.addAll(pageContentsSection.getValidationControlList());
        
        if (useFooter == true) {
            validationControlList.addAll(footerSection.getValidationControlList());
        }
        
        return validationControlList;
    }
    
    /**
     * Returns early without setting loadComplete if the viewer has already finished, so the page
     * stays unloaded. Otherwise it builds all four children from their format sections, whatever
     * the use flags say, and then marks the page loaded.
     */
    public void initializeSection() {
        if (CommonUtility.isViewerFinished(eFormViewer)) {
            return;
        }
        
        backgroundSection = new BackgroundSection(formatPageSection.getFormatBackgroundSection(), this);
        headerSection = new HeaderSection(formatPageSection.getFormatHeaderSection(), this);
        footerSection = new FooterSection(formatPageSection.getFormatFooterSection(), this);
        pageContentsSection = new PageContentsSection(formatPageSection.getFormatPageContentsSection(), this);
        
        loadComplete = true;
    }
    
    /**
     * True if any one of the three children reports a camera cache file; the background section is
     * not asked.
     */
    @Override
    public boolean isCameraCacheFile() {
        return headerSection.isCameraCacheFile() || pageContentsSection.isCameraCacheFile() || footerSection.isCameraCacheFile();
    }
    
    /**
     * True only when all three children report completion, so one unfinished section makes the
     * whole page incomplete.
     */
    @Override
    public boolean isCameraDataLoadComplete() {
        return headerSection.isCameraDataLoadComplete() && pageContentsSection.isCameraDataLoadComplete() && footerSection.isCameraDataLoadComplete();
    }
    
    /**
     * Returns true whatever pageHidden holds.
     */
    @Override
    public boolean isVisible() {
        return true;
    }
    
    public boolean isControlChangedUpdate() {
        return controlChangedUpdate;
    }
    
    public boolean isDelayLoad() {
        return delayLoad;
    }
    
    public boolean isLoadComplete() {
        return loadComplete;
    }
    
    public boolean isPageTemplateContainPage() {
        return isPageTemplateContainPage;
    }
    
    /**
     * Loads header, contents and footer in that order, regardless of the use flags.
     */
    @Override
    public void loadCameraData() {
        headerSection.loadCameraData();
        pageContentsSection.loadCameraData();
        footerSection.loadCameraData();
    }

    /**
     * Keeps one "page" XmlElement per page id in the current document's changed-data map. The
     * first change creates it with an id attribute and stores it, and later changes add attributes
     * to that same element. For example, two calls for page "p1" both land on the element stored
     * under "p1".
     */
    public void recordChangeToDocumentChangedData(String key, String value) {
        HashMap<String, XmlElement> changedDataInPage = eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataInPage();
        
        XmlElement pageElement = changedDataInPage.get(id);
        
        if (pageElement == null) {
            pageElement = new XmlElement("page", null);
            pageElement.addAttribute("id", id);
            changedDataInPage.put(id, pageElement);
        }
        
        pageElement.addAttribute(key, value);
    }
    
    /**
     * The parent class releases first, then the fields are cleared. Children are null-checked
     * because a delayed page may never have built them. After this call the getters return null
     * and most methods would fail.
     */
    @Override
    public void release() {
        
        super.release();
        
        this.id = null;
        this.name = null;
        this.tag = null;
        this.pageType = null;
        
        this.parentFormSection = null;
        this.parentBodySection = null;
        
        this.backgroundColor = null;
        this.outputSetting = null;
        
        if (backgroundSection != null) {
            this.backgroundSection.release();
            this.backgroundSection = null;
        }
        
        if (headerSection != null) {
            this.headerSection.release();
            this.headerSection = null;
        }
        
        if (footerSection != null) {
            this.footerSection.release();
            this.footerSection = null;
        }
        
        if (pageContentsSection != null) {
            this.pageContentsSection.release();
            this.pageContentsSection = null;
        }
        
        this.formatPageSection = null;
        
        this.loadFailControlList = null;
        
        if(pageSectionDataWriter != null){
            pageSectionDataWriter.release();
            pageSectionDataWriter = null;
        }
    }
    
    /**
     * Does nothing when the control is not in the list.
     */
    @Override
    public void removeLoadFailControl(AbstractControl control) {
        if (loadFailControlList.contains(control) == true) {
            loadFailControlList.remove(control);
        }
    }
    
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    
    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    public void setBackgroundSection(BackgroundSection backgroundSection) {
        this.backgroundSection = backgroundSection;
    }
    
    /**
     * Pushes the same flag down to header, contents and footer, so isCameraDataLoadComplete then
     * reflects this value.
     */
    @Override
    public void setCameraDataLoadComplete(boolean cameraDataLoadComplete) {
        headerSection.setCameraDataLoadComplete(cameraDataLoadComplete);
        pageContentsSection.setCameraDataLoadComplete(cameraDataLoadComplete);
        footerSection.setCameraDataLoadComplete(cameraDataLoadComplete);
    }
    
    /**
     * Changing this after construction does not build or drop any children; initializeSection has
     * to be called for that.
     */
    public void setDelayLoad(boolean delayLoad) {
        this.delayLoad = delayLoad;
    }
    
    public void setExceptCurrentPageDataWhenSaving(boolean exceptCurrentPageDataWhenSaving) {
        this.exceptCurrentPageDataWhenSaving = exceptCurrentPageDataWhenSaving;
    }
    
    public void setExceptCurrentPageFromExportTarget(boolean exceptCurrentPageFromExportTarget) {
        this.exceptCurrentPageFromExportTarget = exceptCurrentPageFromExportTarget;
    }
    
    public void setExceptCurrentPageWhenPrinting(boolean exceptCurrentPageWhenPrinting) {
        this.exceptCurrentPageWhenPrinting = exceptCurrentPageWhenPrinting;
    }
    
    public void setFooterSection(FooterSection footerSection) {
        this.footerSection = footerSection;
    }
    
    public void setHeaderSection(HeaderSection headerSection) {
        this.headerSection = headerSection;
    }
    
    /**
     * isPageTemplateContainPage and entries already recorded in the changed-data map still use the
     * id held before this call.
     */
    public void setId(String id) {
        this.id = id;
    }
    
    public void setIsDynamicAddPage(boolean isDynamicAddPage) {
        this.isDynamicAddPage = isDynamicAddPage;
    }
    
    /**
     * Sets the flag only; no child sections are built or released.
     */
    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rebuilds outputSettingList straight away, so both values stay in step.
     */
    public void setOutputSetting(String outputSetting) {
        this.outputSetting = outputSetting;
        initializeOutputSettingList();
        
    }

    public void setPageContentsSection(PageContentsSection pageContentsSection) {
        this.pageContentsSection = pageContentsSection;
    }
    
    public void setPageHidden(boolean pageHidden) {
        this.pageHidden = pageHidden;
    }
    
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setPaperColor(Color paperColor) {
        this.paperColor = paperColor;
    }
        
    public void setParentFormSection(FormSection parentFormSection) {
        this.parentFormSection = parentFormSection;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUseBackground(boolean useBackground) {
        this.useBackground = useBackground;
    }


    public void setUseFooter(boolean useFooter) {
        this.useFooter = useFooter;
    }


    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }
    
    /**
     * Delegates to the writer created in initialize; a write failure propagates to the caller
     * unchanged.
     */
    public void writeData(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException{
        
        pageSectionDataWriter.writeData(fileWriter);
    }

    /**
     * Same drawing order and flag rules as the overload that takes a RectF, just without the
     * rectangle.
     */
    @Override
    public void drawSection(AbstractCanvas canvas , DrawingType drawingType) {
        drawSectionContent(canvas);
                        
        if (useBackground == true) {
        	backgroundSection.drawSection(canvas,drawingType);
        }
        if (useHeader == true) {
        	headerSection.drawSection(canvas,drawingType);
        }
        if (useFooter == true) {
        	footerSection.drawSection(canvas,drawingType);
        }
        if (this.pageContentsSection != null) {
        	pageContentsSection.drawSection(canvas,drawingType);
        }
    	
    }
    

}
