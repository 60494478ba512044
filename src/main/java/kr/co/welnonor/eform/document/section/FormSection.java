/*
 * Holds form-wide settings read from the form format, namely size, margin, orientation, required
 * mode and two condition strings, and owns the page manager, the page template manager and the
 * body section. The constructor reads the values, sets locations from the size, then creates the
 * page manager and loads the template manager; the body section is created separately through
 * createBodySection. Temp saving writes a form element holding the page order, the page templates
 * for one format version, and the background, header, body and footer sections, with the
 * form-level background, header and footer taken from the first normal page.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.HashMap;

import kr.co.welnonor.eform.format.model.FormatForm;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.section.manager.PageManager;
import kr.co.welnonor.eform.document.section.manager.PageTemplateManager;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.PageOrientation;
import kr.co.welnonor.eform.type.enumtype.RequiredMode;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.TempSaveWriter;

/**
 * Form 섹션은 폼에 대한 정보를 가진다.
 */
public class FormSection extends AbstractDrawSection {
	
	private BodySection bodySection;
	private PageManager pageManager;
	private PageTemplateManager pageTemplateManager;
	private FormatForm formatForm;
	/**
	 * Holds the attribute exactly as read, so it holds null if getAttribute returns null; unlike
	 * saveErrorCondition, it gets no empty-string fallback.
	 */
	private String changeControlsValueByCondition = "";
	/**
	 * These defaults are replaced by loadFormValues during construction.
	 */
	private Size size = new Size(0.0f, 0.0f);
	private Margin margin = new Margin(0.0f, 0.0f, 0.0f, 0.0f);
	private PageOrientation pageOrientation = PageOrientation.Portrait;
	private RequiredMode requiredMode = RequiredMode.None;
	/**
	 * After loading this is never null, because a missing attribute becomes an empty string.
	 */
	private String saveErrorCondition = "";

	// ---------------------------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------------------------
	
	public FormSection(Context context, Document document) throws Exception{
		super(context, document);

		this.formatForm = document.getFormatDocument().getFormatForm();
		
		// Values must load before computeLocations, which reads the size; the page manager is
		// created before the template manager, and the body section is not built here.
		loadFormValues();
		computeLocations();
		
		createPageManager();
		createPageTemplateManager();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	// 핵심 메서드
	// ---------------------------------------------------------------------------------------------------------------
	
	private void loadFormValues() {
		
		TypeConverter typeConverter = getTypeConverter();
		
		this.size = typeConverter.stringToSize(this.formatForm.getAttribute("size"));
		this.margin = typeConverter.stringToMargin(this.formatForm.getAttribute("margin"));
		this.requiredMode = typeConverter.stringToRequiredMode(this.formatForm.getAttribute("required-mode"));
		this.pageOrientation = typeConverter.stringToPageOrientation(this.formatForm.getAttribute("page-orientation"));
		this.changeControlsValueByCondition = this.formatForm.getAttribute("change-controls-value-by-condition");
		this.saveErrorCondition =
				this.formatForm.getAttribute("save-error-condition") == null
						? ""
						: this.formatForm.getAttribute("save-error-condition");
	}
	
	/**
	 * Must run after construction and before writeTempSaveFile, which dereferences the body
	 * section; BodySection reads this form's page manager, locations, margin and size, so all of
	 * these must already be set.
	 */
	public void createBodySection() {
		this.bodySection = new BodySection(getContext(), this);
	}
	
	private void createPageManager() {
		this.pageManager = new PageManager(getContext(), this);
	}
	
	/**
	 * Loads the templates at once, so any exception from load propagates out of the FormSection
	 * constructor.
	 */
	private void createPageTemplateManager() throws Exception {
		this.pageTemplateManager = new PageTemplateManager(getContext(), this);
		this.pageTemplateManager.load();
	}
	
	/**
	 * The form starts at the origin and ends at its size: a 2100 by 2970 form ends at (2100,
	 * 2970).
	 */
	private void computeLocations() {
		
		setStartLocation(new Location(0.0f, 0.0f));
		
		float locX = this.size.getWidth().getValue();
		float locY = this.size.getHeight().getValue();
		setEndLocation(new Location(locX, locY));
	}

	// ---------------------------------------------------------------------------------------------------------------
	// @Override
	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void drawRectArea(DrawingCanvas canvas, RectF targetDrawRect,
			DrawingType drawingType) {
		
	}

	@Override
	public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
		
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Getter methods
	// ---------------------------------------------------------------------------------------------------------------
	
	/**
	 * 페이지 매니저 오브젝트를 회신한다.
	 * @return PageManager
	 */
	public PageManager getPageManager() {
		return pageManager;
	}

	public PageTemplateManager getPageTemplateManager() {
		return pageTemplateManager;
	}

	/**
	 * 바디 섹션 오브젝트를 회신한다.
	 * @return BodySection
	 */
	public BodySection getBodySection() {
		return bodySection;
	}
	
	/**
	 * FormatForm 오브젝트를 회신한다.
	 * @return FormatForm
	 */
	public FormatForm getFormatForm() {
		return formatForm;
	}
	
	/**
	 * 문서의 크기를 회신한다.
	 * @return Size
	 */
	public Size getSize() {
		return size;
	}
	
	/**
	 * 폼의 사이즈를 설정 한다.
	 * @param size 설정하고자 하는 사이즈
	 */
	public void setSize(Size size) {
		this.size = size;
	}
	
	/**
	 * 폼의 여백 정보를 회신한다.
	 * @return Margin 오브젝트
	 */
	public Margin getMargin() {
		return margin;
	}
	
	public void setMargin(Margin margin) {
		this.margin = margin;
	}
	
	/**
	 * change-controls-value-by-condition 설정 문자열을 회신한다.
	 * @return String
	 */
	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}
	
