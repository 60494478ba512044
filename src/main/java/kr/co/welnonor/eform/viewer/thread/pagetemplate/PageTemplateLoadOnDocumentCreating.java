/*
 * Attaches one page template, described by an AttachmentsPageTemplate, to the document being
 * created. attachPageTemplate drives fixed steps. It reads the id, version and repository choice
 * from the template parameters and resolves a version of -1 to the most recent one. It then
 * computes the insert position, loads and builds the PageTemplate, runs its dynamic change
 * properties and renumbers pages. Finally it registers the template, adds its sections and splices
 * its ordering pages into the document. Insert positions are first counted over visible pages only
 * and are converted to a position in the full list, which includes hidden pages, just before
 * insertion.
 */
package kr.co.welnonor.eform.viewer.thread.pagetemplate;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.InsertType;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateAttachingToUnExistPageException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadingFromRepositoryVer2Exception;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.fos.AttachmentsPageTemplate;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.generator.PageTemplateDataGenerator;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/*
- 클래스 용도 : PageTemplate 로딩 
- 생성자정보설명 :  EFormViewer : EFormViewer
					AttachmentsPageTemplate : 페이지 템플릿 정보
- 설명 : PageTemplate 로딩
 */
public class PageTemplateLoadOnDocumentCreating extends AbstractPageTemplateLoadingOnRuntime
{
	private static Logger Log = Logger.getLogger(PageTemplateLoadOnDocumentCreating.class);
	private AttachmentsPageTemplate pageTemplateAttachInformation = null;
	private HashMap<String, String> parameterHashMap = null;
		
	/**
	 * id and version start empty and keep those values when the template has no parameters.
	 * version becomes -1 when a parameter JSON lacks formVersion.
	 */
	private String id = "";
	private String version = "";
	/**
	 * Defaults to true, and a use-repository parameter overrides it.
	 */
	private boolean useRepository = true;
	
	private String pageTemplatePath = "";
	private InsertType insertType = null;
	/**
	 * For FirstOrLast this holds First, or any other value to mean last. For the target-page types
	 * it holds the id of the target page.
	 */
	private String insertPosition = "";
		
	/**
	 * 생성자
	 * @param eFormViewer : eFormViewer
	 * @param pageTemplateAttachInformation : 페이지 템플릿 정보
	 */
	public PageTemplateLoadOnDocumentCreating(EFormViewer eFormViewer, AttachmentsPageTemplate pageTemplateAttachInformation) {
		super(eFormViewer);
		
		this.pageTemplateAttachInformation = pageTemplateAttachInformation;
		this.pageTemplatePath = pageTemplateAttachInformation.getPath();
	}
	
	/**
	 * 페이지 템플릿 삽입 인덱스 초기화 (처음과 끝에 삽입)
	 */
	private void changeInsertIndexForFirstOrLast()
	{
		// Only a case-insensitive First inserts at the start. Any other value appends after the
		// last ordering page.
		if(insertPosition.equalsIgnoreCase("First") == true)
		{
			insertOrderIndex = 0;
			insertPageIndex = 0;
		}
		else
		{
			DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
			PageManager orderingPageManager = documentFinder.getPageManager();
			insertOrderIndex = orderingPageManager.getOrderingPageListSize();
			insertPageIndex = 0;
		}
	}
	
