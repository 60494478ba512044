/*
 * Shared base for loading a page template while the viewer runs and merging it into the document.
 * Subclasses set insertPageIndex and insertOrderIndex and implement loadPageTemplate to fill
 * pageTemplate. They then call the final helpers: loadPageTemplateXml fetches the template XML
 * from the download cache or generates it, executeDynamicChangeProperties runs the template's
 * conditions, and refreshPageOrdering renumbers the template pages and updates the total page
 * count. The thread lifecycle hooks are empty here, so the work happens through these helper
 * calls. Failures in the helpers clear the running flag before throwing.
 */
package kr.co.welnonor.eform.viewer.thread.pagetemplate;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2_5;
import kr.co.welnonor.eform.viewer.util.generator.PageTemplateDataGenerator;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

/*
- 클래스 용도 : PageTemplate 로딩 추상 클래스 
- 생성자정보설명 :  EFormViewer : EFormViewer
- 설명 : PageTemplate 로딩
 */
public abstract class AbstractPageTemplateLoadingOnRuntime extends AbstractThread
{
	private static Logger Log = Logger.getLogger(AbstractPageTemplateLoadingOnRuntime.class);
	/**
	 * Both indices stay -1 until a subclass computes the insert position. refreshPageOrdering uses
	 * insertOrderIndex as a position in the document's ordering page list.
	 */
	protected int insertPageIndex = -1;
	protected int insertOrderIndex = -1;
	protected PageTemplate pageTemplate = null;
	protected AbstractDynamicChangeProperties dynamicChangeProperties = null;
		
	/**
	 * 생성자
	 * @param eFormViewer : eFormViewer
	 */
	public AbstractPageTemplateLoadingOnRuntime(EFormViewer eFormViewer) {
		super(eFormViewer);
	}
	
	/**
	 * 추상 메소드 - 템플릿 문서 미리 로딩
	 * @throws PageTemplateLoadFailException 템플릿 문서 미리 로딩 에러 Exception
	 */
	protected abstract void loadPageTemplate() throws PageTemplateLoadFailException;

	/**
	 * 추상메소드 - 페이지 템플릿 섹션 삽입
	 */
	protected abstract void insertPageTemplateSections();
	
	/**
	 * 추상메소드 -  페이지 템플릿 페이지 삽입 (문서 끝이나 처음 아니면 인덱스 번째)
	 */
	protected abstract void insertPagesIntoDocument();
	
	/**
	 * 페이지 템플릿 Xml 문서 데이터 로딩
	 * @param id : 아이디
	 * @param version : 버전
	 * @param path : 경로
	 * @param useRepository : 레파지토리 사용 여부
	 * @return XmlElement 페이지 템플릿 Xml 문서 데이터
	 * @throws PageTemplateLoadFailException 페이지 템플릿 문서 로딩 에러 Exception
	 */
	protected final XmlElement loadPageTemplateXml(String id, String version, String path, boolean useRepository)
		throws PageTemplateLoadFailException
	{
		// Cleared first so that a failed load leaves no template from an earlier call.
		pageTemplate = null;
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		
		XmlElement pageTemplateRootElement = null;
		try {
			PageTemplateManager pageTemplateManager = documentFinder.getPageTemplateManager();
		
			// A template already downloaded under the same id and version is parsed again from its
			// stored XML string instead of being generated again. String.getBytes uses the
			// platform default charset here.
			if(pageTemplateManager.containPageTemplateDownLoadInformation(id, version) == true) {
							
				PageTemplateDownLoadInformation pageTemplateDownLoadInformation = pageTemplateManager.getPageTemplateDownLoadInformation(id, version);
				pageTemplateRootElement = XmlUtility.createXmlDocument(new ByteArrayInputStream(pageTemplateDownLoadInformation.getPageTemplateXml().getBytes())
						, context).getRootElement();
			}
			else
			{
				pageTemplateRootElement = PageTemplateDataGenerator.createPageTemplateData(path, id, version, useRepository, eFormViewer);
			}
			
			
		} catch (Exception e) {
			
			// A PageTemplateLoadFailException is rethrown as it is. Any other exception is wrapped
			// with the path, id and version and logged once at this point.
			if((e instanceof PageTemplateLoadFailException) == false) {
				e = new PageTemplateLoadFailException(e, path, id, version, context);
				Log.error(e.getMessage(), e);
			}
			this.running = false;
			
			throw (PageTemplateLoadFailException)e;
		}
		
		return pageTemplateRootElement;
		
	}
	
	/**
	 * 페이지 순서 재지정
	 */
	protected final void refreshPageOrdering()
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageManager orderPageManager = documentFinder.getPageManager();
		ArrayList<OrderingPage> documentOrderingPageList =
			orderPageManager.getOrderingPageList();
		
		// Counts the Normal pages before insertOrderIndex, starting at 1, which gives a 1-based
		// page number. For example, with insertOrderIndex 3 and entries 0 to 2 being Normal,
		// another type and Normal, the result is 3. An insertOrderIndex of 0 or less skips the
		// loop and gives 1.
		int realInsertIndex = 1;
		for(int index = insertOrderIndex - 1; index >= 0; index--){
			OrderingPage orderingPage = documentOrderingPageList.get(index);
			if(orderingPage.getPageType() == PageType.Normal){
				realInsertIndex ++;
			}
		}
		
		// Requires pageTemplate to be loaded already. The template's pages are numbered starting
		// from realInsertIndex.
		pageTemplate.getPageTemplatePageManager().refreshOrderingPageListFromFormatPageSection(realInsertIndex);
		
		// Sets the viewer's total as the document's Normal pages plus the template's Normal pages.
		// This sum is right only while the template pages are not yet in the document.
		int totalNormalPageCount = documentFinder.getPageManager().getTotalNormalPageCount() + 
			pageTemplate.getPageTemplatePageManager().getTotalNormalPageCount();
		this.eFormViewer.getViewerState().setTotalPageCount(totalNormalPageCount);
	}

	/**
	 * 동적 처리 속성 수행
	 * @throws PageTemplateDynamicChangePropertiesExecuteException 동적 처리 속성 처리 Exception
	 */
	protected final void executeDynamicChangeProperties()
			 throws PageTemplateDynamicChangePropertiesExecuteException
	{
		// Dynamic change runs only when the template has a non-empty condition string. An
		// EFormException from it clears running and is rethrown as
		// PageTemplateDynamicChangePropertiesExecuteException, carrying its message.
		if(pageTemplate.getChangeControlsValueByCondition().equals("") == false)
		{
			dynamicChangeProperties = new DynamicChangePropertiesVer2_5(pageTemplate, eFormViewer);
			try {

				dynamicChangeProperties.executeDynamicChangeProperties();

			} catch (EFormException e) {
				this.running = false;
				throw new PageTemplateDynamicChangePropertiesExecuteException(e, e.getMessage(), context);
			}
		}
	}
	
	/**
	 * 리소스 정리
	 */
	@Override
	public void release() {
		
		super.release();
		
		pageTemplate = null;
		
		// The dynamic change helper exists only if executeDynamicChangeProperties created one, so
		// it is released only in that case.
		if(dynamicChangeProperties != null) {
			dynamicChangeProperties.release();
			dynamicChangeProperties = null;
		}
	}
	
	@Override
	protected void doPreviousExecute() {}
	
	@Override
	protected void doInBackground() throws ThreadExitException {}
	
	@Override
	protected void doPostExecute() {}
	
	@Override
	protected void handleUncaughtException(Exception e) {}

}
