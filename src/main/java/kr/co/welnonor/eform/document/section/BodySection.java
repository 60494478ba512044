/*
 * Lays out the form's body area inside the form margins and creates one page section for each
 * visible page, then writes the body and its pages back out as a temp-save element. The
 * constructor runs in a fixed order: it reads the input section order, derives start and end
 * locations and size from the parent form section, and only then builds page sections, which each
 * receive this body as their parent. Page order comes from the form's page manager, and both
 * drawing methods do nothing here.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.model.FormatBody;
import kr.co.welnonor.eform.format.model.FormatPage;
import kr.co.welnonor.eform.document.section.manager.PageManager;
import kr.co.welnonor.eform.document.section.manager.PageManagerOrderPage;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.TempSaveWriter;

public class BodySection extends AbstractDrawSection {
	
	private ArrayList<PageSection> pageSections;
	private FormatBody formatBody;
	/**
	 * Default 2 is kept when the body format has no input-section-order attribute; the header and
	 * footer default to 1 and 3.
	 */
	private int inputSectionOrder = 2;
	private FormSection parentSection;
	private Size size;

	public BodySection(Context context, FormSection section) {
		super(context, section.getDocument());
		this.parentSection = section;
		this.formatBody = getFormatDocument().getFormatForm().getFormatBody();
		
		loadInputSectionOrder();
		computeLocations();
		computeSize();
		loadPageSections();
	}
	
	@Override
	public void drawRectArea(DrawingCanvas canvas, RectF targetDrawRect,
			DrawingType drawingType) {
		
	}

	@Override
	public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
		
	}

	private void loadInputSectionOrder() {
		
		String inputSectionOrderString = "2";
		// Falls back to the string "2" only when the attribute is absent; a value that is present
		// goes straight to the converter.
		if (this.formatBody.getAttribute("input-section-order") != null) {
			inputSectionOrderString = this.formatBody.getAttribute("input-section-order");
		}
		
		inputSectionOrder = getTypeConverter().stringToInteger(inputSectionOrderString);
	}
	
	/**
	 * Shrinks the form's corners by its margins: with a form start of (0,0), an end of (2100,2970)
	 * and every margin at 100, the body runs from (100,100) to (2000,2870).
	 */
	private void computeLocations() {
		
		float locX = this.parentSection.getStartLocation().getX().getValue() + this.parentSection.getMargin().getLeft().getValue();
		float locY = this.parentSection.getStartLocation().getY().getValue() + this.parentSection.getMargin().getTop().getValue();
		setStartLocation(new Location(locX, locY));

		locX = this.parentSection.getEndLocation().getX().getValue() - this.parentSection.getMargin().getRight().getValue();
		locY = this.parentSection.getEndLocation().getY().getValue() - this.parentSection.getMargin().getBottom().getValue();
		setEndLocation(new Location(locX, locY));
	}
	
	/**
	 * Uses the form's size rather than the computed locations; a 2100 by 2970 form with margins of
	 * 100 gives a body of 1900 by 2770.
	 */
	private void computeSize() {
		
		float width = this.parentSection.getSize().getWidth().getValue() - this.parentSection.getMargin().getLeft().getValue() - this.parentSection.getMargin().getRight().getValue();
		float height = this.parentSection.getSize().getHeight().getValue() - this.parentSection.getMargin().getTop().getValue() - this.parentSection.getMargin().getBottom().getValue();
		
		this.size = new Size(width, height);
	}
	
	/**
	 * Walks the page manager's order list and keeps only pages whose page-hidden attribute equals
	 * "false", ignoring case; any other value skips the page. The first kept page gets false for
	 * its last constructor argument, and later pages get the viewer's first-page-load setting. A
	 * kept page whose template is hidden is also added to the page list of the template that
	 * contains it.
	 */
	private void loadPageSections() {
		
		this.pageSections = new ArrayList<PageSection>();
		
		PageManager pageManager = this.parentSection.getPageManager();
		int orderPageCount = pageManager.getTotalPageCount();
		int validPageCount = 0;
		
		boolean firstPageLoadOn = getViewerActivity().getViewerSettings().isFirstPageLoad();
		
		for (int pageIndex = 0; pageIndex < orderPageCount; pageIndex++) {
			
			PageManagerOrderPage orderPage = pageManager.getOrderPageList().get(pageIndex);
			FormatPage formatPage = this.formatBody.getFormatPage(orderPage.getId());
			String pageHiddenString = formatPage.getAttribute("page-hidden");
			if (!pageHiddenString.equalsIgnoreCase("false")) {
				continue;
			}
			
			PageSection section = new PageSection(getContext(), this, formatPage, validPageCount == 0 ? false : firstPageLoadOn);
			this.pageSections.add(section);
			validPageCount++;
			
			if (section.isPageTemplateHidden()) {
				section.getPageTemplateToContainPage().getPageSections().add(section);
			}
			
		}
	}
	
	public Size getSize() {
		return size;
	}
	
	/**
	 * Linear search by id over the kept pages; returns the first match, or null when none matches.
	 */
	public PageSection findSectionById(String id) {
		
		for (PageSection pageSection : this.pageSections) {
			if (pageSection.getId().equals(id)) {
				return pageSection;
			}
		}
		
		return null;
	}
	
	public void addSection(PageSection pageSection) {
		this.pageSections.add(pageSection);
	}
	
	public void removeSection(PageSection pageSection) {
		this.pageSections.remove(pageSection);
	}

	public FormSection getParentSection() {
		return parentSection;
	}

	public FormatBody getFormatBody() {
		return formatBody;
	}

	public int getInputSectionOrder() {
		return inputSectionOrder;
	}
	
	public void setInputSectionOrder(int inputSectionOrder) {
		this.inputSectionOrder = inputSectionOrder;
	}
	
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
		
		// Copies every attribute of the original body element so unmanaged ones are written back
		// unchanged, then overwrites input-section-order with the current value.
		HashMap<String, String> attributes = new HashMap<String, String>();
		TypeConverter typeConverter = getTypeConverter();
		
		// ---------------------------------------------------------------------------------------------------
		// 기존 설정 데이터를 읽는다.
		// ---------------------------------------------------------------------------------------------------
		attributes.putAll(this.formatBody.getAttributes());
		
		// ---------------------------------------------------------------------------------------------------
		// 설정값을 업데이트 한다.
		// ---------------------------------------------------------------------------------------------------
		attributes.put("input-section-order", typeConverter.fieldValueConvertToString(int.class, inputSectionOrder));
		
		// -------------------------------------------------------------------------------------------------------------------------------------
		// 임시저장 기록 시작
		// -------------------------------------------------------------------------------------------------------------------------------------
		
		// <body>
		tempSaveWriter.startElement("body", attributes);
		
		// 페이지 XML 문서
		PageManager pageManager = this.parentSection.getPageManager();
		// Pages are written in the design order list, which is not the list used for loading.
		for (PageManagerOrderPage orderPage : pageManager.getDesignOrderPageList()) {
			
			// Looks the section up through the page manager rather than in this body's own list.
			PageSection pageSection = this.parentSection.getPageManager().getPageSectionById(orderPage.getId());
			
			if (pageSection != null) {
				pageSection.writeTempSave(tempSaveWriter);
				
			} else {
				
				// 섹션이 생성되지 않은 페이지는 원본 XML 을 그대로 기록한다.
				FormatPage formatPage = this.formatBody.getFormatPage(orderPage.getId());
				tempSaveWriter.writeRaw(formatPage.getElement().toXmlString());
			}
		}
		
		// </body>
		tempSaveWriter.endElement("body");
	}
}
