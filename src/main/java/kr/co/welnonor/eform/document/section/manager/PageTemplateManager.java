/*
 * Tracks the page templates placed in a form and the downloaded template XML shared through the
 * document. loadPageTemplates creates the info list that the other list methods use, so it must
 * run first. It builds one entry per format template, loads each through an embedded or external
 * loader and records the highest duplicate index per id. nextDuplicateIndex hands out the next
 * index for new copies, and addPageTemplate and removePageTemplate keep the list in step. Download
 * entries are keyed by id and version in a document-owned list.
 */
package kr.co.welnonor.eform.document.section.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.form.manager.FormatPageTemplate;
import kr.co.welnonor.eform.format.form.manager.FormatPageTemplateManager;
import kr.co.welnonor.eform.document.section.AbstractSection;
import kr.co.welnonor.eform.document.section.FormSection;
import kr.co.welnonor.eform.model.template.PageTemplateItem;
import kr.co.welnonor.eform.module.template.worker.EmbeddedPageTemplateLoader;
import kr.co.welnonor.eform.module.template.worker.ExternalPageTemplateLoader;
import kr.co.welnonor.eform.module.template.worker.PageTemplateInserter;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.util.TempSaveWriter;

public class PageTemplateManager extends AbstractSection{
	private FormSection formSection;
	private ArrayList<PageTemplateInfo> pageTemplateInfoList;
	/**
	 * Highest duplicate index loaded or handed out so far for each template id.
	 */
	private HashMap<String, Integer> duplicateIndexMap;
	private FormatPageTemplateManager formatPageTemplates;
	private ArrayList<PageTemplateDownLoadInfo> pageTemplateDownLoadInfoList;
	
	public PageTemplateManager(Context context, FormSection formSection){
		super(context, formSection.getDocument());
		this.formSection = formSection;
		duplicateIndexMap = new HashMap<String, Integer>();
		formatPageTemplates = getFormatDocument().getFormatForm().getPageTemplateManager();
		
		// The list belongs to the document, so entries added here are visible through the document
		// as well.
		pageTemplateDownLoadInfoList = this.formSection.getDocument().getPageTemplateDownLoadInfoList();
	}
	
