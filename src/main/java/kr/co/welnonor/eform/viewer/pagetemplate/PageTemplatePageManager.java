package kr.co.welnonor.eform.viewer.pagetemplate;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

public class PageTemplatePageManager implements IRelease{
	
	/**
	 * Both fields must be set before initializePageList runs, because it reads pageTemplate and
	 * pageManagerElement.
	 */
	public PageTemplatePageManager(  PageTemplate pageTemplate , XmlElement pageManagerElement ){
		this.pageTemplate = pageTemplate;
		this.pageManagerElement = pageManagerElement;
		initializePageList();
	}
	
	/**
	 * Copies the given pages into both lists in the same order, without checking page-hidden and
	 * without renumbering. pageManagerElement stays null. Later changes to the caller's list do
	 * not reach these lists, but the OrderingPage objects themselves are shared.
	 */
	public PageTemplatePageManager(  PageTemplate pageTemplate ,ArrayList< OrderingPage > orderingPageList ){
		this.pageTemplate  = pageTemplate; 
		this.orderingPageList = new ArrayList<OrderingPage>();
		
		this.includePageHiddenTrueOrderingPageList = new ArrayList<OrderingPage>();
		
		for( OrderingPage orderingPage : orderingPageList ){
			this.orderingPageList.add( orderingPage );
			this.includePageHiddenTrueOrderingPageList.add( orderingPage );
		}
	}
	
	private PageTemplate pageTemplate = null;
	/**
	 * Page Manager XML
	 */
	private XmlElement pageManagerElement = null;
	
	/**
	 * 페이지 정보list  hidden page 제외
	 */
	private ArrayList< OrderingPage > orderingPageList = null;
	
	/**
	 * 페이지 정보list hidden page 포함
	 */
	private ArrayList< OrderingPage > includePageHiddenTrueOrderingPageList = null;
	
	/**
	 * Searches the list that includes hidden pages, by id using equals, and returns null when no
	 * page matches.
	 */
	private OrderingPage findOrderingPageFromIncludePageHiddenTrueOrderingPageList( String id ){
		for( OrderingPage orderingPage : includePageHiddenTrueOrderingPageList ){
			if( orderingPage.getId().equals( id ) ){
				return orderingPage;
			}
		}
		return null;
	}
	/**
	 * pageManagerElemnt 에 존재 하는 정보를 활용 page list 설정( hidden 정보를 확인하여 페이지 index 지정 )
	 */
	private void initializePageList(){
		
		orderingPageList = new ArrayList<OrderingPage>();
		includePageHiddenTrueOrderingPageList = new ArrayList<OrderingPage>();
		
		// Pages are handled in the order of the returned list, and that order becomes the order of
		// both lists.
		ArrayList< XmlElement > pageElementList = pageManagerElement.findElementListByTagName( "page" ); 
		EFormViewer eFormViewer = pageTemplate.getEFormViewer();
		for( XmlElement pageElement : pageElementList ){
			OrderingPage orderingPage = new OrderingPage( pageElement , eFormViewer );
			String formatXmlUniqueId = orderingPage.getId();
			
			FormatPageSection formatPageSection = pageTemplate.findFormatPageSectionById( formatXmlUniqueId );
			
			String hidden = formatPageSection.findAttributeValueByKey( "page-hidden" );
			
			// Here only the value "false", in any case, counts as visible. Any other value is
			// treated as hidden, which differs from the refresh methods, where only "true" hides a
			// page.
			if( hidden.equalsIgnoreCase( "false" ) ){
				// 숨겨진 페이지가 아닌 경우만 add
				orderingPageList.add( orderingPage );
			}else{
				orderingPage.setPageNumber( -1 );
			}
			
			// Every page goes into the full list, so the two lists share the same OrderingPage
			// objects.
			includePageHiddenTrueOrderingPageList.add( orderingPage );
		}
		
		// page index 설정( 히든은 -1 ) 히든이 아닌 페이지 순서대로 index 설정
		int pageNumber = 1;
		
		// Numbers only the visible Normal pages, from 1 in list order. Other page types keep
		// whatever number OrderingPage gave them. Example: visible pages [Normal, other, Normal]
		// get 1, unchanged, 2.
		for( OrderingPage orderingPage : orderingPageList ){
			if( orderingPage.getPageType() == PageType.Normal ){
				orderingPage.setPageNumber( pageNumber++ );
			}
		}
	}
	
