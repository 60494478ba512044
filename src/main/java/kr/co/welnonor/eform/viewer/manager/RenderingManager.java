/*
 * Paints the current page of the viewer's master view. On each draw event it fills the canvas
 * grey, clips to the canvas's clip bounds, wraps the canvas and draws the page section followed by
 * all of that page's pen paths. notifyCurrentPageIndexChange picks the section and the matching
 * path manager from PenDrawingManager, then requests a refresh. initialize() must run first so the
 * draw handler is registered.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.graphics.Canvas;
import android.graphics.RectF;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;

import org.apache.log4j.Logger;

public class RenderingManager implements ICurrentPageIndexChangeHandler, IRelease
{
	@SuppressWarnings("unused")
	private static Logger Log = Logger.getLogger(RenderingManager.class);
	
	/**
	 * Set on page change and cleared by releasePreviousDocumentData; reDraw draws nothing while it
	 * is null.
	 */
	private PageSection pageSection = null;
	private AbstractCanvas androidCanvas = null;
	private RectF canvasClipBounds = null;
	private PagePenPathManager pathManager = null;
	private EFormViewer eFormViewer = null;
	
	
	public RenderingManager(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
	}
	
	
	// region EVENT HANDLER
	private void drawingEventReceived(DrawingEventArgs drawingEventArgs)
	{
		Canvas canvas = drawingEventArgs.getCanvas();
		
		// Fills the canvas opaque light grey before the page is drawn over it.
		canvas.drawColor(0xFFCCCCCC);
		
		// The bounds are kept for drawSection; the null check always passes because a new RectF
		// was just created.
		this.canvasClipBounds = new RectF(canvas.getClipBounds());
		
		if(this.canvasClipBounds != null)
		{
			canvas.clipRect(this.canvasClipBounds);
		}

		if(this.eFormViewer != null)
		{
			// After release() the viewer is null, no wrapper is created, and reDraw uses whatever
			// androidCanvas holds.
			this.androidCanvas = AbstractCanvas.createInstance(canvas, CanvasType.AndroidCanvas, this.eFormViewer);
		}
		
		this.reDraw();
	}
	// endregion
	
	
	// region PUBLIC METHOD
	public void initialize()
	{
		UIManager uiManager = this.eFormViewer.getUIManager();
		uiManager.initializeViewerMasterView();

		uiManager.setDrawingEventHandler(new IEventHandler<DrawingEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, DrawingEventArgs e)
			{
				RenderingManager.this.drawingEventReceived(e);
			}
		});
	}

	@Override
	public void notifyCurrentPageIndexChange()
	{
		int currentPageIndex = this.eFormViewer.getViewerState().getCurrentPageIndex();
		
		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();

		this.pageSection = documentFinder.findPageSectionByIndex(currentPageIndex);
		
		if(this.pageSection != null)
		{
			PenDrawingManager penDrawingManager = this.eFormViewer.getPenDrawingManager();
			// pathManager can be null when PenDrawingManager has no match; reDraw then draws the
			// section without pen paths.
			this.pathManager = penDrawingManager.findPenPathManagerByPageId(this.pageSection.getPageId());
		}
		
		UIManager uiManager = this.eFormViewer.getUIManager();
		uiManager.refreshViewerMasterView(true, false);
	}

	public void reDraw()
	{
		if(this.pageSection != null && this.androidCanvas != null)
		{
			// Draws the page first and then all of its strokes on top; PenDrawingManager draws
			// only the stroke in progress on the overlay.
			this.pageSection.drawSection(this.androidCanvas, this.canvasClipBounds, DrawingType.Viewer);

			if(this.pathManager != null)
			{
				this.pathManager.drawWholePath(this.androidCanvas);
			}	
		}
	}
	
	@Override
	public void release()
	{
		this.pageSection = null;
		
		if(this.androidCanvas != null)
		{
			this.androidCanvas.release();
		}
		
		this.androidCanvas = null;
		this.canvasClipBounds = null;
		this.pathManager = null;
		this.eFormViewer = null;
	}
	
	/**
	 * Clears the page references but keeps the viewer and canvas, so the manager stays usable for
	 * the next document.
	 */
	public void releasePreviousDocumentData()
	{
		this.pageSection = null;
		this.pathManager = null;
	}
	// endregion
}
