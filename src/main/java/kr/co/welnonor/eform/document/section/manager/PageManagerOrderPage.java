/*
 * Holds one page's id, type and page number for the page order, either read from a page element
 * through a TypeConverter or given directly, and writes those three values back as a page element.
 */
package kr.co.welnonor.eform.document.section.manager;

import java.util.HashMap;

import kr.co.welnonor.eform.type.task.ConditionTask;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class PageManagerOrderPage {
	private String id = "";
	private PageType pageType = PageType.Normal;
	private int pageNumber = -1;
	private ConditionTask pageElement;
	private TypeConverter typeConverter;
	/**
	 * This constructor sets no TypeConverter, so setTypeConverter must be called before saveToXml.
	 */
	public PageManagerOrderPage(String id, PageType pageType, int pageNumber){
		this.id = id;
		this.pageType = pageType;
		this.pageNumber = pageNumber;
	}
	public PageManagerOrderPage(ConditionTask pageElement, TypeConverter typeConverter){
		this.pageElement = pageElement;
		this.typeConverter = typeConverter;
		loadFromPageElement();
	}
	/**
	 * Reads the id, page-type and page-number attributes; the TypeConverter decides how each
	 * string becomes a type or an integer.
	 */
	private void loadFromPageElement(){
		this.id = pageElement.getAttribute("id");
		this.pageType = typeConverter.stringToPageType(pageElement.getAttribute("page-type"));
		this.pageNumber = typeConverter.stringToInteger(pageElement.getAttribute("page-number"));
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public PageType getPageType() {
		return pageType;
	}
	public void setPageType(PageType pageType) {
		this.pageType = pageType;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public void setTypeConverter(TypeConverter typeConverter) {
		this.typeConverter = typeConverter;
	}
	public ConditionTask getPageElement(){
		return pageElement;
	}
	/**
	 * Writes the same three attribute names that loadFromPageElement reads, so a saved entry can
	 * be loaded back.
	 */
	public void saveToXml(TempSaveWriter writer) throws Exception{
		HashMap<String, String> pageInfo = new HashMap<String, String>();
		pageInfo.put("id", this.id);
		pageInfo.put("page-type", typeConverter.fieldValueConvertToString(PageType.class, this.pageType));
		pageInfo.put("page-number", typeConverter.fieldValueConvertToString(int.class, this.pageNumber));
		
		writer.writeElement("page", pageInfo);
	}
}
