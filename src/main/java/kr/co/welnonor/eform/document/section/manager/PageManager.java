/*
 * Keeps two ordered lists of page entries for a form: the full design order, read once from the
 * format's page manager, and the visible order, which holds only pages not marked hidden. Each
 * Normal page in the visible order gets a running page number from 1, while hidden pages carry -1.
 * The refresh methods rebuild the visible list and its numbers from the design list, checking
 * either the live page sections or the format pages. Index lookups use the visible list and most
 * id lookups use the design list, and both lists share the same entry objects. Inserting an attach
 * page builds a format page from an XML template, places its entry in the design list relative to
 * a visible page, registers its section and view, then refreshes the visible order.
 */
package kr.co.welnonor.eform.document.section.manager;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.format.form.FormatPage;
import kr.co.welnonor.eform.document.global.GlobalPageEntry;
import kr.co.welnonor.eform.document.section.AbstractSection;
import kr.co.welnonor.eform.document.section.FormSection;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.type.task.TaskDocument;
import kr.co.welnonor.eform.type.task.ConditionTask;
import kr.co.welnonor.eform.type.enumtype.AttachPageMenuItemType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.xml.XmlParser;

import org.apache.log4j.Logger;

public class PageManager extends AbstractSection{
	private static final Logger logger = Logger.getLogger(PageManager.class);
	private FormSection formSection;
	private FormatPageManager formatPageManager;
	/**
	 * Visible pages in display order; every index passed to the *At methods and every insert
	 * position refers to this list.
	 */
	private ArrayList<PageManagerOrderPage> orderPages;
	/**
	 * Every page, hidden or not, in design order; it shares entry objects with orderPages, is the
	 * source that refreshes rebuild orderPages from, and is the list written by saveToXml.
	 */
	private ArrayList<PageManagerOrderPage> designOrderPages;
	public PageManager(Context context, FormSection formSection){
		super(context, formSection.getDocument());
		this.formSection = formSection;
		formatPageManager = getFormatDocument().getFormatForm().getPageManager();
		// initPages reads the page elements from formatPageManager, so it must run after that
		// field is set.
		initPages();
	}
	private void initPages(){
		orderPages = new ArrayList<PageManagerOrderPage>();
		designOrderPages = new ArrayList<PageManagerOrderPage>();
		
		for (ConditionTask pageElement : formatPageManager.getPageElements()) {
			PageManagerOrderPage orderPage = new PageManagerOrderPage(pageElement, formSection.getTypeConverter());
			
			// A page is visible only when its format page's page-hidden attribute equals "false",
			// ignoring case; any other value hides it here, unlike refreshOrderPagesFromFormat,
			// which hides only on "true".
			if(formSection.getFormatForm().getPages().findPage(orderPage.getId()).getAttribute("page-hidden").equalsIgnoreCase("false")){
				orderPages.add(orderPage);
			}else{
				orderPage.setPageNumber(-1);
			}
			
			// Hidden pages still go into the design list so they keep their place for later
			// refreshes and saving.
			designOrderPages.add(orderPage);
		}
		
		// Only Normal pages are renumbered; other types keep the number read from their element.
		// Example: visible Normal, Attach, Normal gives 1, the Attach page's loaded value, 2.
		int pageNumber = 1;
		for(PageManagerOrderPage orderPage : orderPages){
			if(orderPage.getPageType() == PageType.Normal){
				orderPage.setPageNumber(pageNumber);
				pageNumber++;
			}
		}
	}
	/**
	 * The entry is taken from the design list, so a hidden page's id, or an unknown id, gives -1
	 * from indexOf.
	 */
	public int indexOfPage(String pageId){
		PageManagerOrderPage orderPage = getDesignOrderPageById(pageId);
		return orderPages.indexOf(orderPage);
	}
	/**
	 * Reads from the design list, so this also answers for hidden pages, which report -1.
	 */
	public int getPageNumberById(String pageId){
		return getDesignOrderPageById(pageId).getPageNumber();
	}
	public PageType getPageTypeById(String pageId){
		return getDesignOrderPageById(pageId).getPageType();
	}
	/**
	 * Maps a visible index to a page id, then resolves the section by id through the body section.
	 */
	public PageSection getPageSection(int index){
		String pageId = getPageIdAt(index);		
		return formSection.getBodySection().getPageSection(pageId);
	}
	public PageSection getPageSectionById(String pageId){
		return formSection.getBodySection().getPageSection(pageId);
	}
	public String getPageIdAt(int index){
		return orderPages.get(index).getId();
	}
	public PageType getPageTypeAt(int index){
		return orderPages.get(index).getPageType();
	}
	public int getPageNumberAt(int index){
		return orderPages.get(index).getPageNumber();
	}
	public PageManagerOrderPage getOrderPageAt(int index){
		return orderPages.get(index);
	}
	/**
	 * Searches only the visible list, so hidden or unknown ids return null; getDesignOrderPageById
	 * also finds hidden pages.
	 */
	public PageManagerOrderPage getOrderPageById(String pageId){
		for(PageManagerOrderPage orderPage : orderPages){
			if(orderPage.getId().equals(pageId))
				return orderPage;
		}
		return null;
	}
	public PageManagerOrderPage getDesignOrderPageById(String pageId){
		for(PageManagerOrderPage orderPage : designOrderPages){
			if(orderPage.getId().equals(pageId))
				return orderPage;
		}
		return null;
	}
	/**
	 * Counts every visible page of any type; getTotalCountOnNormalPage counts only Normal ones.
	 */
	public int getTotalPageCount(){
		return orderPages.size();
	}
	public int getTotalCountOnNormalPage(){
		int cnt = 0;
		for(PageManagerOrderPage orderPage : orderPages){
			if(orderPage.getPageType() == PageType.Normal){
				cnt++;
			}
		}
		return cnt;
	}
	/**
	 * Returns the section of the first visible Normal page, or null when the visible list has
	 * none.
	 */
	public PageSection getFirstNormalPage(){
		PageManagerOrderPage orderPage = null;
		for(PageManagerOrderPage orderPageItem : orderPages){
			if(orderPageItem.getPageType() == PageType.Normal){
				orderPage = orderPageItem;
				break;
			}
		}
		if(orderPage == null)
			return null;
		return getPageSectionById(orderPage.getId());
	}
	/**
	 * Returns the live list itself, so callers that change it change this manager's order
	 * directly.
	 */
	public ArrayList<PageManagerOrderPage> getOrderPageList() {
		return orderPages;
	}
	public ArrayList<PageManagerOrderPage> getDesignOrderPageList() {
		return designOrderPages;
	}
	/**
	 * Inserts into the visible list only; the design list and the page numbers stay as they are
	 * until insertDesignOrderPages and a refresh are called.
	 */
	public void insertOrderPages(ArrayList<PageManagerOrderPage> insertPages, int position){
		orderPages.addAll(position, insertPages);
	}
	public void insertDesignOrderPages(ArrayList<PageManagerOrderPage> insertPages, int position){
		designOrderPages.addAll(position, insertPages);
	}
	/**
	 * Rebuilds the visible list from the design list, hiding any page whose section is missing or
	 * reports hidden, and renumbering Normal pages from 1. Example: design order Normal A, hidden
	 * Normal B, Attach C, Normal D gives visible A=1, C unchanged, D=2, and B=-1.
	 */
	public void refreshOrderPages() {
		orderPages.clear();
		int pageNumber = 1;
		PageSection pageSection = null;
		for (PageManagerOrderPage orderPage : designOrderPages) {
	         pageSection = getPageSectionById(orderPage.getId());
	         if (pageSection == null || pageSection.getPageHidden())
	        	 orderPage.setPageNumber(-1);
	         else{
	        	 if(orderPage.getPageType() == PageType.Normal){
	        		 orderPage.setPageNumber(pageNumber);
	        		 pageNumber++;
	        	 }
	        		 
		         orderPages.add(orderPage);
	         }
	         logger.debug("pageId[" + orderPage.getId() + "] pageType[" + orderPage.getPageType() + "] pageNumber[" + orderPage.getPageNumber() + "] ");
	    }
	}
	