	public void loadPageTemplates() throws Exception{
		pageTemplateInfoList = new ArrayList<PageTemplateInfo>();
		
		PageTemplateInfo pageTemplateInfo;
		for (FormatPageTemplate pageTemplateElement : formatPageTemplates.getPageTemplates()) {
			pageTemplateInfo = new PageTemplateInfo(this, pageTemplateElement, formSection.getTypeConverter());
			pageTemplateInfoList.add(pageTemplateInfo);
			// Each template is loaded right after its info is listed; a loader exception stops the
			// loop and propagates.
			runPageTemplateLoader(pageTemplateInfo);
			
			String pageTemplateId = pageTemplateInfo.getId();
			int duplicateIndex = pageTemplateInfo.getDuplicateIndex();
			// Example: loading copies of id T with indexes 0, 2, 1 leaves T mapped to 2.
			if (duplicateIndexMap.containsKey(pageTemplateId)) {
				if(duplicateIndex > duplicateIndexMap.get(pageTemplateId))
					duplicateIndexMap.put(pageTemplateId, duplicateIndex);
			} else {
				duplicateIndexMap.put(pageTemplateId, duplicateIndex);
			}
		}
	}
	/**
	 * Null data means the format element carried no embedded template, so the external loader is
	 * used; otherwise the embedded data is loaded.
	 */
	private void runPageTemplateLoader(PageTemplateInfo pageTemplateInfo) throws Exception{
		(pageTemplateInfo.getPageTemplateData() == null
				? new ExternalPageTemplateLoader(formSection, pageTemplateInfo)
				: new EmbeddedPageTemplateLoader(formSection, pageTemplateInfo)).load();
	}
	public ArrayList<PageTemplateInfo> getPageTemplateInfoList(){
		return pageTemplateInfoList;
	}
	public PageTemplateInfo getPageTemplateInfo(String id, int duplicateIndex){
		PageTemplateInfo pageTemplateInfo = null;
		
		for (PageTemplateInfo pageTemplateInfoTemp : pageTemplateInfoList) {
			if(pageTemplateInfoTemp.getId().equals(id) && pageTemplateInfoTemp.getDuplicateIndex() == duplicateIndex){
				pageTemplateInfo = pageTemplateInfoTemp;
				break;
			}
		}
		
		return pageTemplateInfo;
	}
	/**
	 * Example: with T mapped to 2 this returns 3 and stores 3; an unknown id returns 0 and stores
	 * 0. Each call reserves an index, so two calls in a row give two different values.
	 */
	public int nextDuplicateIndex(String pageTemplateId){
		int nextDuplicateIndex = 0;
		
		if(duplicateIndexMap.containsKey(pageTemplateId))
			nextDuplicateIndex = duplicateIndexMap.get(pageTemplateId) +1;
		
		duplicateIndexMap.put(pageTemplateId, nextDuplicateIndex);
		return nextDuplicateIndex;
	}
	public void insertPageTemplate(PageTemplateItem pageTemplateElement, int position, Position insertCommand){
		// Insertion is handed to a PageTemplateInserter and started here; this method returns
		// nothing about the result.
		PageTemplateInserter pageTemplateInserter = new PageTemplateInserter(formSection, pageTemplateElement, position, insertCommand);	
		pageTemplateInserter.start();
	}
	public void addPageTemplate(PageTemplate pageTemplate){
		PageTemplateInfo pageTemplateInfo = new PageTemplateInfo(pageTemplate);
		pageTemplateInfoList.add(pageTemplateInfo);
	}
	/**
	 * Calls release on the template of every info, so every entry must hold a PageTemplate by
	 * then.
	 */
	public void releasePageTemplates(){
		PageTemplate pageTemplate;
		
		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			pageTemplate = pageTemplateInfo.getPageTemplate();
			pageTemplate.release();
		}
	}
	
	/**
	 * Returns the template of the first info whose contained pages include pageId, or null.
	 */
	public PageTemplate getPageTemplateById(String pageId){
		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			if(pageTemplateInfo.containsPage(pageId))
				return pageTemplateInfo.getPageTemplate();
		}
		return null;
	}

	public boolean hasPageTemplate(String pageId) {
		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			if(pageTemplateInfo.containsPage(pageId))
				return true;
		}
		return false;
	}
   
	public void addDownLoadInfo(String pageTemplateId, String version, String pageTemplateXml) {
		// Keeps the first XML stored for an id and version pair; a later call with the same pair
		// is ignored.
		if(hasDownLoadInfo(pageTemplateId, version)){
			return;
		}
		PageTemplateDownLoadInfo pageTemplateDownLoadInfo = new PageTemplateDownLoadInfo(pageTemplateId, version, pageTemplateXml);
		pageTemplateDownLoadInfoList.add(pageTemplateDownLoadInfo);
	}   
	
	public PageTemplateDownLoadInfo getDownLoadInfo(String pageTemplateId, String version) {
		for (PageTemplateDownLoadInfo pageTemplateDownLoadInfo : pageTemplateDownLoadInfoList) {
			if(pageTemplateDownLoadInfo.getId().equals(pageTemplateId) && pageTemplateDownLoadInfo.getVersion().equals(version)){
				return pageTemplateDownLoadInfo;
			}
		}
		return null;
	}
	public boolean hasDownLoadInfo(String pageTemplateId, String version) {
		for (PageTemplateDownLoadInfo pageTemplateDownLoadInfo : pageTemplateDownLoadInfoList) {
			if(pageTemplateDownLoadInfo.getId().equals(pageTemplateId) && pageTemplateDownLoadInfo.getVersion().equals(version)){
				return true;
			}
		}
		return false;
	}

	public ArrayList<PageTemplateDownLoadInfo> getPageTemplateDownLoadInfoList() {
		return pageTemplateDownLoadInfoList;
	}

	@Override
	public void saveToXml(TempSaveWriter writer) throws Exception {
		writer.startElement("pagetemplatemanager");
		{
			for (PageTemplateInfo userInfo : pageTemplateInfoList) {				
				userInfo.saveToXml(writer);
			}
		}
		writer.endElement("pagetemplatemanager");
	}
	/**
	 * Removes the first info matching id, version and duplicate index; the break right after the
	 * removal ends the loop before the iterator is used again on the changed list.
	 */
	public void removePageTemplate(PageTemplate pageTemplate){
		String id, version;
		int duplicateIndex;
		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			id = pageTemplateInfo.getId();
			version = pageTemplateInfo.getVersion();
			duplicateIndex = pageTemplateInfo.getDuplicateIndex();
			
			if(id.equals(pageTemplate.getId()) && version.equals(pageTemplate.getVersion()) && duplicateIndex == pageTemplate.getDuplicateIndex()){
				pageTemplateInfoList.remove(pageTemplateInfo);
				break;
			}
		}
	}

	/**
	 * 현재 문서에 현재 ID의 템플릿이 존재하는지 여부 조회
	 *
	 * @param pageTemplateId
	 * @return boolean 템플릿이 존재여부
	 * */
	public boolean containsPageTemplateId(String pageTemplateId){
		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			if(pageTemplateInfo.getId().equals(pageTemplateId)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 현재 문서에 해당 ID의 템플릿의 개수 조회
	 *
	 * @param pageTemplateId
	 * @return int 템플릿 개수
	 * */
	public int countPageTemplatesById(String pageTemplateId) {
		// Counts every duplicate copy, so a template inserted twice gives 2.
		int cnt = 0;

		for (PageTemplateInfo pageTemplateInfo : pageTemplateInfoList) {
			if(pageTemplateInfo.getId().equals(pageTemplateId)){
				cnt++;
			}
		}

		return cnt;
	}
    
}