	/**
	 * change-controls-value-by-condition 설정 문자열을 설정 한다.
	 * @param changeControlsValueByCondition 설정 문자열
	 */
	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		this.changeControlsValueByCondition = changeControlsValueByCondition;
	}
	
	/**
	 * 문서의 용지 방향을 회신한다.
	 * @return PageOrientation 값
	 */
	public PageOrientation getPageOrientation() {
		return pageOrientation;
	}
	
	/**
	 * 문서의 용지 방향 설정 한다.
	 * @param pageOrientation 설정하고자 하는 용지 방향 
	 */
	public void setPageOrientation(PageOrientation pageOrientation) {
		this.pageOrientation = pageOrientation;
	}
	
	public RequiredMode getRequiredMode() {
		return requiredMode;
	}
	
	public void setRequiredMode(RequiredMode requiredMode) {
		this.requiredMode = requiredMode;
	}
	
	public String getSaveErrorCondition() {
		return saveErrorCondition;
	}
	
	public void setSaveErrorCondition(String condition) {
		this.saveErrorCondition = condition;
	}

	
	// ---------------------------------------------------------------------------------------------------------------
	// 임시 저장
	// ---------------------------------------------------------------------------------------------------------------
	
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		
		// The original form attributes are copied and then the six settings this class holds are
		// overwritten, so edits are saved and attributes it does not manage are written back
		// unchanged.
		HashMap<String, String> attributes = new HashMap<String, String>();
		TypeConverter typeConverter = getTypeConverter();
		
		// ---------------------------------------------------------------------------------------------------
		// 기존 설정 데이터를 읽는다.
		// ---------------------------------------------------------------------------------------------------
		attributes.putAll(this.formatForm.getAttributes());
		
		// ---------------------------------------------------------------------------------------------------
		// 설정값을 업데이트 한다.
		// ---------------------------------------------------------------------------------------------------
		attributes.put("size", typeConverter.fieldValueConvertToString(Size.class, this.size));
		attributes.put("margin", typeConverter.fieldValueConvertToString(Margin.class, this.margin));
		attributes.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, this.changeControlsValueByCondition));
		attributes.put("page-orientation", typeConverter.fieldValueConvertToString(PageOrientation.class, this.pageOrientation));
		attributes.put("required-mode", typeConverter.fieldValueConvertToString(RequiredMode.class, this.requiredMode));
		attributes.put("save-error-condition", typeConverter.fieldValueConvertToString(String.class, this.saveErrorCondition));
		
		// -------------------------------------------------------------------------------------------------------------------------------------
		// 임시저장 기록 시작
		// -------------------------------------------------------------------------------------------------------------------------------------
		
		// <form>
		tempSaveWriter.startElement("form", attributes);
		
		// 페이지 순서, 페이지 템플릿 XML 문서
		if (!getDocument().getFormatVersion().equals("1")) {
			this.pageManager.saveToXml(tempSaveWriter);
		}
		
		if (getDocument().getFormatVersion().equals("2.5")) {
			this.pageTemplateManager.saveToXml(tempSaveWriter);
		}
		
		// 첫번째 일반 페이지의 background, header, footer 섹션 기록
		PageSection firstPageSection = this.pageManager.getFirstNormalPage();
		
		// This step needs the page manager to return a first normal page that has all three
		// sections; they are then written around the body as background, header, body and footer.
		BackgroundSection backgroundSection = firstPageSection.getBackgroundSection();
		HeaderSection headerSection = firstPageSection.getHeaderSection();
		FooterSection footerSection = firstPageSection.getFooterSection();
		
		// form background
		backgroundSection.writeTempSaveFile(tempSaveWriter);

		// form header
		headerSection.writeTempSaveFile(tempSaveWriter);

		// form body
		this.bodySection.writeTempSaveFile(tempSaveWriter);
		
		// form footer
		footerSection.writeTempSaveFile(tempSaveWriter);
		
		// </form>
		tempSaveWriter.endElement("form");
	}
}
