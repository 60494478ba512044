/*
 * Keeps the viewer's control overlay in step with the current page. When the page index changes,
 * it looks up that page's section and rebuilds two view lists from it: the views of touch
 * controls, and the refresh images of controls that failed to load. It hands each list to the UI
 * manager. The page section is the only state kept between calls, and both release and
 * releasePreviousDocumentData clear it. While it is null a refresh does nothing, so the UI manager
 * keeps the lists it last received.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;

public class ControlViewManager implements IRelease, ICurrentPageIndexChangeHandler
{
	private EFormViewer eFormViewer = null;
	private PageSection pageSection = null;
	
	public ControlViewManager(EFormViewer eFormViewer)
	{
		this.pageSection = null;
		this.eFormViewer = eFormViewer;
	}
	
	@Override
	public void notifyCurrentPageIndexChange()
	{
    	// The section is resolved fresh from the viewer state on every change, so the refresh
    	// below always works on the page just shown.
    	int currentPageIndex = eFormViewer.getViewerState().getCurrentPageIndex();
    	pageSection = eFormViewer.getDocumentFinder().findPageSectionByIndex(currentPageIndex);
    	refreshControlView();
	}
	
	@Override
	public void release()
	{
		pageSection = null;
		eFormViewer = null;
	}
	
	public void addViewToControlView(View view)
	{
		eFormViewer.getUIManager().addViewToControlView(view);
	}
	
	public void refreshControlView()
	{
		initializeTouchViewList();
		initializeRefreshImageViewList();
	}
	
    /**
     * Only drops the page reference; the UI manager's lists stay as they were until the next page
     * change sets a section again.
     */
    public void releasePreviousDocumentData()
	{
    	pageSection = null;
	}
    
    private void initializeRefreshImageViewList()
    {
		if(pageSection == null)
	    	return;
    	
    	ArrayList<AbstractControl> loadFailControlList = pageSection.getLoadFailControlList();
    	ArrayList<View> refreshImageViewList = new ArrayList<View>();
    	
    	for(AbstractControl control : loadFailControlList)
    	{
    		ImageView refreshImageView = control.getRefreshImageView();
    		if(refreshImageView != null)
    		{
    			refreshImageViewList.add(refreshImageView);
    			// A refresh image is shown only when the control, its parent section and its
    			// parent control are all visible; any hidden one sets GONE, so the image takes no
    			// layout space.
    			if(control.getVisible() == true && control.isParentSectionVisible() == true && control.isParentControlVisible() == true)
    				refreshImageView.setVisibility(View.VISIBLE);
    			else
    				refreshImageView.setVisibility(View.GONE);
    		}
    	}
    	
    	eFormViewer.getUIManager().setLoadFailRefreshImageViewList(refreshImageViewList);
    }

	private void initializeTouchViewList()
	{
    	if(pageSection == null)
    		return;
    	
    	ArrayList<AbstractTouchControl> touchControlList = pageSection.getTouchControlList();
    	ArrayList<View> touchControlViewList = new ArrayList<View>();
    	
    	for(AbstractTouchControl control : touchControlList)
    	{
    		View viewHaveToAddAtControlView = control.getViewHaveToAddAtControlView();
    		if(viewHaveToAddAtControlView != null)
    			touchControlViewList.add(viewHaveToAddAtControlView);
    		
    		// A camera with gallery enabled also contributes its embedded camera view, so one
    		// control can add two views to the list.
    		if(control instanceof Camera)
    		{
    			Camera camera = (Camera) control;
    			if(camera.getGalleryEnable() == true)
        		{
    				touchControlViewList.add(camera.getCameraEmbedded());
        		}
    		}
    	}

    	eFormViewer.getUIManager().setTouchControlViewList(touchControlViewList);
	}
}
