package kr.co.welnonor.eform.viewer.thread.pagetemplate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * Loads an attached page template while the viewer is running and inserts its pages before or
 * after a chosen page, or at the end. Work runs in the background, and UI changes go through
 * handlers on the main looper.
 */
public class PageTemplateLoadingThread extends AbstractPageTemplateLoadingOnRuntime {

	private static Logger Log = Logger.getLogger(PageTemplateLoadingThread.class);

	/**
	 * 첨부페이지의 정보 (id, version, 페이지템플릿 다운로드 경로 등을 저장하고 있다.)
	 */
	private AttachPageItem attachPageItem = null;
	
	/**
	 * 페이지를 삽입할 위치를 저장하고 있다.
	 * <br/>이전 페이지, 다음 페이지, 맨 끝에 추가할 지를 결정한다.
	 */
	private Position position = null;
	
	/**
	 * 프로그레스 다이얼로그의 상태 - 페이지 템플릿 생성 중
	 */
	private final int PROGRESS_DIALOG_STATE_PAGE_TEMPLATE_CREATE = 0;

	/**
	 * Posts to the main looper because loadPageTemplate runs in the background and cannot change
	 * the progress dialog directly.
	 */
	private Handler changeLoadingStateHandler = new Handler(Looper.getMainLooper()){
    	/**
    	 * 페이지 템플릿 생성 상태 메시지를 받으면 프로그레스 다이얼로그를 표시한다.
    	 */
		public void handleMessage(Message message) {
			
			if(message.what == PROGRESS_DIALOG_STATE_PAGE_TEMPLATE_CREATE){
				eFormViewer.getUIManager().showBasicProgressDialog(
						ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_page_template_create));
			}

		}
    };
	
    private Handler exceptionHandler = new Handler(Looper.getMainLooper()){
    	/**
    	 * 오류 메시지를 받으면 오류 다이얼로그를 표시한다.
    	 */
		@Override
		public void handleMessage(Message msg) {

			// Shows no error dialog once the thread is interrupted or the viewer has finished.
			if(isStopThread()){
        		return;
        	}
			
			UIManager uiManager = eFormViewer.getUIManager();
			
			uiManager.dismissProgressDialog();
			uiManager.showErrorDialog((String) msg.obj);
		
		}
    
    };
	
	/**
	 * 정의된 생성자를 통해 사용하기 위해 만들어졌다.
	 * @param eFormViewer
	 * @param attachPageItem 첨부페이지의 정보 (id, version, 페이지템플릿 다운로드 경로 등을 저장하고 있다.)
	 * @param insertPageIndex 페이지를 추가할 위치의 인덱스를 저장하고 있다.
	 * @param position 페이지를 삽입할 위치
	 */
	public PageTemplateLoadingThread(EFormViewer eFormViewer, 
			AttachPageItem attachPageItem, int insertPageIndex, Position position) {
		
		super(eFormViewer);

		this.attachPageItem = attachPageItem;
		this.insertPageIndex = insertPageIndex;
		this.position = position;
		
		initializeInsertIndex();
		
	}
	
	/**
	 * 페이지를 추가할 위치를 결정한다. (LAST, PREVIOUS, NEXT)
	 */
	private void initializeInsertIndex(){
		
		// Position must not be null, because a switch on a null enum throws NullPointerException
		// inside the constructor.
		switch (this.position) {
			case Previous:	// 이전 페이지로 추가
				this.insertOrderIndex = insertPageIndex;
				break;
				
			case Next:		// 다음 페이지로 추가
				// For example, insertPageIndex 3 gives 4 for Next and 3 for Previous. Last ignores
				// insertPageIndex and uses the current count of ordering pages, so 10 pages gives
				// 10.
				this.insertOrderIndex = insertPageIndex + 1;
				break;
				
			case Last:		// 맨 끝 페이지로 추가
				PageManager pageManager = eFormViewer.getDocumentFinder().getPageManager();
				this.insertOrderIndex = pageManager.getOrderingPageList().size();
				break;
		}
		
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {

		try {

			if(isStopThread()){
        		return;
        	}

			// 페이지 템플릿을 로딩한다.
			this.loadPageTemplate();

			// [동적 변경]
			// 새로 생성된 페이지 모두에 적용할 공통 변경값을 페이지 템플릿에 적용한다.
			this.executeDynamicChangeProperties();

			// 페이지 리스트에 page, orderIndex 정보를 설정한다.
			this.refreshPageOrdering();

			// 컨트롤 호출 필드의 param index에 매칭되는 필드를 연결한다.
			this.pageTemplate.mapFields();

			// PageTemplate를 PageTemplateManager에 추가한다.
			DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
			PageTemplateManager pageTemplateManager = documentFinder.getDocument().getFormSection().getPageTemplateManager();
			pageTemplateManager.insertPageTemplate(pageTemplate);

			// PageTemplate에서 PageSection생성한다.
			this.pageTemplate.initializePageSection();

			// FormatPageSection, PageSection을 삽입한다.
			this.insertPageTemplateSections();

			// 문서의 페이지 순서대로 삽입될 페이지들을 순서대로 삽입한다.
			this.insertPagesIntoDocument();
			
			// 삽입된 페이지에도 컨트롤 호출 필드의 param index에 매칭되는 필드가 연결될 수 있도록 갱신한다.
			DocumentFinder docFinder = this.eFormViewer.getDocumentFinder();
			docFinder.getDocument().refreshControlMappingPageCountRelationField();
			

		} catch (EFormException e) {
			
			Log.error(e.getMessage(), e);
			// Only EFormException is handled here. Its message is passed to exceptionHandler so
			// the dialog is shown on the main thread.
			running = false;
			
			Message message = new Message();
			message.obj = e.getMessage();
			this.exceptionHandler.sendMessage(message);
		}
		
	}
	
	@Override
	protected void doPostExecute() {
		
		if (isStopThread()) {			
			return;
		}
		
		eFormViewer.getViewFlipper().refreshPage();
		// insertOrderIndex is where the first inserted page lands among the ordering pages, so the
		// flipper refreshes first and then moves to that page.
		eFormViewer.getViewFlipper().moveToSpecificPage(this.insertOrderIndex);
		
		eFormViewer.getUIManager().dismissProgressDialog();
	}
	
	@Override
	protected void doPreviousExecute() {
		
		if (isStopThread()) {			
			return;
		}
		
		eFormViewer.getUIManager().showProgressDialog(
				ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_default_message_title),
				ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_page_template_xmlparse));
	}
	
	@Override
	protected void handleUncaughtException(Exception e) {
		
		if(isStopThread()){
			return;
		}
		
		String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_page_template_load_fail) + "\n" + e.getMessage();
		
		Log.error(message, e);
		
		UIManager uiManager = eFormViewer.getUIManager();
		
		uiManager.dismissProgressDialog();
		uiManager.showErrorDialog(message);
		
	}
	
	@Override
	protected boolean isStopThread() {
		
		boolean isStopThread = false;

		// Logs every time it returns true, so each stop check on a stopped thread adds a log
		// entry.
		if (isInterrupted() || CommonUtility.isViewerFinished(this.eFormViewer)) {
			isStopThread = true;
		}

		if (isStopThread) {
			Log.error (ResourceConverterUtility.getStringById(this.context, R.string.clip_eform_error_code_0195));
		}

		return isStopThread;
	}
	
	@Override
	public void release() {

		super.release();
		
		this.attachPageItem = null;
		this.position = null;
		this.changeLoadingStateHandler = null;
		this.exceptionHandler = null;
	}
	
	@Override
	protected void insertPageTemplateSections() {

		eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection()
				.insertFormatPageSectionList(pageTemplate.getFormatPageSectionList());
		
		final DocumentFinder finder = eFormViewer.getDocumentFinder();
		// 페이지 템플릿에서 파싱한 PageSection을 본문 섹션에 추가한다.
		for ( final PageSection pageSection : pageTemplate.getPageSectionList() ) {

			finder.getDocument().getFormSection().getBodySection().addPageSection( pageSection );

			// 생성된 페이지에 대해 펜 필압 관련 컨트롤을 위한 객체를 등록한다.
			eFormViewer.getPenDrawingManager().addPagePenPathManager(pageSection);

		}
		
	}
	
	@Override
	protected void loadPageTemplate() throws PageTemplateLoadFailException {
		
		String id = attachPageItem.getId();
		String version = attachPageItem.getVersion();
		String url = attachPageItem.getPageTemplatePath();			// 첨부페이지의 페이지 템플릿 경로
		XmlElement pageTemplateXMLElement = loadPageTemplateXml(id, version, url, true);
		
		// 페이지 템플릿 생성 중 상태를 표시하도록 알린다.
		changeLoadingStateHandler.sendEmptyMessage(PROGRESS_DIALOG_STATE_PAGE_TEMPLATE_CREATE);

		pageTemplate = new PageTemplate(this.eFormViewer, pageTemplateXMLElement);

		pageTemplate.initializePageTemplateOnRunTime();

		// 실제 본문에 삽입될 페이지 템플릿의 경우 컨트롤 호출 필드의 필드명과 연결된 나머지 페이지에 대해 연결되어야 할 번호를 설정한다.
		PageTemplateManager pageTemplateManager = eFormViewer.getDocumentFinder().getPageTemplateManager();
		// The duplicate index is taken before doInBackground inserts this template into the
		// manager, so it counts only copies already registered under the same id.
		int pageTemplateDuplicateIndex = pageTemplateManager.getNewPageTemplateDuplicateIndex( pageTemplate.getId() );
		// 중복 index 설정도 정의한다.
		pageTemplate.setDuplicateIndex(pageTemplateDuplicateIndex);

		// 본문에 삽입된 페이지 템플릿이기 때문에 매니저에 다운로드 받은 정보를 전달해야 나중에 페이지 템플릿을 복제할 수 있다.
		pageTemplateManager.addPageTemplateDownLoadInformation( pageTemplate.getId(), pageTemplate.getVersion(), pageTemplateXMLElement.convertToString() );
		
	}
	
	@Override
	protected void insertPagesIntoDocument() {
		
		final PageManager pageManager = eFormViewer.getDocumentFinder().getPageManager();
		
		int pasteIndex = 0;
		// Pages are pasted into the list that also holds hidden pages. For Last they go after
		// every entry. Otherwise the anchor page is found in that list and an offset of 0
		// (Previous) or 1 (Next) is added. For example, an anchor at visible index 2 and
		// hidden-inclusive index 5 gives 6 for Next.
		if (position == Position.Last) {
			pasteIndex = pageManager.getIncludePageHiddenTrueOrderingPageList().size();
			
		} else {
			// insertPageIndex must be a valid index into the visible ordering list.
			OrderingPage orderingPage = pageManager.getOrderingPageList().get(insertPageIndex);
			pasteIndex = pageManager.getIncludePageHiddenTrueOrderingPageList().indexOf(orderingPage) + (insertOrderIndex - insertPageIndex);
		}
		
		// 삽입될 위치에 붙여넣기 실행
		pageManager.insertPageListAtIncludePageHiddenTrueOrderingPageList(
				pageTemplate.getPageTemplatePageManager().getIncludePageHiddenTrueOrderingPageList(), pasteIndex );
		// Rebuilds the visible ordering list from the hidden-inclusive list that was just changed.
		pageManager.refreshOrderingPageList();
		
	}

	
}