	/**
	 * 페이지 템플릿 삽입 인덱스 초기화 (인덱스 번째에 삽입)
	 */
	private void changeInsertIndexForIndex()
	{
		// The attach information gives a 1-based position. It is turned into a 0-based one here
		// and clamped to the size of the list that includes hidden pages.
		insertOrderIndex = pageTemplateAttachInformation.getInsertIndex() - 1;
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageManager orderingPageManager = documentFinder.getPageManager();
		ArrayList<OrderingPage> orderingPageList = null;
		
		orderingPageList = orderingPageManager.getIncludePageHiddenTrueOrderingPageList();
	
		int orderingPageSize = orderingPageList.size();
		if(insertOrderIndex > orderingPageSize){
			insertOrderIndex = orderingPageSize;
		}
		
		// Walks the pages counting only visible ones until the count reaches insertOrderIndex, so
		// both indices end up as a count of visible pages. For example, insert index 3 becomes 2.
		// With pages A visible, B hidden, C visible and then D, the count reaches 2 at D, so the
		// result is 2. With fewer visible pages, the result is their total.
		int realPageIndex = 0;
		for(OrderingPage ordering : orderingPageList){
		
			if(insertOrderIndex == realPageIndex){
				break;
			}
			else{
				// A page whose section is not found is not counted, the same as a hidden page.
				PageSection pageSection = documentFinder.findPageSectionById(ordering.getId());
				if(pageSection != null && pageSection.getPageHidden() == false)
					realPageIndex++;
			}
		}
	
		insertPageIndex = realPageIndex;
		insertOrderIndex = realPageIndex;
		
	}
	
	/**
	 * 페이지 템플릿 삽입 인덱스 초기화 (타겟 페이지 번째에 삽입)
	 * @throws PageTemplateAttachingToUnExistPageException 템플릿 첨부 포지션 재지정 Exception
	 */
	private void changeInsertIndexForTargetPage() 
			throws PageTemplateAttachingToUnExistPageException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageManager orderingPageManager = documentFinder.getPageManager();
		ArrayList<OrderingPage> orderingPageList = orderingPageManager.getIncludePageHiddenTrueOrderingPageList();
		boolean exist = false;
		// Counts the visible pages before the target id, and that count becomes insertPageIndex.
		// If the target is not found, it is the total visible count and the exception follows.
		int realPageIndex = 0;
				
		for(OrderingPage ordering : orderingPageList)
		{
			if(insertPosition.equals(ordering.getId()))
			{
				exist = true;
				break;
			}
			else
			{
				PageSection pageSection = documentFinder.findPageSectionById(ordering.getId());
				if(pageSection != null && pageSection.getPageHidden() == false)
					realPageIndex++;
			}
		}
		
		this.insertPageIndex = realPageIndex;
		
