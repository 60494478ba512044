/*
 * Models the header band at the top of one page: it reads height, background color and input
 * section order from the page's header format, anchors itself to the page's top edge, and builds
 * its controls from the header format. Page identity, hidden state, template membership and the
 * save, export and print exclusions are all answered by the owning page section, and control
 * registration goes to the page as well. Drawing puts the optional background under the controls,
 * and temp saving writes a header element with the current settings followed by each control.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.model.FormatHeader;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.manager.PageManager;
import kr.co.welnonor.eform.document.section.manager.PageManagerOrderPage;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.type.enumtype.RequiredMode;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.generator.ControlGenerator;
import kr.co.welnonor.eform.util.TempSaveWriter;

public class HeaderSection extends AbstractSectionContainingControl implements IRepeatSection {
	
	private PageSection parentSection;
	private FormatHeader formatHeader;
	/**
	 * These defaults are replaced by loadFormatValues during construction.
	 */
	private DeciMillimeter height = new DeciMillimeter(0.0f);
	private Color2 backgroundColor = new Color2(0, 0, 0, 0);
	private boolean backgroundColorVisible = false;
	/**
	 * Applies when the header format has no input-section-order; the body and footer default to 2
	 * and 3.
	 */
	private int inputSectionOrder = 1;

	public HeaderSection(Context context, PageSection pageSection) {
		super(context, pageSection.getDocument());
		
		this.parentSection = pageSection;
		this.formatHeader = this.parentSection.getFormatPage().getFormatHeader();
		
		// Height loads before computeLocations, which needs it; the two inherited steps follow
		// createControls, so they run after every header control exists.
		loadFormatValues();
		computeLocations();
		createControls();
		arrangeExternalGroupInputs();
		refreshRequiredInputs();
	}
	
	private void loadFormatValues() {
		
		TypeConverter typeConverter = getTypeConverter();
		
		this.height = typeConverter.stringToDeciMillimeter(this.formatHeader.getAttribute("height"));
		this.backgroundColor = typeConverter.stringToColor(this.formatHeader.getAttribute("background-color"));
		this.backgroundColorVisible = typeConverter.stringToBoolean(this.formatHeader.getAttribute("background-color-visible"));
		
		String inputSectionOrderString = "1";
		if (this.formatHeader.getAttribute("input-section-order") != null) {
			inputSectionOrderString = this.formatHeader.getAttribute("input-section-order");
		}
		this.inputSectionOrder = typeConverter.stringToInteger(inputSectionOrderString);
	}
	
	/**
	 * The header takes the page's start location and extends down by its height: a page starting
	 * at (0,0) with a header height of 200 gives a header ending at y 200 on the page's right
	 * edge.
	 */
	private void computeLocations() {

		// START LOCATION
		setStartLocation(this.parentSection.getStartLocation());
		
		float locX = this.parentSection.getEndLocation().getX().getValue();
		float locY = getStartLocation().getY().getValue() + this.height.getValue();
		setEndLocation(new Location(locX, locY));
	}
	
	/**
	 * Builds one control for each header format control, in format order, passing this section as
	 * container and null as the last argument, then adds each one.
	 */
	private void createControls() {
		
		ArrayList<FormatControl> orderControls = this.parentSection.getFormatPage().getFormatHeader().getControls();
		
		int orderControlSize = orderControls.size();
		for (int i = 0; i < orderControlSize; i++) {
			
			FormatControl formatControl = orderControls.get(i);
			
			AbstractControl abstractControl = ControlGenerator.createControl(getContext(), formatControl, this, null);
			
			addControl(abstractControl);
		}
	}
	
	/**
	 * Background first, then the top-level controls inside the target rectangle, then the
	 * viewer-only highlights. Required highlights need the form's required mode, found through the
	 * parent chain, to be other than None; validation highlights have no such condition.
	 */
	@Override
	public void drawRectArea(DrawingCanvas canvas, RectF targetDrawRect,
			DrawingType drawingType) {
		
		if (this.backgroundColorVisible) {
			drawBackgroundFill(canvas, this.backgroundColor);
		}
		
		drawOneDepthInRect(canvas, targetDrawRect, drawingType);
		
		if (drawingType == DrawingType.Viewer) {
			
			if (this.getParentSection().getParentSection().getParentSection().getRequiredMode() != RequiredMode.None) {
				drawRequiredErrorBackgrounds(canvas);
			}
			
			drawValidationErrorBackgrounds(canvas);
		}
	}

	/**
	 * Draws the background and every top-level control, with no target rectangle and no error
	 * highlights.
	 */
	@Override
	public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
		
		if (this.backgroundColorVisible) {
			drawBackgroundFill(canvas, this.backgroundColor);
		}
		
		drawOneDepth(canvas, drawingType);
	}
	
	public PageSection getParentSection() {
		return parentSection;
	}

	public FormatHeader getFormatHeader() {
		return formatHeader;
	}
	
	public DeciMillimeter getHeight() {
		return height;
	}
	
	public void setHeight(DeciMillimeter height) {
		this.height = height;
	}
	
	public Color2 getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}
	
	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}
	
	/**
	 * These overrides forward to the owning page, so controls in the header report the page's
	 * settings and identity.
	 */
	@Override
	public boolean getExceptCurrentPageDataWhenSaving() {
		return this.parentSection.getExceptCurrentPageDataWhenSaving();
	}
	
	@Override
	public boolean getExceptCurrentPageFromExportTarget() {
		return this.parentSection.getExceptCurrentPageFromExportTarget();
	}
	
	@Override
	public boolean getExceptCurrentPageWhenPrinting() {
		return this.parentSection.getExceptCurrentPageWhenPrinting();
	}
	
	@Override
	public int getPageIndex() {
		return this.parentSection.getPageIndex();
	}
	
	@Override
	public int getPageNumber() {
		return this.parentSection.getPageNumber();
	}
	
	@Override
	public PageType getPageType() {
		return this.parentSection.getPageType();
	}

	@Override
	public String getPageId() {
		return this.parentSection.getPageId();
	}
	
	/**
	 * Unlike the footer, the header reports the template that contains its page.
	 */
	@Override
	public PageTemplate getPageTemplateToContainPage() {
		return this.parentSection.getPageTemplateToContainPage();
	}
	
	@Override
	public boolean isPageTemplateHidden() {
		return this.parentSection.isPageTemplateHidden();
	}
	
	@Override
	public int getInputSectionOrder() {
		return this.inputSectionOrder;
	}

	/**
	 * Answers with the page's use-header flag, not a setting kept by this section.
	 */
	@Override
	public boolean isUseBackground() {
		return this.parentSection.getUseHeader();
	}
	
	public void setInputSectionOrder(int inputSectionOrder) {
		this.inputSectionOrder = inputSectionOrder;
	}
	
	@Override
	public boolean getPageHidden() {
		return this.parentSection.getPageHidden();
	}
	
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		
		// The original header attributes are copied first so any this class does not manage are
		// kept, then background color, its visibility, height and input section order are
		// overwritten with the current values.
		HashMap<String, String> attributes = new HashMap<String, String>();
		TypeConverter typeConverter = getTypeConverter();
		
		// ---------------------------------------------------------------------------------------------------
		// 기존 설정 데이터를 읽는다.
		// ---------------------------------------------------------------------------------------------------
		attributes.putAll(this.formatHeader.getAttributes());
		
		// ---------------------------------------------------------------------------------------------------
		// 설정값을 업데이트 한다.
		// ---------------------------------------------------------------------------------------------------
		attributes.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, this.backgroundColor));
		attributes.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, this.backgroundColorVisible));
		attributes.put("height", typeConverter.fieldValueConvertToString(DeciMillimeter.class, this.height));
		attributes.put("input-section-order", typeConverter.fieldValueConvertToString(int.class, this.inputSectionOrder));
		
		// -------------------------------------------------------------------------------------------------------------------------------------
		// 임시저장 기록 시작
		// -------------------------------------------------------------------------------------------------------------------------------------
		
		// <header>
		tempSaveWriter.startElement("header", attributes);

		// header 컨트롤 XML 문서
		for (AbstractControl abstractControl : getOneDepthControlList()) {
			// Controls are written in top-level control order between the header tags.
			abstractControl.writeTempSaveFile(tempSaveWriter);
		}
		
		// </header>
		tempSaveWriter.endElement("header");
		
	}
	
	// 컨트롤 등록/제거는 부모 PageSection 에 위임한다.
	@Override
	public void removeControl(AbstractControl abstractControl) {
		this.parentSection.removeControl(abstractControl);
	}

	@Override
	public void registerControl(AbstractControl abstractControl) {
		this.parentSection.registerControl(abstractControl);
	}

	/**
	 * True only when this page's order entry is, by reference, the first entry in the order list
	 * whose section uses a header. With A (no header), B and C (both using headers), only B's
	 * header answers true; if no page uses a header, the answer is false.
	 */
	@Override
	public boolean isFirstRepeatPage() {
		
		PageManager pageManager = this.getParentSection().getParentSection().getParentSection().getPageManager();

		PageManagerOrderPage currentOrderPage = pageManager.getOrderPageById(getPageId());
		
		PageManagerOrderPage resultOrderPage = null;
		// Finds the first page, in order-list order, whose section uses a header. Pages without
		// a section are skipped.
		for (PageManagerOrderPage orderPage : pageManager.getOrderPageList()) {

			PageSection section = pageManager.getPageSectionById(orderPage.getId());

			if (section == null || (!section.getUseHeader())) {
				continue;
			}

			resultOrderPage = orderPage;
			break;
		}
		
		boolean result = false;
		
		if (resultOrderPage != null) {
			
			if ((currentOrderPage == resultOrderPage)) {
				
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public boolean isRepeatPage() {
		return false;
	}
}
