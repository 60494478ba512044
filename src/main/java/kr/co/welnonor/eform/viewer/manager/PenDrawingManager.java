/*
 * Keeps one PagePenPathManager per ordered page of the current document and routes pen input,
 * toolbar commands and redraw requests to the manager of the page on screen. initialize() builds
 * the per-page list from the document's stored PenDrawing, creates the data writer and registers
 * the overlay-drawing and toolbar handlers with UIManager. notifyCurrentPageIndexChange() then
 * selects the active page's manager, which pen input, undo, redo and erase-current-page use
 * without a null check, so a page change must be notified before those calls. Erase-all and reload
 * act on every page's manager, and export produces converted deep copies of all strokes.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.pendrawing.DrawingInfo;
import kr.co.welnonor.eform.viewer.document.complete.pendrawing.Page;
import kr.co.welnonor.eform.viewer.document.complete.pendrawing.PenDrawing;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.fos.Attachments;
import kr.co.welnonor.eform.viewer.fos.Document;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.PenDrawingDataWriter;
import kr.co.welnonor.eform.viewer.module.load.pen.PenDrawingDataLoadOnRuntime;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.PenPoint;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

public class PenDrawingManager implements ICurrentPageIndexChangeHandler, IRelease
{
	// region PRIVATE MEMBER
	private AbstractCanvas androidCanvas = null;
	/**
	 * One manager per page, looked up by page id. Null until initialize() and again after
	 * release(); findPenPathManagerByPageId treats null as no match.
	 */
	private ArrayList<PagePenPathManager> pagePenPathManagerList = null;
	/**
	 * Manager of the page currently shown, set by notifyCurrentPageIndexChange; null before the
	 * first page change or when no manager has that page id.
	 */
	private PagePenPathManager pagePenPathManager = null;
	
	/**
	 * Created in initialize(), so both write methods require initialize() to have run.
	 */
	private PenDrawingDataWriter penDrawingDataWriter = null;

	/**
	 * Built once in the constructor and shown again for each erase-all request.
	 */
	private ConfirmDialog eraseWholePageDrawingDialog = null;
	private EFormViewer eFormViewer = null;
	// endregion
	
	public PenDrawingManager(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
		
		// The dialog is built here, so the viewer must already provide its UIManager when this
		// manager is constructed.
		this.initializeEraseWholePageDrawingDialog();
	}
	
	
	// region PRIVATE METHOD
	private void clearAllPagePenDrawing(boolean checkRepeatSectionAndAttachPage)
	{
		// Calls clearCommandStack on each ordered page's manager. With the flag true, pages
		// contained in a page template and attach pages are skipped and left untouched;
		// loadPenDrawingData passes true, the erase-all confirm button passes false.
		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		ArrayList<OrderingPage> orderingPageList = documentFinder.getPageManager().getOrderingPageList();
		
		for(OrderingPage orderingPage : orderingPageList)
		{
			String pageId = orderingPage.getId();
			PageSection pageSection = documentFinder.findPageSectionById(pageId);

			if(checkRepeatSectionAndAttachPage)
			{
				boolean isPageTemplateContainThisPage = documentFinder.isPageTemplateContainThisPage(pageSection);
				boolean isAttachPage = pageSection.getPageType() == PageType.Attach;
				
				if(isPageTemplateContainThisPage || isAttachPage)
				{
					continue;
				}
			}

			// Relies on the list holding a manager for every ordered page id, as
			// initializePenPathManagerList builds it.
			PagePenPathManager pagePenPathManager = this.findPenPathManagerByPageId(pageId);

			pagePenPathManager.clearCommandStack();
		}
	}
	
	
	// region EVENT HANDLER
	private void drawCurrentPath()
	{
		// With no active manager nothing is drawn, which covers draw events that arrive before the
		// first page change.
		if(this.pagePenPathManager != null)
		{
			this.pagePenPathManager.drawCurrentPath(this.androidCanvas);
		}
	}
	
	private void drawingEventReceived(DrawingEventArgs drawingEventArgs)
	{
		Canvas canvas = drawingEventArgs.getCanvas();
		
		// After release() the viewer reference is null, so late draw events are ignored.
		if(this.eFormViewer == null)
		{
			return;
		}
		
		// The wrapper is rebuilt for each event because each event supplies its own Canvas; the
		// active manager then draws its current path onto it.
		this.androidCanvas = AbstractCanvas.createInstance(canvas, CanvasType.AndroidCanvas, this.eFormViewer);

		this.drawCurrentPath();
	}
	
	private void handleEraseCurrentPageEvent()
	{
		// Read-only page sections refuse erasing with a toast, and the stroke list is left
		// unchanged.
		AbstractSectionContainControl pageSection = this.pagePenPathManager.getPageSection();

		UIManager uiManager = this.eFormViewer.getUIManager();
		
		if(pageSection != null && pageSection.isReadOnly() == true)
		{
			uiManager.showDefaultToastMessage(R.string.clip_eform_toast_message_completed_document_page_pen_drawing_remove_warning, 1000);
			
			return;
		}
		
		// After erasing, both the pen overlay and the express view are refreshed so neither shows
		// the removed strokes.
		this.pagePenPathManager.eraseCurrentPage();
		
		uiManager.refreshPenDrawingView();
		uiManager.refreshExpressView();
	}
	
	private void handleEraseWholePageEvent()
	{
		UIManager uiManager = this.eFormViewer.getUIManager();
		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();

		// Erase-all is refused as a whole when the document reports its repeat section read-only.
		// Otherwise only the confirm dialog is shown; the clearing happens in its confirm handler.
		boolean isContainRepeatSectionReadonlyPage = documentFinder.getDocument().isRepeatSectionReadOnly();

		if(isContainRepeatSectionReadonlyPage == true)
		{
			uiManager.showDefaultToastMessage(R.string.clip_eform_toast_message_completed_document_all_page_pen_drawing_remove_warning, 1000);
			
			return;
		}
		
		this.eraseWholePageDrawingDialog.show();
	}
	
	private void handleLoadPenDrawingEvent()
	{
		UIManager uiManager = this.eFormViewer.getUIManager();

		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();

		// Same read-only guard as erase-all, checked before any attachment lookup.
		boolean isContainRepeatSectionReadonlyPage = documentFinder.getDocument().isRepeatSectionReadOnly();

		if(isContainRepeatSectionReadonlyPage == true)
		{
			uiManager.showDefaultToastMessage(R.string.clip_eform_toast_message_completed_document_pen_drawing_load_warning, 1000);
			
			return;
		}

		Attachments attachments = this.eFormViewer.getFOSFinder().getCurrentForm().getAttachments();
		
		// The conditions short-circuit left to right, so each getter is reached only after the
		// previous one returned non-null; an empty path counts as missing and shows the error
		// dialog.
		if( attachments == null ||
			attachments.getPenDrawing() == null ||
			attachments.getPenDrawing().getDocument() == null ||
			attachments.getPenDrawing().getDocument().getPath().equals(""))
		{
			uiManager.showWarningDialog(R.string.clip_eform_error_code_0172);
			
			return;
		}
		
		Document penDrawingDocument = attachments.getPenDrawing().getDocument();
		String url = penDrawingDocument.getPath();

		// The load uses the attachment document's path, its GET parameter list and its request
		// method; handling of the result is left to PenDrawingDataLoadOnRuntime.
		PenDrawingDataLoadOnRuntime penDrawingDataLoadOnRuntime = new PenDrawingDataLoadOnRuntime(url, penDrawingDocument.getPenDrawingGetParameters().getParameterList(), penDrawingDocument.getMethod(), this.eFormViewer);
		penDrawingDataLoadOnRuntime.executePenDrawingDataLoad();
	}
	
	private void handleRedoEvent()
	{
		// Redo and undo act only on the active page; both views are refreshed afterwards.
		this.pagePenPathManager.redo();
		
		UIManager uiManager = this.eFormViewer.getUIManager();

		uiManager.refreshPenDrawingView();
		uiManager.refreshExpressView();
	}
	
	private void handleUndoEvent()
	{
		this.pagePenPathManager.undo();
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		
		uiManager.refreshPenDrawingView();
		uiManager.refreshExpressView();
	}
	
	
	/**
	 * The dialog gets two buttons keyed "cancel" and "confirm"; cancel only dismisses it.
	 */
	private void initializeEraseWholePageDrawingDialog()
	{
		UIManager uiManager = this.eFormViewer.getUIManager();
		
		this.eraseWholePageDrawingDialog = uiManager.createConfirmDialog();
		this.eraseWholePageDrawingDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_drawing_eraser_whole_page);
		this.eraseWholePageDrawingDialog.setTitle(R.string.clip_eform_dialog_drawing_erase_whole_page_title);
		this.eraseWholePageDrawingDialog.setContents(R.string.clip_eform_dialog_drawing_erase_whole_page_contents);

		this.eraseWholePageDrawingDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e)
			{
				PenDrawingManager.this.eraseWholePageDrawingDialog.dismiss();
			}
		});
		
		this.eraseWholePageDrawingDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e)
			{
				PenDrawingManager.this.eraseWholePageDrawingDialog.dismiss();
				
				// False means no page is skipped: template and attach pages are cleared too, and
				// only the express view is repainted afterwards.
				PenDrawingManager.this.clearAllPagePenDrawing(false);
				
				UIManager uiManager = PenDrawingManager.this.eFormViewer.getUIManager();
				uiManager.refreshExpressView();
			}
		});
	}
	// endregion

	private void initializePenPathManagerList()
	{
		// A new list is built on each call, giving every ordered page a manager in page order even
		// when the document has no PenDrawing, so lookups by page id still succeed; strokes are
		// filled in only when a PenDrawing exists.
		this.pagePenPathManagerList = new ArrayList<PagePenPathManager>();

		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();

		ArrayList<OrderingPage> orderingPageList = documentFinder.getPageManager().getOrderingPageList();
		
		PenDrawing penDrawing = documentFinder.getDocument().getPenDrawing();
		
		for(OrderingPage orderingPage : orderingPageList)
		{
			PageSection pageSection = documentFinder.findPageSectionById(orderingPage.getId());
			PagePenPathManager pagePenPathManager = new PagePenPathManager(pageSection);
			this.pagePenPathManagerList.add(pagePenPathManager);
			
			if(penDrawing == null)
			{
				continue;
			}
			
			ArrayList<DrawingInfo> drawingInfoList = penDrawing.getDrawingInfoList(pageSection);
			
			ArrayList<PenDrawInformation> penDrawInformationList = new ArrayList<PenDrawInformation>();
			
			// Stored DrawingInfo entries are unwrapped to their PenDrawInformation, and the
			// resulting list replaces whatever the manager held.
			for(DrawingInfo drawingInfo : drawingInfoList)
			{
				penDrawInformationList.add(drawingInfo.getPenDrawInformation());
			}
			
			pagePenPathManager.setPenDrawInformationList(penDrawInformationList);
		}
	}
	
	// endregion
	

	// region PUBLIC METHOD
	public void addPagePenPathManager(PageSection pageSection)
	{
		// Adds a manager for a page created after initialize(). It is appended at the end, which
		// is harmless because lookups go by page id, not position.
		PagePenPathManager pagePenPathManager = new PagePenPathManager(pageSection);
		this.pagePenPathManagerList.add(pagePenPathManager);
	}

	
	/**
	 * Linear search returning the first manager whose section's page id equals the argument, or
	 * null when the list is not built or nothing matches.
	 */
	public PagePenPathManager findPenPathManagerByPageId(String pageId)
	{
		if(this.pagePenPathManagerList == null)
		{
			return null;
		}
		
		PagePenPathManager findPagePenPathManager = null;
		
		for(PagePenPathManager pagePenPathManager : this.pagePenPathManagerList)
		{
			PageSection pageSection = pagePenPathManager.getPageSection();
			String penDrawingPageId = pageSection.getPageId();
			
			if(penDrawingPageId.equals(pageId) == false)
			{
				continue;
			}
			
			findPagePenPathManager = pagePenPathManager;
			
			break;
		}
		
		return findPagePenPathManager;
	}
	
	/**
	 * Builds export copies: one new manager per ordered page, in page order, each stroke with
	 * cloned colour, width and points. Every point is converted from pixels to decimillimetres on
	 * the copy, so the live managers keep pixel coordinates.
	 */
	public ArrayList<PagePenPathManager> getExportPagePenPathManagerList()
	{
		UnitConverter unitConverter = this.eFormViewer.getUnitConverter();
		
		ArrayList<PagePenPathManager> pagePenPathManagerList = new ArrayList<PagePenPathManager>();

		ArrayList<OrderingPage> orderingPageList = this.eFormViewer.getDocumentFinder().getPageManager().getOrderingPageList();
		
		for(OrderingPage orderingPage : orderingPageList)
		{
			PagePenPathManager pagePenPathManager = this.findPenPathManagerByPageId(orderingPage.getId());
			
			PagePenPathManager newPagePenPathManager = new PagePenPathManager(pagePenPathManager.getPageSection());
			
			ArrayList<PenDrawInformation> newPenDrawInformationList = new ArrayList<PenDrawInformation>();

			for(PenDrawInformation penDrawInformation : pagePenPathManager.getPenDrawInformationList())
			{
				PenDrawInformation newPenDrawInformation = new PenDrawInformation();
				newPenDrawInformation.setColor(penDrawInformation.getColor().clone());
				newPenDrawInformation.setPenWidth(penDrawInformation.getPenWidth().clone());
				// The copy gets a fresh empty Path; only its point list is filled.
				newPenDrawInformation.setPath(new Path());
				
				for(PenPoint penPoint : penDrawInformation.getPenPointList())
				{
					PenPoint newPenPoint = penPoint.clone();

					float newPointX = unitConverter.convertPixelToDeciMillimeterX(newPenPoint.getX());
					float newPointY = unitConverter.convertPixelToDeciMillimeterY(newPenPoint.getY());
					
					newPenPoint.setX(newPointX);
					newPenPoint.setY(newPointY);
					
					// Uses the add variant named as not checking duplicates, so every converted
					// point is added to the copy.
					newPenDrawInformation.addPenPointNotCheckingDuplicate(newPenPoint);
				}
				
				newPenDrawInformationList.add(newPenDrawInformation);
			}
			
			newPagePenPathManager.setPenDrawInformationList(newPenDrawInformationList);
			
			pagePenPathManagerList.add(newPagePenPathManager);
		}
		
		return pagePenPathManagerList;
	}
	
	
	public PagePenPathManager getPagePenPathManager()
	{
		return this.pagePenPathManager;
	}

	/**
	 * Must run after the document is loaded, since it reads DocumentFinder, and before any pen or
	 * toolbar event.
	 */
	public void initialize()
	{
		this.initializePenPathManagerList();
		
		this.penDrawingDataWriter = new PenDrawingDataWriter(this.eFormViewer);
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		
		uiManager.setPenDrawingEventHandler(new IEventHandler<DrawingEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, DrawingEventArgs e)
			{
				PenDrawingManager.this.drawingEventReceived(e);
			}
		});
		

		uiManager.setPenDrawingToolbarEventHandler(new IPenDrawingToolbarEventHandler()
		{
			@Override
			public void onUndo(Object sender)
			{
				PenDrawingManager.this.handleUndoEvent();
			}
			
			@Override
			public void onSavePenDrawing(Object sender)
			{
				// Saving is passed straight to the save manager, with none of the read-only guards
				// used by erase and load.
				PenDrawingManager.this.eFormViewer.getSaveManager().getPenDrawingSave().executePenDrawingSave();
			}
			
			@Override
			public void onRedo(Object sender)
			{
				PenDrawingManager.this.handleRedoEvent();
			}
			
			@Override
			public void onLoadPenDrawing(Object sender)
			{
				PenDrawingManager.this.handleLoadPenDrawingEvent();
			}
			
			@Override
			public void onEraseWholePage(Object sender)
			{
				PenDrawingManager.this.handleEraseWholePageEvent();
			}
			
			@Override
			public void onEraseCurrentPage(Object sender)
			{
				PenDrawingManager.this.handleEraseCurrentPageEvent();
			}
		});
	}

	/**
	 * Reloads strokes from the document's PenDrawing, which must be non-null here. It first clears
	 * the command stacks of ordinary pages, then resolves each stored page: by page number for
	 * DESIGNER_VERSION_1 and by id otherwise. The resolved page's stroke list is replaced.
	 */
	public void loadPenDrawingData()
	{
		this.clearAllPagePenDrawing(true);
		
		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		PenDrawing penDrawing = documentFinder.getDocument().getPenDrawing();
		
		for(Page penPage : penDrawing.getPageList())
		{
			PageSection pageSection = null;
			
			if(this.eFormViewer.getViewerState().getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_1)
			{
				pageSection = documentFinder.findPageSectionByNumber(penPage.getPageIndex());
			}
			else
			{
				pageSection = documentFinder.findPageSectionById(penPage.getId());
			}

			// Stored pages that no longer match a section are skipped.
			if(pageSection == null)
			{
				continue;
			}
			
			// The resolved section's own page id is used, so both lookup paths reach the same
			// manager.
			PagePenPathManager pagePenPathManager = this.findPenPathManagerByPageId(pageSection.getPageId());

			ArrayList<DrawingInfo> drawingInfoList = penDrawing.getDrawingInfoList(pageSection);
			
			ArrayList<PenDrawInformation> penDrawInformationList = new ArrayList<PenDrawInformation>();
			
			for(DrawingInfo drawingInfo : drawingInfoList)
			{
				penDrawInformationList.add(drawingInfo.getPenDrawInformation());
			}
			
			pagePenPathManager.setPenDrawInformationList(penDrawInformationList);
		}
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		uiManager.refreshExpressView();
	}

	@Override
	public void notifyCurrentPageIndexChange()
	{
		// Selects the active manager for the page at the new index and draws its current path.
		// Without a loaded document it returns early and leaves the previous active manager in
		// place.
		int currentPageIndex = this.eFormViewer.getViewerState().getCurrentPageIndex();
		
		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		
		if(documentFinder.getDocument() == null)
		{
			return;
		}
		
		PageSection pageSection = documentFinder.findPageSectionByIndex(currentPageIndex);
		String pageId = pageSection.getPageId();
		
		this.pagePenPathManager = this.findPenPathManagerByPageId(pageId);
		
		this.drawCurrentPath();
	}

	/**
	 * Forwards the touch to the active page's manager. While the gesture runs, the pen overlay is
	 * shown and refreshed; on ACTION_UP it is hidden and the express view repainted. getAction()
	 * is compared unmasked, so pointer-up actions of extra fingers take the else branch.
	 */
	public void onPenDraw(MotionEvent motionEvent, int x, int y, PenData penData)
	{
		this.pagePenPathManager.onPenDrawEvent(motionEvent, x, y, penData);
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		
		if(motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			uiManager.setPenDrawingViewVisibility(false);
			uiManager.refreshExpressView();
		}
		else
		{
			uiManager.setPenDrawingViewVisibility(true);
			uiManager.refreshPenDrawingView();
		}
	}

	public void onPenErase(MotionEvent motionEvent, int x, int y)
	{
		// Erase targets are recomputed before every erase event is handled.
		this.pagePenPathManager.refreshEraseTargetPointList();
		this.pagePenPathManager.onPenEraseEvent(motionEvent, x, y);
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		
		if(motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			uiManager.setPenDrawingViewVisibility(false);
			uiManager.refreshExpressView();
		}
		else
		{
			uiManager.setPenDrawingViewVisibility(true);
			uiManager.refreshPenDrawingView();
		}
	}

	public void onPreventDraw(int x, int y)
	{
		// Unlike draw and erase, this always hides the overlay and repaints the express view,
		// whatever the gesture state.
		this.pagePenPathManager.drawExceptPreventArea(x, y);
		
		UIManager uiManager = this.eFormViewer.getUIManager();

		uiManager.setPenDrawingViewVisibility(false);
		uiManager.refreshExpressView();
	}
	
	@Override
	public void release()
	{
		// Releases the canvas wrapper, every page manager and the writer, then drops the viewer
		// reference, so initialize() and the handlers cannot be used afterwards.
		if(this.androidCanvas != null)
		{
			this.androidCanvas.release();
		}
		
		this.androidCanvas = null;
		this.pagePenPathManager = null;
		
		if(this.pagePenPathManagerList != null)
		{
			for(PagePenPathManager pagePenPathManager : this.pagePenPathManagerList)
			{
				pagePenPathManager.release();
			}
			
			this.pagePenPathManagerList = null;
		}
		
		if(this.penDrawingDataWriter != null)
		{
			this.penDrawingDataWriter.release();
			this.penDrawingDataWriter = null;
		}
		
		// The dialog reference is only dropped, not dismissed.
		this.eraseWholePageDrawingDialog = null;
		this.eFormViewer = null;
	}
	
	public void removePenDrawManager(PageSection pageSection)
	{
		// Matches by object identity rather than page id. With no match, remove(null) normally
		// finds nothing and release is skipped.
		PagePenPathManager pagePenPathManager = null;
		
		for(PagePenPathManager eachPagePenPathManager : this.pagePenPathManagerList)
		{
			if(eachPagePenPathManager.getPageSection() == pageSection)
			{
				pagePenPathManager = eachPagePenPathManager;
				
				break;
			}
		}
		
		this.pagePenPathManagerList.remove(pagePenPathManager);
		
		if(pagePenPathManager != null)
		{
			pagePenPathManager.release();
		}
	}

	public void writePenDrawingInformationInDocument(SaveFileWriter document) throws ByteArrayOutputStreamWritingFailException
	{
		// Both write methods delegate to the writer created in initialize().
		this.penDrawingDataWriter.writePenDrawingInformationInDocument(document);
	}

	public void writeData(SaveFileWriter document) throws ByteArrayOutputStreamWritingFailException
	{
		this.penDrawingDataWriter.writeData(document);
	}
	// endregion
}
