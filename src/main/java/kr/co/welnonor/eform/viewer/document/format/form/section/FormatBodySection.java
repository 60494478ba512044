/*
 * Body section holding the ordered pages of the form. Every page added through it gets this body
 * as its parent. Pages can be replaced wholesale, appended, looked up by id, deep-cloned or
 * released together.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * <body /> element
 * @class public class FormatBodySection extends AbstractFormatSection
 */
public class FormatBodySection extends AbstractFormatSection
{
	private ArrayList<FormatPageSection> pageSectionList = null;
	
	public FormatBodySection(FormatDocument formatDocument)
	{
		document = formatDocument;
		pageSectionList = new ArrayList<FormatPageSection>();
	}
	
	/**
	 * FormatPageSection 리스트 생성
	 * @param pageSectionArrayList
	 */
	public void addAll(ArrayList<FormatPageSection> pageSectionArrayList)
	{
		// Clears and replaces any existing pages, whereas insertFormatPageSectionList appends to
		// them.
		pageSectionList.clear();
		for(FormatPageSection formatPageSection : pageSectionArrayList)
		{
			addPageSection(formatPageSection);
		}
	}
	
	/**
	 * FormatPageSection 추가
	 * @param formatPageSection
	 */
	public void addPageSection(FormatPageSection formatPageSection)
	{
		// The parent is set before the page is stored, so any page in the list points back to this
		// body.
		formatPageSection.setParent(this);
		pageSectionList.add(formatPageSection);
	}
	
	public FormatPageSection findPageSectionByPageId(String pageId)
	{
		// Pages with a null or empty id are skipped. The loop does not stop, so the last page
		// whose id equals pageId is returned, or null if none does. pageId must be non-null once
		// any page has an id.
		FormatPageSection findFormatPageSection = null;
		
		for(FormatPageSection formatPageSection : pageSectionList)
		{
			String formatPageSectionId = formatPageSection.getPageId();
			
			if(formatPageSectionId != null && !formatPageSectionId.equals(""))
			{
				if(pageId.equals(formatPageSectionId))
				{
					findFormatPageSection = formatPageSection;
				}
			}
		}
		
		return findFormatPageSection;
	}
	
	public ArrayList<FormatPageSection> getPageSectionList()
	{
		return pageSectionList;
	}
	
	public int getPageSectionListSize()
	{
		return pageSectionList.size();
	}
	
	public void insertFormatPageSectionList(ArrayList<FormatPageSection> formatPageSectionList)
	{
		for(FormatPageSection formatPageSection : formatPageSectionList)
		{
			addPageSection(formatPageSection);
		}
	}
	
	/* (non-Javadoc)
	 * @see kr.co.welnonor.eform.viewer.document.format.AbstractFormat#release()
	 */
	public void release()
	{
		super.release();
		
		// Each page is released before the list is dropped, so the body cannot be used afterwards.
		for(FormatPageSection formatPageSection : pageSectionList)
		{
			formatPageSection.release();
		}
		
		pageSectionList = null;
	}
	
	/**
	 * FormatBodySection을 clone하여 return
	 * @return FormatBodySection
	 */
	public FormatBodySection clone()
	{
		FormatBodySection clone = new FormatBodySection(document);
		clone.setAttributesHashMap(this.cloneAttributesHashMap());
		
		// Each page is deep-cloned and re-parented to the new body, keeping the original order.
		for(FormatPageSection formatPageSection : pageSectionList)
		{
			FormatPageSection clonePageSection = formatPageSection.clone(); 
			clone.addPageSection(clonePageSection);
		}
		
		return clone;
	}
}