	/**
	 * Same rebuild, but visibility comes from the format page: a page absent from the format
	 * document, or whose page-hidden equals "true" ignoring case, gets -1 and is left out.
	 */
	public void refreshOrderPagesFromFormat() {
		orderPages.clear();
		int pageNumber = 1;
		FormatPage formatPage = null;
		for (PageManagerOrderPage orderPage : designOrderPages) {
			formatPage = getFormatDocument().findPage(orderPage.getId());
	       if (formatPage == null || formatPage.getAttribute("page-hidden").equalsIgnoreCase("true")) {	        	 
	          orderPage.setPageNumber(-1);
	       } else {
	        	if(orderPage.getPageType() == PageType.Normal) {
	        		orderPage.setPageNumber(pageNumber);
	        		pageNumber++;
	        	}
	        	orderPages.add(orderPage);
	       }

	       logger.debug("pageId[" + orderPage.getId() + "] pageType[" + orderPage.getPageType() + "] pageNumber[" + orderPage.getPageNumber() + "] ");
	   }
	}
	
	/**
	 * Builds a blank Attach page with a fresh unique id from an XML template and adds it to the
	 * form's format pages; on a parse failure it logs and returns null.
	 */
	private FormatPage getAttachEmptyPageSectionInstance(){
		String defaultPageXML = ""
			+"<page id='" + CommonUtility.createUniqueId()
			+"' except-current-page-data-when-saving='False' except-current-page-from-export-target='False' except-current-page-when-printing='False' use-background='False' name='' use-header='False' use-footer='False' page-hidden='False' tag='' page-type='Attach' background-color='{a=0,r=0,g=0,b=0}' background-color-visible='False' is-dynamic-add-page='True'/>";
		TaskDocument pageTask = null;
		try {
			pageTask = XmlParser.parse(defaultPageXML);
		} catch (Exception e) {
			logger.error("빈 페이지 생성 실패.[" + e.getMessage() + "]",e);
			return null;
		}
		FormatPage formatPage = new FormatPage(formSection.getFormatDocument(), pageTask.getRoot());
		formSection.getFormatForm().getPages().addPage(formatPage);
		return formatPage;
	}
	
