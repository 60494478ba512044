/*
 * Models the footer band at the bottom of one page: it reads height, background color and input
 * section order from the page's footer format, places itself against the page's bottom edge, and
 * builds its controls from the footer format. Page-level questions such as index, type, hidden
 * state and the save, export and print exclusions are answered by the owning page section, and
 * control registration is passed to the page too. Drawing fills the optional background before the
 * controls, and temp saving writes a footer element with the current settings and then each
 * control.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.model.FormatFooter;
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

public class FooterSection extends AbstractSectionContainingControl implements IRepeatSection {
	
	private PageSection parentSection;
	private FormatFooter formatFooter;
	/**
	 * These defaults are replaced by loadFormatValues in the constructor.
	 */
	private DeciMillimeter height = new DeciMillimeter(0.0f);
	private Color2 backgroundColor = new Color2(0, 0, 0, 0);
	private boolean backgroundColorVisible = false;
	/**
	 * Used when the footer format lacks input-section-order; loadFormatValues replaces it with a
	 * parsed "3" in that case.
	 */
	private int inputSectionOrder = 3;

	public FooterSection(Context context, PageSection pageSection) {
		super(context, pageSection.getDocument());
		
		this.parentSection = pageSection;
		this.formatFooter = this.parentSection.getFormatPage().getFormatFooter();
		
		// Format values load first because computeLocations needs the height; the two inherited
		// steps come after createControls, once every footer control has been added.
		loadFormatValues();
		computeLocations();
		createControls();
		arrangeExternalGroupInputs();
		refreshRequiredInputs();
	}
	
	private void loadFormatValues() {
		
		TypeConverter typeConverter = getTypeConverter();
		
		this.height = typeConverter.stringToDeciMillimeter(this.formatFooter.getAttribute("height"));
		this.backgroundColor = typeConverter.stringToColor(this.formatFooter.getAttribute("background-color"));
		this.backgroundColorVisible = typeConverter.stringToBoolean(this.formatFooter.getAttribute("background-color-visible"));
		
		String inputSectionOrderString = "3";
		if (this.formatFooter.getAttribute("input-section-order") != null) {
			inputSectionOrderString = this.formatFooter.getAttribute("input-section-order");
		}
		this.inputSectionOrder = typeConverter.stringToInteger(inputSectionOrderString);
	}
	
	private void computeLocations() {

		// START LOCATION
		float locX = this.parentSection.getStartLocation().getX().getValue();
		// The footer's top edge is the page's bottom minus the footer height: a page ending at y
		// 2970 with a height of 150 puts the footer's top at y 2820, starting at the page's left
		// edge.
		float locY = this.parentSection.getEndLocation().getY().getValue() - this.height.getValue();
		setStartLocation(new Location(locX, locY));

		// END LOCATION
		setEndLocation(this.parentSection.getEndLocation());
	}
	
	/**
	 * Creates one control for each footer format control, in format order, passing this section as
	 * container and null as the last argument, and adds each one to this section.
	 */
	private void createControls() {
		
		ArrayList<FormatControl> orderControls = this.parentSection.getFormatPage().getFormatFooter().getControls();
		
		int orderControlSize = orderControls.size();
		for (int i = 0; i < orderControlSize; i++) {
			
			FormatControl formatControl = orderControls.get(i);
			
			AbstractControl abstractControl = ControlGenerator.createControl(getContext(), formatControl, this, null);
			
			addControl(abstractControl);
		}
	}
	
	/**
	 * Draws the background, then the top-level controls inside the target rectangle, then the
	 * error highlights on top, for the viewer only. Required-input highlights are drawn only when
	 * the form's required mode, reached through the parent chain, is not None; validation
	 * highlights are drawn in viewer mode in every case.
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
	 * Unlike drawRectArea, this draws every top-level control with no target rectangle and draws
	 * no error highlights.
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

	public FormatFooter getFormatFooter() {
		return formatFooter;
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
	 * Each page-level answer below comes from the owning page section, so the footer always
	 * matches its page.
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
	
	@Override
	public int getInputSectionOrder() {
		return this.inputSectionOrder;
	}

	/**
	 * Reports whether the owning page uses a footer, not a setting kept by this section.
	 */
	@Override
	public boolean isUseBackground() {
		return this.parentSection.getUseFooter();
	}
	
	public void setInputSectionOrder(int inputSectionOrder) {
		this.inputSectionOrder = inputSectionOrder;
	}
	
	@Override
	public boolean isPageTemplateHidden() {
		return this.parentSection.isPageTemplateHidden();
	}
	
	@Override
	public boolean getPageHidden() {
		return this.parentSection.getPageHidden();
	}
	
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		
		// Starts from every attribute of the original footer element so unmanaged ones survive,
		// then overwrites the four settings this class can change. Controls are written in
		// top-level control order between the footer tags.
		HashMap<String, String> attributes = new HashMap<String, String>();
		TypeConverter typeConverter = getTypeConverter();
		
		// ---------------------------------------------------------------------------------------------------
		// 기존 설정 데이터를 읽는다.
		// ---------------------------------------------------------------------------------------------------
		attributes.putAll(this.formatFooter.getAttributes());
		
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
		
		// <footer>
		tempSaveWriter.startElement("footer", attributes);

		// footer 컨트롤 XML 문서
		for (AbstractControl abstractControl : getOneDepthControlList()) {
			abstractControl.writeTempSaveFile(tempSaveWriter);
		}
		
		// </footer>
		tempSaveWriter.endElement("footer");
		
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
	 * Compares order-page objects by reference: the result is true only when this page's entry is
	 * the very entry the loop finds. With pages A (no footer), B and C (both using footers), only
	 * B's footer returns true; if no page uses a footer, every footer returns false.
	 */
	@Override
	public boolean isFirstRepeatPage() {
		
		PageManager pageManager = this.getParentSection().getParentSection().getParentSection().getPageManager();

		PageManagerOrderPage currentOrderPage = pageManager.getOrderPageById(getPageId());
		
		PageManagerOrderPage resultOrderPage = null;
		// Finds the first page, in order-list order, whose section uses a footer. Pages without
		// a section are skipped.
		for (PageManagerOrderPage orderPage : pageManager.getOrderPageList()) {
			
			PageSection section = pageManager.getPageSectionById(orderPage.getId());
			
			if (section == null || (!section.getUseFooter())) {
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
	
	/**
	 * Returns null, while the header returns its page's template.
	 */
	@Override
	public PageTemplate getPageTemplateToContainPage() {
		return null;
	}
}
