/*
 * Holds the page templates attached to a form; Form.isPageTemplateAttach asks this list whether it
 * has any.
 */
package kr.co.welnonor.eform.viewer.fos;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;

public class PageTemplateList extends AbstractFOS {
	private ArrayList<AttachmentsPageTemplate> pageTemplateList = null;
	
	public PageTemplateList(EFormViewer viewer) {
		super(viewer);
		pageTemplateList = new ArrayList<AttachmentsPageTemplate>();
	}
	
	/**
	 * Clears first, so the argument replaces the contents rather than adding to them.
	 */
	public void addAll(ArrayList<AttachmentsPageTemplate> pageTemplateList) {
		this.pageTemplateList.clear();
		this.pageTemplateList.addAll(pageTemplateList);
	}
	
	public void addPageTemplate(AttachmentsPageTemplate pageTemplate) {
		pageTemplateList.add(pageTemplate);
	}
	
	public ArrayList<AttachmentsPageTemplate> getPageTemplateList() {
		return pageTemplateList;
	}
	
	public int getPageTemplateListSize() {
		return pageTemplateList.size();
	}
	
	public boolean isPageTemplateAttach() {
		return (getPageTemplateListSize() > 0);
	}
	
	/**
	 * The null check lets a second call return quietly after the list has been dropped.
	 */
	@Override
	public void release() {
		if(pageTemplateList != null) {
			for(AttachmentsPageTemplate apt : pageTemplateList) {
				apt.release();
			}
			pageTemplateList = null;
		}
	}
}