	/**
	 * Builds an Attach page holding one Camera control sized to the form's printable area, with
	 * the page id, control id and data field all set to the same generated id.
	 */
	private FormatPage getAttachCameraPageSectionInstance(){
		String cameraPageXML = "";
		String pageId = "CameraAttached_" + getDocument().nextSequence();

		// Draws new sequence numbers until the id matches no existing page section, so the
		// generated id is unused among current sections.
		while (getPageSectionById(pageId) != null)
		{
			pageId = "CameraAttached_" + getDocument().nextSequence();
		}

		// Sum of top and bottom margins, subtracted from the form height below.
		int topMargin = formSection.getMargin().getTop().getValue() + formSection.getMargin().getBottom().getValue();
		int marginWidth = formSection.getMargin().getLeft().getValue() + formSection.getMargin().getRight().getValue();

		int pageWidth = formSection.getSize().getWidth().getValue() - marginWidth;
		int pageHeight = formSection.getSize().getHeight().getValue() - topMargin;

		int controlHeight = pageHeight;

		// keep at least 150 free below the control
		if (formSection.getMargin().getBottom().getValue() < 150) {
			// Example: form height 1000 with top margin 50 and bottom 100 gives pageHeight 850 and
			// controlHeight 850 - (150 - 100) = 800; a bottom margin of 150 or more leaves
			// controlHeight equal to pageHeight.
			controlHeight = pageHeight - (150 - formSection.getMargin().getBottom().getValue());
		}

		logger.debug("CameraAttached Page Id ["+pageId+"]");

		cameraPageXML = "<page id='"+pageId+"' tag='' page-hidden='False' background-color='{a=0,r=0,g=0,b=0}' "
						+ "except-current-page-data-when-saving='False' except-current-page-when-printing='False' "
						+ "use-header='False' page-type='Attach' use-background='True' use-footer='False' "
						+ "name='' is-dynamic-add-page='True' background-color-visible='False' "
						+ "except-current-page-from-export-target='False'>"
						+ "<control id='"+pageId+"' camera-resolution='Low' display-mode='Stretch' "
						+ "image-file-format-when-saving='Png' size='{width="+pageWidth+",height="+controlHeight+"}' location='{x=0,y=0}' data-field='"+pageId+"' is-save-data='True' "
						+ "input-control-order='0' required-error-message='' border-dash-style='Solid' save-original-camera-image='False' "
						+ "visible='True' image-file-name-when-saving=''  global-parameter-value-sync='False' "
						+ "tag='' enable='True' gallery-enable='False' accessible-name='' "
						+ " horizontal-align='Center' text-visible='False' hide-control-on-print-or-save-image='False' "
						+ "value='' margin='{left=0,top=0,right=0,bottom=0}' image-source='Base64String' "
						+ "border-width='0.75' text='Camera2' is-protecting-user-entry-value='False' border-visible='True' "
						+ "parameter-field='' font='{name=나눔고딕,size=10.0,style=Regular}' background-color='{a=255,r=255,g=255,b=255}' border-color='{a=255,r=0,g=0,b=0}' "
						+ "script-field='' transform-field='' control-type='Camera'   vertical-align='Middle' "
						+ " change-controls-value-by-condition='' accessible-control-order='0' "
						+ "show-control-icon-on-print-or-save-image='False' value-hide-on-editing='False' "
						+ "background-color-visible='True' fore-color='{a=255,r=0,g=0,b=0}' required-input='False'/></page>";

		TaskDocument pageTask = null;
		
		try {
			// On a parse failure nothing has been added to the format pages yet, so returning null
			// leaves the form unchanged.
			pageTask = XmlParser.parse(cameraPageXML);
		} catch (Exception e) {
			logger.error("카메라 페이지 생성 실패.[" + e.getMessage() + "]",e);
			return null;
		}

		FormatPage formatPage = new FormatPage(formSection.getFormatDocument(), pageTask.getRoot());
		formSection.getFormatForm().getPages().addPage(formatPage);
		
		GlobalPageEntry pageTemplateContain = new GlobalPageEntry(pageId, "", "", "");
		// Camera pages also get a global page entry under their id, with the other three fields
		// empty; blank attach pages do not.
		formSection.getDocument().getGlobal().getPageEntries().addEntry(pageTemplateContain);

		return formatPage;
	}
	
