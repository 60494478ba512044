/*
 * Describes one page template placed in a document: its id, version, duplicate index and contained
 * pages. It is built either from a saved format element or from a loaded PageTemplate. The
 * format-element path moves the embedded template data out of the element, and PageTemplateManager
 * uses whether that data is null to choose an embedded or external loader. saveToXml writes the
 * id, version, duplicate index and contained pages back under pagetemplate.
 */
package kr.co.welnonor.eform.document.section.manager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.form.manager.FormatPageTemplate;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.type.task.ConditionTask;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class PageTemplateInfo {
	private String id;
	private String version;
	/**
	 * Tells apart several copies of the same template id in one document.
	 */
	private int duplicateIndex;
	private ConditionTask pageTemplateData;
	private ArrayList<PageTemplateContainPage> containPageList;
	private PageTemplate pageTemplate;
	
	public PageTemplateInfo(PageTemplateManager pageTemplateManager, FormatPageTemplate pageElement, TypeConverter typeConverter) {
		this.id = pageElement.getAttribute("id");
		this.version = pageElement.getAttribute("version");
		this.duplicateIndex = typeConverter.stringToInteger(pageElement.getAttribute("duplicate-index"));
		
		this.pageTemplateData = pageElement.getData();
		// The data is moved, not shared: it is kept here and cleared on the format element.
		pageElement.setData((ConditionTask) null);
		
		this.containPageList = new ArrayList<PageTemplateContainPage>();
		for (ConditionTask containPageElement : pageElement.getContainPageElements()) {
			PageTemplateContainPage containPage = new PageTemplateContainPage(containPageElement);
			containPageList.add(containPage);
		}
	}
	
	/**
	 * This path leaves pageTemplateData null, and it uses the template's own contain-page list, so
	 * later changes to either list show in both.
	 */
	public PageTemplateInfo(PageTemplate pageTemplate) {
		this.id = pageTemplate.getId();
		this.version = pageTemplate.getVersion();
		this.duplicateIndex = pageTemplate.getDuplicateIndex();
		this.containPageList = pageTemplate.getContainPageList();
		this.pageTemplate = pageTemplate;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getDuplicateIndex() {
		return duplicateIndex;
	}
	public void setDuplicateIndex(int duplicateIndex) {
		this.duplicateIndex = duplicateIndex;
	}
	public ArrayList<PageTemplateContainPage> getContainPageList() {
		return containPageList;
	}
	public void setContainPageList(ArrayList<PageTemplateContainPage> containPageList) {
		this.containPageList = containPageList;
	}
	public PageTemplate getPageTemplate() {
		return pageTemplate;
	}
	public void setPageTemplate(PageTemplate pageTemplate) {
		this.pageTemplate = pageTemplate;
	}
	/**
	 * Linear match on contained page ids; pageId must not be null, because equals is called on it.
	 */
	public boolean containsPage(String pageId){
		boolean exists = false;
		
		for (PageTemplateContainPage pageTemplateContainPage : containPageList) {
			if(pageId.equals(pageTemplateContainPage.getId())){
				exists = true;
				break;
			}
		}
		
		return exists;
	}
	
	public void saveToXml(TempSaveWriter writer) throws Exception {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("id", this.id);
		userInfo.put("duplicate-index", String.valueOf(this.duplicateIndex));
		userInfo.put("version", this.version);

		writer.startElementWithAttributes("pagetemplate", userInfo);
		{
			writer.startElement("containpages");
			{
				for (PageTemplateContainPage pageInfo : containPageList) {	
					pageInfo.saveToXml(writer);
				}
			}
			writer.endElement("containpages");
		}
		writer.endElement("pagetemplate");
	}
	public ConditionTask getPageTemplateData() {
		return pageTemplateData;
	}
	public void setPageTemplateData(ConditionTask pageTemplateData) {
		this.pageTemplateData = pageTemplateData;
	}
}