	/**
	 * Hidden pages give −1. An id that is not found leads to a NullPointerException, because the
	 * search returns null.
	 */
	public int findPageNumberById( String pId ){
		OrderingPage orderingPage = this.findOrderingPageFromIncludePageHiddenTrueOrderingPageList( pId );
		return orderingPage.getPageNumber();
	}
	
	public PageSection findPageSectionById( String pId ){
		return pageTemplate.findPageSectionById( pId );
	}
	
	public ArrayList< OrderingPage > getIncludePageHiddenTrueOrderingPageList() {
		return includePageHiddenTrueOrderingPageList;
	}
	
	public ArrayList<OrderingPage> getOrderingPageList() {
		return orderingPageList;
	}
	
	/**
	 * Counts only the visible Normal pages. After initializePageList this is the last page number
	 * that was handed out.
	 */
	public int getTotalNormalPageCount(){
		int result = 0;
		for( OrderingPage orderingPage : orderingPageList ){
			if( orderingPage.getPageType() == PageType.Normal ){
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Rebuilds the visible list in the order of the full list, keeping only pages that contains
	 * finds in the given list. Pages found only in the argument are ignored, and page numbers are
	 * not changed.
	 */
	public void refreshOrderingPageList( ArrayList< OrderingPage > orderingPageListFromCompletePage ){
		orderingPageList.clear();
		
		for( OrderingPage op : this.includePageHiddenTrueOrderingPageList ){
			if( orderingPageListFromCompletePage.contains( op ) ){
				orderingPageList.add( op );
			}
		}
	}
	
	/**
	 * Rereads page-hidden for each page; only "true", in any case, hides a page and sets it to −1.
	 * Visible Normal pages are numbered on from startPageNumber. Example: start 3 with [Normal
	 * visible, Normal hidden, Normal visible] gives 3, −1, 4.
	 */
	public void refreshOrderingPageListFromFormatPageSection( int startPageNumber ){
		orderingPageList.clear();
		
		for( OrderingPage orderingPage : this.includePageHiddenTrueOrderingPageList ){
			
			FormatPageSection fps = pageTemplate.findFormatPageSectionById( orderingPage.getId() ); 
			
			String hiddenValue = fps.findAttributeValueByKey( "page-hidden" );
			
			if( hiddenValue.equalsIgnoreCase( "true" ) ){
				orderingPage.setPageNumber( -1 );
			}else{
				if( orderingPage.getPageType() == PageType.Normal ){
					orderingPage.setPageNumber( startPageNumber ++ );
				}
				orderingPageList.add( orderingPage );
			}
		}
		
	}
	
	/**
	 * Same filter as the overload, but visible pages keep their current numbers, so a page that
	 * was hidden before keeps −1 here.
	 */
	public void refreshOrderingPageListFromFormatPageSection(){
		orderingPageList.clear();
		
		for( OrderingPage orderingPage : this.includePageHiddenTrueOrderingPageList ){
			
			FormatPageSection fps = pageTemplate.findFormatPageSectionById( orderingPage.getId() ); 
			
			String hiddenValue = fps.findAttributeValueByKey( "page-hidden" );
			
			if( hiddenValue.equalsIgnoreCase( "true" ) ){
				orderingPage.setPageNumber( -1 );
			}else{
				orderingPageList.add( orderingPage );
			}
		}
		
	}
	
	@Override
	public void release() {
		pageTemplate = null;
		// The list-based constructor leaves pageManagerElement null, which is why the check is
		// needed.
		if( pageManagerElement != null ){
			pageManagerElement.release();
			pageManagerElement = null;
		}
		
		if( includePageHiddenTrueOrderingPageList != null ){
			// Each OrderingPage is released once, through the full list. The visible list holds
			// the same objects, so it is only set to null.
			for( OrderingPage op : includePageHiddenTrueOrderingPageList ){
				op.release();
			}
			
			includePageHiddenTrueOrderingPageList = null;
		}
		
		orderingPageList = null;
	}
	
	/**
	 * The id is changed on the shared object, so both lists see the new id. A previousPageId that
	 * is not found leads to a NullPointerException.
	 */
	public void replacePageId( String previousPageId , String newPageId ){
		OrderingPage orderingPage = this.findOrderingPageFromIncludePageHiddenTrueOrderingPageList( previousPageId );
		orderingPage.setId( newPageId );
	}
	
}