	/**
	 * Creates an attach page of the given kind and inserts it relative to the visible page at
	 * refPageIndex: Next puts it after that page, Last at the end, and any other position at the
	 * reference index itself. Returns the visible index chosen for it.
	 */
	public int insertAttachPage(AttachPageMenuItemType attachPageType, int refPageIndex, Position position, boolean dynamicAdd){
		FormatPage add_formatPage = null;
		switch (attachPageType) {
			case Attach:
				add_formatPage = getAttachEmptyPageSectionInstance();
				 break;
			case AttachCamera:
				add_formatPage = getAttachCameraPageSectionInstance();
				break;
			default:
				add_formatPage = null;
				break;
		}
		
      // Example: refPageIndex 2 gives 3 with Next, the visible count with Last, and 2 otherwise.
      int pageIndex = 0;
      switch (position)
      {
         case Next:
            pageIndex = refPageIndex + 1;
            break;
         case Last:
	         pageIndex = orderPages.size();
	         break;
         default:
	         pageIndex = refPageIndex;
	         break;
      }
      // New entries start at -1, and refreshOrderPages numbers only Normal pages, so an attach
      // page keeps -1.
      int pageNumber = -1;
      PageManagerOrderPage orderPage = new PageManagerOrderPage(add_formatPage.getAttribute("id"), PageType.Attach, pageNumber);
      orderPage.setTypeConverter(formSection.getTypeConverter());
      
      int designPageIndex = 0;
      // Last appends to the end of the design list, after any hidden pages that trail the visible
      // ones.
      if(position == Position.Last)
      {
    	  designPageIndex = designOrderPages.size();

      } else {
	      // getOrderPageAt reads the visible list, so refPageIndex must be a valid visible index
	      // for non-Last positions.
	      PageManagerOrderPage designOrderPage = getOrderPageAt(refPageIndex);
	      int refDesignPageIndex = designOrderPages.indexOf(designOrderPage);
	      // Keeps the same offset from the reference page as in the visible list. Example: a
	      // reference at visible 2 and design 5 gives design index 6 for Next and 5 otherwise, so
	      // hidden pages before the reference do not move the insert point.
	      designPageIndex = (pageIndex - refPageIndex) + refDesignPageIndex;
      }
      designOrderPages.add(designPageIndex, orderPage);
      
      PageSection added_pageSection = new PageSection(getContext(), formSection.getBodySection(), add_formatPage);
      
      added_pageSection.setUseBackground(dynamicAdd);
      
      // The new section is added to the body, registered with the viewer's page view manager, and
      // its element stored in the document's page data map under its id.
      formSection.getBodySection().addPageSection(added_pageSection);
      
      formSection.getViewerActivity().getPageViewManager().addPage(added_pageSection);
      
      getDocument().getPageDataMap().put(added_pageSection.getId(), added_pageSection.getFormatPage().getElement());
      // The refresh has to come after the body section holds the new page, because
      // refreshOrderPages hides any page whose section it cannot find.
      refreshOrderPages();
      return pageIndex;
	}
		
