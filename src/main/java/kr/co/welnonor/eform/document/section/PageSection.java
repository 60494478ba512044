/*
 * Builds one page of a document from a FormatPage and owns its background, header, footer and
 * content sections. The standard constructor first copies the document's condition-task attributes
 * onto the page's format controls, with external tasks applied second. initialize then reads the
 * page attributes, adopts the body section's bounds and checks for a page template. Unless the
 * page is deferred, it also creates the child sections, and the content section uses this page's
 * bounds and the header and footer heights. Drawing paints the paper color, then each enabled
 * section in the order background, header, footer, content. Control lists merge header, content
 * and footer results according to useHeader and useFooter. The page also writes itself and its
 * content controls to a temp save, and it tracks controls reported as failed to load.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.model.FormatPage;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IValidation;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.condition.ConditionTask;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.view.FormView;

public class PageSection extends AbstractSectionContainingControl {

	private BodySection bodySection;

    private FormatPage formatPage;

	private Size size;
	
	private String pageName = "";
	
    private boolean useBackground = false;
    private boolean useHeader = false;
    private boolean useFooter = false;
    private boolean pageHidden = false;
    private String tag = "";
    private PageType pageType = PageType.Normal;

    private Color2 backgroundColor = new Color2(0x00, 0x00, 0x00, 0x00);
    private boolean backgroundColorVisible = false;

    private boolean exceptCurrentPageDataWhenSaving = false; // 현재 페이지에 대한 데이터를 저장 시 제외
    private boolean exceptCurrentPageFromExportTarget = false; // 현재 페이지의 정보를 내보내기 대상에서 제외
    private boolean exceptCurrentPageWhenPrinting = false; // 현재 페이지 인쇄 제외
    
    private String pageId = "";

    private Color2 paperColor = new Color2(0xFF, 0xFF, 0xFF, 0xFF);

    private boolean isDynamicAddPage = false;

    /**
     * Set to true only at the end of createSections. removeControl and registerControl check it
     * before touching the FormView's refresh helper.
     */
    private boolean sectionsCreated = false;
    /**
     * When true, initialize skips createSections, and the child sections stay null until a caller
     * invokes createSections.
     */
    private boolean deferred = false;
    
    /**
     * Computed once in initialize from pageId. Both isRepeatPage and isPageTemplateHidden return
     * it.
     */
    private boolean hasPageTemplate = false;

    /**
     * Comma-separated output types, or an empty string when the format has no output-setting
     * attribute; in that case useDefaultOutput is true.
     */
    private String outputSetting;

    private boolean useDefaultOutput = false;
    /**
     * Derived from outputSetting by parseAcceptOutputSettings and rebuilt whenever the setting
     * changes.
     */
    private ArrayList<DrawingType> acceptOutputSettingList = new ArrayList<DrawingType>(); 
    
    public PageSection(Context context, BodySection bodySection,
                       FormatPage page) {
        super(context, bodySection.getDocument());

        sectionsCreated = false;
        deferred = false;

        this.bodySection = bodySection;
        this.formatPage = page;

        Document document = getDocument();

        applyAttributes(document.getConditionTasks());

        applyExternalAttributes(document.getExternalConditionTasks());

        initialize();
    }

    /**
     * Unlike the other constructor, this one does not apply the document's condition tasks or
     * external condition tasks to the format controls.
     */
    public PageSection(Context context, BodySection bodySection,
                       FormatPage page, boolean isDeferred) {
        super(context, bodySection.getDocument());

        sectionsCreated = false;
        deferred = isDeferred;

        this.bodySection = bodySection;
        this.formatPage = page;

        initialize();
    }

    /**
     * Each child task is matched to format controls by its id. ExternalGroup controls get the
     * whole task attached, and every other matching control gets the task's attributes copied onto
     * it. Because this runs after applyAttributes, external values win on shared keys.
     */
    private void applyExternalAttributes(ConditionTask conditionTask) {
        for (ConditionTask controlTask : conditionTask.getChildren()) {
            String controlId = controlTask.getAttribute("id");

            ArrayList<FormatControl> formatControlList = formatPage.getControlsById(controlId);
            for (FormatControl formatControl : formatControlList) {
                if (formatControl.getAttribute("control-type").equals("ExternalGroup")) {
                    formatControl.setExternalGroup(controlTask);
                    continue;
                }
                
                setControlAttributes(formatControl, controlTask.getAttributeMap());
            }
        }
    }
    /**
     * 조건 설정 컨트롤 task 적용
     *
     * @param conditionTask
     */
    private void applyAttributes(ConditionTask conditionTask) {
        // Copies each child task's attributes onto every format control with the same id. A task
        // whose id matches no control has no effect.
        for (ConditionTask controlTask : conditionTask.getChildren()) {
            String controlId = controlTask.getAttribute("id");

            ArrayList<FormatControl> formatControlList = formatPage.getControlsById(controlId);
            for (FormatControl formatControl : formatControlList) {
                setControlAttributes(formatControl, controlTask.getAttributeMap());
            }
        }
    }

    private void setControlAttributes(FormatControl formatControl, HashMap<String, String> attributes) {
        for(String key : attributes.keySet()) {
            formatControl.setAttribute(key, attributes.get(key));
        }
        // A supplied "value" also marks the control with is-protecting-user-entry-value set to
        // True.
        if (attributes.containsKey("value")) {
            formatControl.setAttribute("is-protecting-user-entry-value", "True");
        }
    }

    private void initialize() {
        // loadFromFormat must run first, because it sets pageId, which the template lookup needs.
        loadFromFormat();

        // The page bounds must be in place before createSections, because the content section
        // derives its own bounds from them.
        applyParentLocation();
        
        hasPageTemplate = bodySection.getParentSection().getPageTemplateManager().hasTemplate(pageId);

        if(deferred == false) {
        	createSections();
        }
    }
    
    public void loadFromFormat() {

        TypeConverter typeConverter = getTypeConverter();

        // The size is shared with the body section rather than read from the page attributes.
        size = bodySection.getSize();

		pageName = formatPage.getAttribute("name");
		pageId = formatPage.getAttribute("id");

        useBackground = typeConverter.stringToBoolean(formatPage.getAttribute("use-background"));
        useHeader = typeConverter.stringToBoolean(formatPage.getAttribute("use-header"));
        useFooter = typeConverter.stringToBoolean(formatPage.getAttribute("use-footer"));
        pageHidden = typeConverter.stringToBoolean(formatPage.getAttribute("page-hidden"));
        backgroundColor = (typeConverter.stringToColor(formatPage.getAttribute("background-color")));
        
        backgroundColorVisible = typeConverter.stringToBoolean(formatPage.getAttribute("background-color-visible"));
        
        // A missing tag attribute defaults to "Document".
        tag = formatPage.getAttribute("tag") == null ? "Document" : formatPage.getAttribute("tag");
        pageType = typeConverter.stringToPageType(formatPage.getAttribute("page-type"));
        
        exceptCurrentPageDataWhenSaving = typeConverter.stringToBoolean(formatPage.getAttribute("except-current-page-data-when-saving"));
        exceptCurrentPageFromExportTarget = typeConverter.stringToBoolean(formatPage.getAttribute("except-current-page-from-export-target"));
        exceptCurrentPageWhenPrinting = typeConverter.stringToBoolean(formatPage.getAttribute("except-current-page-when-printing"));

        // A missing paper color defaults to opaque white.
        paperColor = typeConverter.stringToColor((formatPage.getAttribute("paper-color") != null) ? formatPage.getAttribute("paper-color") : "{a=255,r=255,g=255,b=255}");

        isDynamicAddPage = typeConverter.stringToBoolean(formatPage.getAttribute("is-dynamic-add-page"));
        // A missing output-setting means every default output type is accepted, with the setting
        // recorded as an empty string.
        if(formatPage.getAttribute("output-setting") != null) {
            outputSetting = formatPage.getAttribute("output-setting");
        } else {
            useDefaultOutput = true;
            outputSetting = "";
        }
        
        parseAcceptOutputSettings();
    }
    
	private void parseAcceptOutputSettings() {
        acceptOutputSettingList = new ArrayList<DrawingType>();
        // Viewer is always included. For example, a setting of "Pdf, Png" becomes "Viewer,Pdf,
        // Png", which splits and trims to Viewer, Pdf, Png. An empty non-default setting gives
        // "Viewer,", and split with a positive limit keeps its trailing empty piece, which is
        // still passed to fromString.
        String settings = useDefaultOutput ? "Viewer,Pdf,Jpeg,Png,Tiff,Printer" : "Viewer," + outputSetting;
        String[] split = settings.split(",", 100);
        int length = split.length;
        for(int i = 0; i < length; i++) {
            acceptOutputSettingList.add(DrawingType.fromString(split[i].trim()));
        }
	}

    private void applyParentLocation() {
        setStartLocation(bodySection.getStartLocation());
        setEndLocation(bodySection.getEndLocation());
    }

    public void createSections() {
    	// When the viewer is closed nothing is created, and sectionsCreated stays false.
    	if(CommonUtility.isViewerClosed(getViewerActivity())) { return; }
    	
        /** 배경 섹션 생성 */
        backgroundSection = new BackgroundSection(getContext(), this);

        /** 상단 섹션 생성 */
        headerSection = new HeaderSection(getContext(), this);
        // Header and footer sections are created in every case, but their height is reserved only
        // when they are enabled. With useHeader false, for example, the content starts at the top
        // of the page.
        float headerHeight = 0;
        if (useHeader) {
            headerHeight += headerSection.getHeight().getValue();
        }

        /** 하단 섹션 생성 */
        footerSection = new FooterSection(getContext(), this);
        float footerHeight = 0;
        if (useFooter) {
            footerHeight = footerSection.getHeight().getValue();
        }

        /** 페이지 섹션 생성 */
        pageContentSection = new PageContentSection(getContext(), this, formatPage, new DeciMillimeter((int) headerHeight), new DeciMillimeter(footerHeight));

        /** 섹션 생성 완료 */
        sectionsCreated = true;
    }

    @Override
    public void drawRectArea(DrawingCanvas canvas, RectF rect, DrawingType drawingType) {

		// Paper color is filled first, through the body section's parent, so the sections paint
		// over it.
		getParentSection().getParentSection().drawBackgroundFill(canvas, paperColor);

		// The null checks cover a deferred page, or one whose sections were never created.
		if (useBackground && backgroundSection != null) {
			backgroundSection.drawRectArea(canvas, rect, drawingType);
        }
        if (useHeader && headerSection != null) {
            headerSection.drawRectArea(canvas, rect, drawingType);
        }
        if (useFooter && footerSection != null) {
            footerSection.drawRectArea(canvas, rect, drawingType);
        }
        if (pageContentSection != null) { pageContentSection.drawRectArea(canvas, rect, drawingType); }
    }
    
	@Override
	public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
		
		getParentSection().getParentSection().drawBackgroundFill(canvas, paperColor);
		
		if (useBackground && backgroundSection != null) {
			backgroundSection.drawContent(canvas, drawingType);
        }
        if (useHeader && headerSection != null) {
            headerSection.drawContent(canvas, drawingType);
        }
        if (useFooter && footerSection != null) {
            footerSection.drawContent(canvas, drawingType);
        }
        if (pageContentSection != null) {
        	pageContentSection.drawContent(canvas, drawingType); 
        }
	}

	@Override
	public int getPageIndex() {
		// Index and number are looked up by pageId in the page manager on each call, so they
		// follow the page's current position.
		return bodySection.getParentSection().getPageManager().getPageIndexById(pageId);
	}

	@Override
	public int getPageNumber() {
		return bodySection.getParentSection().getPageManager().getPageNumberById(pageId);
	}

	@Override
	public String getPageId() {
		return pageId;
	}
	
    public boolean isSectionsCreated() {
        return sectionsCreated;
    }
    public boolean isDeferred() {
        return deferred;
    }
	
	/**
	 * get, set 함수
	 */

	public Size getSize() {
        return size;
    }

	public BodySection getParentSection() { return bodySection; }

	public FormatPage getFormatPage() { return formatPage; }

	public BackgroundSection getBackgroundSection() { return backgroundSection; }

	public HeaderSection getHeaderSection() { return headerSection; }

    public PageContentSection getPageContentSection() { return pageContentSection; }

	public FooterSection getFooterSection() { return footerSection; }
	
	public String getName() { return pageName; }
	public void setName(String name) { pageName = name; }
	
	public boolean getUseBackground() { return useBackground; }
	public void setUseBackground(boolean value) { useBackground = value; }
	
	public boolean getUseHeader() { return useHeader; }
	public void setUseHeader(boolean value) { useHeader = value; }
	
	public boolean getUseFooter() { return useFooter; }
	public void setUseFooter(boolean value) { useFooter = value; }
	
	@Override
	public boolean getPageHidden() { return pageHidden; }
	public void setPageHidden(boolean value) { pageHidden = value; }
	
	public String getTag() { return tag; }
	public void setTag(String value) { tag = value; }
	
	@Override
	public PageType getPageType() { return pageType; }
	public void setPageType(PageType value) { pageType = value; }
	
	public Color2 getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color2 value) { backgroundColor = value; }
	
	public boolean getBackgroundColorVisible() { return backgroundColorVisible; }
	public void setBackgroundColorVisible(boolean value) { backgroundColorVisible = value; }

	@Override
	public boolean getExceptCurrentPageDataWhenSaving() { return exceptCurrentPageDataWhenSaving; }
	public void setExceptCurrentPageDataWhenSaving(boolean value) { exceptCurrentPageDataWhenSaving = value; }
	
	@Override
	public boolean getExceptCurrentPageFromExportTarget() { return exceptCurrentPageFromExportTarget; }
	public void setExceptCurrentPageFromExportTarget(boolean value) { exceptCurrentPageFromExportTarget = value; }

	@Override
	public boolean getExceptCurrentPageWhenPrinting() { return exceptCurrentPageWhenPrinting; }
	public void setExceptCurrentPageWhenPrinting(boolean value) { exceptCurrentPageWhenPrinting = value; }
	
	public String getId() { return pageId; }
	public void setId(String value) { pageId = value; }
	
	public Color2 getPaperColor() { return paperColor; }
	public void setPaperColor(Color2 value) { paperColor = value; }

	public boolean getIsDynamicAddPage() { return isDynamicAddPage; }
	public void setIsDynamicAddPage(boolean value) { isDynamicAddPage = value; }

	public String getOutputSetting() { return outputSetting; }
	/**
	 * An explicit setting clears the default flag and rebuilds the accepted list as Viewer plus
	 * the given types.
	 */
	public void setOutputSetting(String value) { 
		outputSetting = value;
		useDefaultOutput = false;
		
		parseAcceptOutputSettings();
	}
	
	public ArrayList<DrawingType> getAcceptOutputSettingList() {
		return acceptOutputSettingList;
	}

	@Override
	public void clearCameraCache() {
		// The camera cache methods use header, content and footer without null checks, so
		// createSections must have run first. The background section is not included.
		headerSection.clearCameraCache();
		pageContentSection.clearCameraCache();
		footerSection.clearCameraCache();
	}

	@Override
	public void loadCameraCache() {
		headerSection.loadCameraCache();
		pageContentSection.loadCameraCache();
		footerSection.loadCameraCache();
	}

	@Override
	public boolean isCameraDataLoadComplete() {
		// Loading is complete only when all three sections report complete, whereas
		// hasCameraCacheFile is true if any one of them has a file.
		return (headerSection.isCameraDataLoadComplete() && pageContentSection.isCameraDataLoadComplete() && footerSection.isCameraDataLoadComplete());
	}

	@Override
	public void setCameraDataLoadComplete(boolean value) {
		headerSection.setCameraDataLoadComplete(value);
		pageContentSection.setCameraDataLoadComplete(value);
		footerSection.setCameraDataLoadComplete(value);
	}

	@Override
	public boolean hasCameraCacheFile() {
		return headerSection.hasCameraCacheFile() || pageContentSection.hasCameraCacheFile() || footerSection.hasCameraCacheFile();
	}

	@Override
	public boolean isRepeatPage() {
		return hasPageTemplate;
	}

	@Override
	public PageTemplate getPageTemplateToContainPage() {
		// The template comes from the format document's template manager, while hasPageTemplate
		// was computed from the body section parent's manager.
		return getDocument().getFormatDocument().getPageTemplateManager().getPageTemplateById(pageId);
	}

	@Override
	public boolean isPageTemplateHidden() {
		return hasPageTemplate;
	}
	
    /**
     * Starts from all format attributes so that unknown keys carry through, then overwrites the
     * known ones with the current field values. Only the content section's top-level controls are
     * written inside the "page" section; header and footer controls are not written here.
     */
    public void writeTempSave(TempSaveWriter writer) throws Exception {
    	
    	HashMap<String, String> tempSaveData = new HashMap<>();
    	
    	/** 포멧에 저장된 attribute를 그대로 사용 */
    	tempSaveData.putAll(formatPage.getAttributes());
    	
    	/** 자료형별 처리 */
    	TypeConverter tc = getTypeConverter();
    	tempSaveData.put("id", tc.fieldValueConvertToString(String.class, pageId));
    	tempSaveData.put("name", tc.fieldValueConvertToString(String.class, pageName));
    	tempSaveData.put("is-dynamic-add-page", tc.fieldValueConvertToString(boolean.class, isDynamicAddPage));
    	tempSaveData.put("page-type", tc.fieldValueConvertToString(PageType.class, pageType));
    	tempSaveData.put("page-hidden", tc.fieldValueConvertToString(boolean.class, pageHidden));
    	tempSaveData.put("use-background", tc.fieldValueConvertToString(boolean.class, useBackground));
    	tempSaveData.put("use-header", tc.fieldValueConvertToString(boolean.class, useHeader));
    	tempSaveData.put("use-footer", tc.fieldValueConvertToString(boolean.class, useFooter));
    	tempSaveData.put("background-color", tc.fieldValueConvertToString(Color2.class, backgroundColor));
    	tempSaveData.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, backgroundColorVisible));
        tempSaveData.put("except-current-page-data-when-saving", tc.fieldValueConvertToString(boolean.class,exceptCurrentPageDataWhenSaving));
        tempSaveData.put("except-current-page-from-export-target", tc.fieldValueConvertToString(boolean.class,exceptCurrentPageFromExportTarget));
        tempSaveData.put("except-current-page-when-printing", tc.fieldValueConvertToString(boolean.class,exceptCurrentPageWhenPrinting));
        tempSaveData.put("paper-color", tc.fieldValueConvertToString(Color2.class,paperColor));
        tempSaveData.put("tag", tc.fieldValueConvertToString(String.class,tag));

		// In page mode "1", the id is dropped and a Normal page type is saved as "Document".
		if(getDocument().getPageMode().equals("1")) {
			tempSaveData.remove("id");
			if(tempSaveData.get("page-type").equals("Normal")) {
				tempSaveData.put("page-type", "Document");
			}
		}

        // Written only when the format had the attribute, so a setting given later through
        // setOutputSetting on a default page is not saved here.
        if(formatPage.getAttribute("output-setting") != null) {
            tempSaveData.put("output-setting", tc.fieldValueConvertToString(String.class, outputSetting));
        }
    	    	
    	writer.startSection("page", tempSaveData);
    	    	
    	for(AbstractControl control : pageContentSection.getOneDepthControlList()) {
    		control.writeTempSaveFile(writer);
    	}
    	
    	writer.endSection("page");
    }

	/**
	 * Records the attribute in the document's control attribute map under pageId, creating a
	 * "page" task on first use. The page's own fields are not changed.
	 */
	public void setPageAttribute(String key, String value) {
		HashMap<String, ConditionTask> controlAttributeMap = getDocument().getControlAttributeMap();
		ConditionTask page = controlAttributeMap.get(pageId);
		if(page == null) {
			page = new ConditionTask("page", null);
			page.setAttribute("id", pageId);
			controlAttributeMap.put(pageId, page);
		}
		page.setAttribute(key, value);
	}
	
	/**
	 * Controls reported through removeControl. The contains checks keep each control in the list
	 * at most once.
	 */
	private ArrayList<AbstractControl> loadFailControlList = new ArrayList<AbstractControl>();
	
	public ArrayList<AbstractControl> getLoadFailControlList() { return loadFailControlList; }
	
	@Override
	public void removeControl(AbstractControl control) {
		// A newly failed control is listed, and if this page is the FormView's current section,
		// its refresh image view is handed to the refresh helper. registerControl reverses both
		// steps.
		if(loadFailControlList.contains(control) == false) {
			loadFailControlList.add(control);
			
			if(sectionsCreated) {
				FormView formView = getViewerActivity().getFormView();
				if(formView != null) {
					if(formView.getRefreshHelper().getCurrentSection() == this) {
						formView.getRefreshHelper().addRefreshImageView(control.getRefreshImageView());
					}
				}
			}
		}
	}
	
	@Override
	public void registerControl(AbstractControl control) {
		if(loadFailControlList.contains(control)) {
			loadFailControlList.remove(control);
			
			if(sectionsCreated) {
				FormView formView = getViewerActivity().getFormView();
				if(formView != null) {
					if(formView.getRefreshHelper().getCurrentSection() == this) {
						formView.getRefreshHelper().removeRefreshImageView(control.getRefreshImageView());
					}
				}
			}
		}
	}

    /**
     * Header and footer controls are included only when enabled, in the order header, content,
     * footer.
     */
    @Override
    public ArrayList<IRequiredInput> getRequiredInputControlList() {
        ArrayList<IRequiredInput> requiredInputs = new ArrayList<IRequiredInput>();

        if (useHeader) { requiredInputs.addAll(headerSection.getRequiredInputControlList()); }
        requiredInputs.addAll(pageContentSection.getRequiredInputControlList());
        if (useFooter) { requiredInputs.addAll(footerSection.getRequiredInputControlList()); }

        return requiredInputs;
    }

    @Override
    public ArrayList<IValidation> getValidationControlList() {
        ArrayList<IValidation> validations = new ArrayList<IValidation>();

        if (useHeader) {
            validations.addAll(headerSection.getValidationControlList());
        }

        validations.addAll(pageContentSection.getValidationControlList());

        if (useFooter) {
            validations.addAll(footerSection.getValidationControlList());
        }

        return validations;
    }

    @Override
    public ArrayList<AbstractTouchControl> getTouchControlList() {
        ArrayList<AbstractTouchControl> touchControlList = new ArrayList<AbstractTouchControl>();

        if (useHeader) {
            touchControlList.addAll(headerSection.getTouchControlList());
        }

        touchControlList.addAll(pageContentSection.getTouchControlList());

        if (useFooter) {
            touchControlList.addAll(footerSection.getTouchControlList());
        }

        return touchControlList;
    }

    /**
     * Unlike getTouchControlList, this collects header and footer controls even when they are
     * disabled.
     */
    public ArrayList<AbstractTouchControl> getAllTouchControlList() {
        ArrayList<AbstractTouchControl> touchControlList = new ArrayList<AbstractTouchControl>();

        touchControlList.addAll(headerSection.getTouchControlList());

        touchControlList.addAll(pageContentSection.getTouchControlList());

		touchControlList.addAll(footerSection.getTouchControlList());

        return touchControlList;
    }

	@Override
    public int getInputSectionOrder() {
		return 0;
	}

	@Override
	public boolean isUseBackground() {
		return true;
	}
	/**
	 * All four child sections are null until createSections runs.
	 */
	private BackgroundSection backgroundSection = null;
	private HeaderSection headerSection = null;
	private PageContentSection pageContentSection = null;
	private FooterSection footerSection = null;
}