		if(exist == false)
		{
			throw new PageTemplateAttachingToUnExistPageException(eFormViewer.getContext()); 
		}
		
	}
	
	/**
	 * 페이지 템플릿 첨부 포지션 정보 초기화
	 * @throws PageTemplateAttachingToUnExistPageException 템플릿 첨부 포지션 재지정 Exception
	 */
	private void initializeInsertPosition()
		throws PageTemplateAttachingToUnExistPageException
	{
		insertType = pageTemplateAttachInformation.getInsertType();
		insertPosition = pageTemplateAttachInformation.getInsertPosition();
		
		// Previous inserts at the target's visible position and Next inserts one past it.
		// insertPagesIntoDocument later reads this as the offset insertOrderIndex -
		// insertPageIndex. Any other insert type leaves both indices as they were.
		switch (insertType) {
		case Index:
			changeInsertIndexForIndex();
			break;
		case FirstOrLast:
			changeInsertIndexForFirstOrLast();
			break;
		case TargetPagePrevious:
			changeInsertIndexForTargetPage();
			insertOrderIndex = insertPageIndex;
			break;
		case TargetPageNext:
			changeInsertIndexForTargetPage();
			insertOrderIndex = insertPageIndex + 1;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 페이지 템플릿 속성 초기화
	 * @throws PageTemplateLoadingFromRepositoryVer2Exception 레파지토리 로딩 Exception
	 */
	private void initializePageTemplateProperty()
		throws PageTemplateLoadingFromRepositoryVer2Exception
	{
		parameterHashMap = pageTemplateAttachInformation.getTemplateGetParameters().getParameterHashMap();
		
		// With no parameters the defaults stay: an empty id and version, and repository use on.
		if(parameterHashMap == null || parameterHashMap.size()  == 0)
		{
			return;
		}
		
		if(parameterHashMap.containsKey("parameter") == true)
		{
			String parameterValue = parameterHashMap.get("parameter");
			try {
				JSONObject jsonObject = new JSONObject(parameterValue);
				// -1 marks a missing formVersion, so refreshVersionInformation then looks up the
				// most recent version.
				version = "-1";
				if(jsonObject.isNull("formVersion")==false) {
					version = jsonObject.getString("formVersion");
				}
				if(jsonObject.isNull("formId")==false) {
					id = jsonObject.getString("formId");
				}
			} catch (JSONException e) {
				throw new PageTemplateLoadingFromRepositoryVer2Exception(e, eFormViewer.getContext());
			}
			
			// A parameter entry turns repository use on. The use-repository check below runs
			// afterwards, so an explicit value wins.
			useRepository = true;
		}
		
		if(parameterHashMap.containsKey("use-repository") == true)
		{
			String isUseRepository = parameterHashMap.get("use-repository");
			// Boolean.parseBoolean gives true only for a case-insensitive true. Any other value,
			// including an empty one, turns repository use off.
			useRepository = Boolean.parseBoolean(isUseRepository);
		}
		
	}
	
	/**
	 * 페이지 템플릿 버젼 정보 재지정
	 * @throws PageTemplateLoadFailException 템플릿 문서 로딩 에러 Exception
	 */
	private void refreshVersionInformation()
		throws PageTemplateLoadFailException
	{
		// Only the -1 marker triggers a lookup. The recent version for each id is cached in
		// ViewerState, so the generator is asked once per id and later attachments of that id
		// reuse the cached value.
		if(version.equals("-1") == true) 
		{
			ViewerState viewerState = eFormViewer.getViewerState();
			String getVersion = viewerState.getPageTemplateRecentVersion(id);
				
			if(getVersion.equals(""))
			{
				version = PageTemplateDataGenerator.getPageTemplateRecentVersion(pageTemplatePath, id, useRepository, eFormViewer);
				Log.debug("서버 침!");
				viewerState.putPageTemplateRecentVersionOnMap(id, version);
				Log.debug("기록 id:" + id + ", version:" + version);
			}
			else
			{
				version = getVersion;				
				Log.debug("가져옴 version:" + version);
			}
		}
		else {
			Log.debug("version -1 아님:" + version);
		}
	}
	
	@Override
	protected void insertPageTemplateSections()
	{
		// Adds the template's format page sections to the format body, then adds each of its page
		// sections to the document body, so both document models receive the same pages.
		eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection()
				.insertFormatPageSectionList(pageTemplate.getFormatPageSectionList());
			
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		
		for(PageSection pageSection : pageTemplate.getPageSectionList())
		{
			documentFinder.getDocument().getFormSection().getBodySection().addPageSection(pageSection);
		}
	}
	
	/**
	 * PageTemplate 첨부 합치기
	 * @throws EFormException 이폼 에러 Exception
	 */
	public void attachPageTemplate() throws EFormException
	{
		
		// 페이지 템플릿 기본 정보 초기화 (parameter)
		initializePageTemplateProperty();
		
		// 페이지 템플릿 버젼 정보 재지정
		refreshVersionInformation();
		
		//페이지 템플릿 첨부 포지션 정보 초기화
		initializeInsertPosition();
		
		// 템플릿 문서 미리 로딩
		loadPageTemplate();
		
		// 동적 처리 속성 수행
		executeDynamicChangeProperties();
		
		// Runs before insertPagesIntoDocument, so the document page count it reads does not yet
		// include the template pages it adds separately.
		refreshPageOrdering();
		
		pageTemplate.mapFields();
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageTemplateManager manager	 = documentFinder.getDocument().getFormSection().getPageTemplateManager();
		manager.insertPageTemplate(pageTemplate);
		
		pageTemplate.initializePageSection();
		
		insertPageTemplateSections();
		
		insertPagesIntoDocument();
		
		// Runs last so that fields tied to the page count see the document with the template pages
		// already inserted.
		documentFinder.getDocument().refreshControlMappingPageCountRelationField();
		
	}
	
	@Override
	protected void loadPageTemplate() throws PageTemplateLoadFailException
	{
		
		// Uses the id, version and repository choice resolved by the earlier steps, so
		// attachPageTemplate must call those steps first.
		XmlElement pageTemplateRootElement = loadPageTemplateXml(id, version, pageTemplatePath, useRepository);
	
		pageTemplate = new PageTemplate(eFormViewer, pageTemplateRootElement);
		pageTemplate.initializePageTemplateOnRunTime();
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageTemplateManager pageTemplateManager = documentFinder.getPageTemplateManager();
		// The duplicate index for this template id comes from the manager and is stored on the
		// template before the template is registered.
		int duplicateIndex = pageTemplateManager.getNewPageTemplateDuplicateIndex(pageTemplate.getId());
		pageTemplate.setDuplicateIndex(duplicateIndex);
		
		
		// Records the XML under the template's own id and version. A later loadPageTemplateXml for
		// the same pair then parses this string instead of generating the template again.
		pageTemplateManager.addPageTemplateDownLoadInformation(pageTemplate.getId(), pageTemplate.getVersion(), pageTemplateRootElement.convertToString());
	}
	
	@Override
	protected void insertPagesIntoDocument()
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageManager orderingPageManager = documentFinder.getPageManager();
		
		ArrayList<OrderingPage> orderingPageList = documentFinder.getPageManager().getIncludePageHiddenTrueOrderingPageList();
		// nativeIndex is the position in the ordering list that includes hidden pages, where the
		// template's pages are spliced in.
		int nativeIndex = 0;
		
		if(insertType == InsertType.FirstOrLast)
		{
			nativeIndex = 0;
			if(insertPosition.equalsIgnoreCase("First") == false)
			{
				// Any position other than First appends at the end of the full list.
				nativeIndex = orderingPageList.size();
			}
		}
		else if(insertType == InsertType.Index)
		{
			// insertOrderIndex from changeInsertIndexForIndex counts visible pages, so the full list
			// is walked to the matching position, or to the end if none matches.
			nativeIndex = orderingPageList.size();
			int realPageIndex = 0;
			for(int i = 0; i < orderingPageList.size(); i++)
			{
				if(this.insertOrderIndex == realPageIndex)
				{
					nativeIndex = i;
					break;
				}
				PageSection pageSection = documentFinder.findPageSectionById(orderingPageList.get(i).getId());
				if(pageSection != null && pageSection.getPageHidden() == false)
					realPageIndex++;
			}
		}
		else
		{
			// For the target-page types, the target's position in the full list is found and then
			// shifted by insertOrderIndex - insertPageIndex. The shift is 0 for TargetPagePrevious
			// and 1 for TargetPageNext. For example, a target at full index 4 gives 4 before it or
			// 5 after it.
			for(OrderingPage orderingPage : orderingPageList)
			{
				if(insertPosition.equals(orderingPage.getId()))
				{
					nativeIndex = orderingPageList.indexOf(orderingPage);
					break;
				}
			}
			
			int positionOffset = this.insertOrderIndex - this.insertPageIndex;
			nativeIndex += positionOffset;
		}
		
		// The template pages go into the list that includes hidden pages, and the manager's
		// ordering list is refreshed afterwards.
		orderingPageManager.insertPageListAtIncludePageHiddenTrueOrderingPageList(
				pageTemplate.getPageTemplatePageManager().getIncludePageHiddenTrueOrderingPageList(), nativeIndex);
		orderingPageManager.refreshOrderingPageList();
	}
	
	/**
	 * 리소스 정리
	 */
	@Override
	public void release() {
		
		super.release();
		
		// Clears the attach information and parsed settings after the base class state is
		// released. attachPageTemplate cannot be used after release.
		pageTemplateAttachInformation = null;
		parameterHashMap = null;
		id = null;
		version = null;
		pageTemplatePath = null;
		insertType = null;
		insertPosition = null;
		
	}
	


}