	/**
	 * Removes the entry from both lists without renumbering; call a refresh method to bring page
	 * numbers up to date.
	 */
	public void removePage(String pageId){
		PageManagerOrderPage orderPage = getDesignOrderPageById(pageId);
		
		removeOrderPage(orderPage);
		removeDesignOrderPage(orderPage);
	}
	private void removeDesignOrderPage(PageManagerOrderPage orderPage) {
		designOrderPages.remove(orderPage);
	}
	public void removeOrderPage(PageManagerOrderPage orderPage) {
		orderPages.remove(orderPage);
	}
	/**
	 * Walks backward from the page before index and returns the section of the first Normal or
	 * Annex page, skipping other types; returns null when index is 0 or none is found.
	 */
	public PageSection findPreviousPageSection(int index) {
		PageSection section = null;
		
		for(int i = index -1 ; i >= 0 ; i--)
		{
			PageManagerOrderPage orderPage = orderPages.get(i);
			if(orderPage.getPageType() == PageType.Normal || orderPage.getPageType() == PageType.Annex){
				section = getPageSectionById(orderPage.getId());
				break;
			}
		}		
		return section;
	}
	
	public FormatPageManager getFormatPageManager() {
		return formatPageManager;
	}
	
	/**
	 * Writes the design order, hidden pages included, as page elements inside pagemanager/order.
	 */
	@Override
	public void saveToXml(TempSaveWriter writer) throws Exception {
		writer.startElement("pagemanager");
		{
			writer.startElement("order");
			{
				for (PageManagerOrderPage pageInfo : designOrderPages) {	
					pageInfo.saveToXml(writer);
				}
			}
			writer.endElement("order");
		}
		writer.endElement("pagemanager");
	}
}
