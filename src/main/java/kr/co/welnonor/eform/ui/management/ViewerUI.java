/*
 * Builds the Android view layer of a form viewer and routes calls on IViewerUI to the components
 * that own each widget. The constructor creates a shared UISingletonManager, the presenter and the
 * DialogManager, and sizes the viewer from the device extents. initialize() then creates the toast
 * and touch-control managers, inflates a tablet or phone layout, builds the ToolbarManager and
 * finds the host FrameLayout. initializeViewerMasterView() must come after that, since it adds the
 * master view to that layout. Most other methods forward to the toolbar managers or the master
 * view without null checks, so they need both steps done first.
 */
package kr.co.welnonor.eform.ui.management;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IKeycodeBackPressEventHandler;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.enumtype.ViewerMode;
import kr.co.welnonor.eform.ui.record.RecordFile;
import kr.co.welnonor.eform.ui.record.RecordManager;
import kr.co.welnonor.eform.ui.runoption.PreventingFingerTouchOption;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.ui.toast.AlertToast;
import kr.co.welnonor.eform.ui.toast.AlertToastView;
import kr.co.welnonor.eform.ui.toast.DefaultToastView;
import kr.co.welnonor.eform.ui.toast.PageNavigationToast;
import kr.co.welnonor.eform.ui.toast.PageNavigationToastView;
import kr.co.welnonor.eform.ui.toolbar.KBTopToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.KeyBoardToolBar;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.ui.view.ViewerMasterView;

public class ViewerUI implements IViewerUI
{
	/**
	 * Used to inflate layouts, read the current Configuration and show toasts; it is cast to
	 * Activity in initializeUI, so it must be an Activity.
	 */
	private Context context = null;
	/**
	 * Worked out once from the context; it picks the tablet or phone layout and is passed to the
	 * dialog, toast and touch-control managers.
	 */
	private boolean isTablet = false;
	
	/**
	 * Container the layout is inflated into and handed to every manager; selectLayout casts it to
	 * ViewGroup.
	 */
	private View parentView = null;
	
	/**
	 * Shared with uiSingletonManager; refreshViewerBasicData writes the viewer width and height
	 * into this same object, so any component that reads it sees the new size.
	 */
	private ViewerBasicData viewerBasicData = null;
	
	/**
	 * Built with a reference to this object and the shared manager; released in release().
	 */
	private ViewerPresenter presenter = null;
	

	private DialogManager dialogManager = null;
	private ToastManager toastManager = null;
	private TouchControlViewManager touchControlViewManager = null;
	/**
	 * Only touched through setInformationButtonVisibility, which ignores calls while it is null.
	 */
	private Button informationButton = null;
	
	/**
	 * Found by initializeUI in the inflated layout; it hosts the ViewerMasterView.
	 */
	private FrameLayout viewerLayout = null;
	
	/**
	 * Created once, in initializeViewerMasterView; the delegating methods below dereference it
	 * directly, so they throw NullPointerException until it exists.
	 */
	private ViewerMasterView viewerMasterView = null;
	
	/*
	 * 디바이스 폭과 높이 중 작은 값.
	 * onConfigurationChanged()에서 디바이스 회전에 따른 폭과 높이값 계산을 위해 필요.
	 */
	private int viewerSmallSide = 0;
	
	/*
	 * 디바이스 폭과 높이 중 큰 값.
	 * onConfigurationChanged()에서 디바이스 회전에 따른 폭과 높이값 계산을 위해 필요.
	 */
	private int viewerBigSide = 0;
	
	/**
	 * Created in initialize(); gives access to the normal top, drawing top, bottom and keyboard
	 * toolbars used by most methods below.
	 */
	private ToolbarManager toolbarManager = null;
	
	/**
	 * Registry shared by the presenter and every manager; setRunOption, setUiStyle and
	 * setPreventingFingerTouchOption store their values here for those components to read.
	 */
	private UISingletonManager uiSingletonManager = null;

	
	/**
	 * Order matters: the shared manager must exist before the presenter and DialogManager get it,
	 * and viewerBasicData must be registered before the size refresh.
	 */
	public ViewerUI(Context context, View container, ViewerBasicData viewerBasicData)
	{
		this.context = context;
		this.parentView = container;
		this.viewerBasicData = viewerBasicData;
		
		uiSingletonManager = new UISingletonManager();
		
		presenter = new ViewerPresenter(this, uiSingletonManager);
		
		this.isTablet = Util.isTablet(context);

		
		/*
		 * it should be constructed after this.viewerBasicData and this.isTablet have initialized.
		 */
		this.dialogManager = new DialogManager(context, container, isTablet, uiSingletonManager);
		// Registered so that other components can reach dialogs through the shared manager instead
		// of through this class.
		uiSingletonManager.setDialogManager(dialogManager);
		
		uiSingletonManager.setViewerBasicData(this.viewerBasicData);
		
		
		/*
		 * Must be executed before refreshViewerBasicData()
		 */
		viewerBigSide = Math.max(this.viewerBasicData.getDeviceWidth(), this.viewerBasicData.getDeviceHeight());
		// Storing extents by size rather than by width and height lets later rotations recompute
		// the viewer box without reading the device size again; for example, a 1080x2340 device
		// gives big side 2340 and small side 1080 in either orientation.
		viewerSmallSide = Math.min(this.viewerBasicData.getDeviceWidth(), this.viewerBasicData.getDeviceHeight());
		// Sets the viewer size for the orientation at construction time; onConfigurationChanged
		// repeats this on rotation.
		refreshViewerBasicData(context.getResources().getConfiguration());
	}
	
	
	private void initializeToolBarManager()
	{
		// Called from initialize() after selectLayout, so the toolbar views it works with can come
		// from the layout just inflated; registering it lets other components reach the toolbars.
		toolbarManager = new ToolbarManager(context, parentView, presenter, uiSingletonManager);
		uiSingletonManager.setToolbarManager(toolbarManager);
	}
	
	
	private void initializeUI()
	{
		// Looks up whole_display in the Activity's window, which holds the layout inflated by
		// selectLayout; a context that is not an Activity throws ClassCastException here.
		viewerLayout = (FrameLayout) ((Activity)context).findViewById(R.id.whole_display);
	}
	
	
	/**
	 * Computes the visible viewer box: width is the side that runs horizontally in the current
	 * orientation, and height is the other side less the status bar and, when shown, the
	 * navigation bar. An orientation that is neither portrait nor landscape leaves the stored size
	 * unchanged.
	 */
	private void refreshViewerBasicData(Configuration newConfig)
	{
		/*
		 * 상태바 높이
		 */
		int statusBarHeight = viewerBasicData.getStatusBarHeight();
		
		/*
		 * 하단 시스템 네비게이션 바 높이
		 * 디바이스에 따라 높이가 없을 수도 있다.
		 */
		int systemNavigationBarHeight = viewerBasicData.getSystemNavigationBarHeight();
		
		/*
		 * 디바이스 회전상태에 따라 폭과 높이값을 각각 계산해 할당.
		 */
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			/*
			 * 하단 시스템 네비게이션 바가 있는 경우에만 높이 값에 빼준다.
			 */
			if(viewerBasicData.isSystemNavigationBarVisible())
			{
				// With status bar 60 and navigation bar 120 on a 1080x2340 device, portrait height
				// is 2340 - 60 - 120 = 2160 and width is 1080.
				viewerBasicData.setViewerHeight(viewerBigSide - statusBarHeight - systemNavigationBarHeight);
			}
			else
			{
				viewerBasicData.setViewerHeight(viewerBigSide - statusBarHeight);
			}

			viewerBasicData.setViewerWidth(viewerSmallSide);
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			/*
			 * 하단 시스템 네비게이션 바가 있는 경우에만 높이 값에 빼준다.
			 */
			if(viewerBasicData.isSystemNavigationBarVisible())
			{
				// The same device in landscape gives height 1080 - 60 - 120 = 900 and width 2340.
				viewerBasicData.setViewerHeight(viewerSmallSide - statusBarHeight - systemNavigationBarHeight);
			}
			else
			{
				viewerBasicData.setViewerHeight(viewerSmallSide - statusBarHeight);
			}

			viewerBasicData.setViewerWidth(viewerBigSide);
		}
	}
	
	
	private void selectLayout()
	{
		// Inflating with attachToRoot true adds the layout's views straight into parentView, so
		// nothing is returned for the caller to attach.
		LayoutInflater inflater = LayoutInflater.from(context);
		if(isTablet)
		{
			inflater.inflate(R.layout.clip_eform_main_layout_tablet, (ViewGroup)parentView, true);
		}
		else	// phone
		{
			inflater.inflate(R.layout.clip_eform_main_layout_phone, (ViewGroup)parentView, true);
		}
	}
	

	@Override
	public void addAttachPageItemList(ArrayList<AttachPageItem> attachedPageItemList)
	{
		// Hands the items to the attach-page manager, which keeps the list the attach-page popup
		// shows.
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().addPageTemplateItemList(attachedPageItemList);
	}

	
	@Override
	public void addLoadFailRefreshImageViewList(ArrayList<View> imageViewList)
	{
		viewerMasterView.addLoadFailRefreshImageViewList(imageViewList);
	}

	
	@Override
	public void addRecordFile(RecordFile recordFile)
	{
		// Adds the file to the record manager's list, the same list that removeRecordingFile and
		// clearRecordingFileList change.
		toolbarManager.getNormalTopToolbarManager().getRecordManager().addRecordFile(recordFile);
	}

	
	@Override
	public void addTouchControlViewList(ArrayList<View> controlViewList)
	{
		viewerMasterView.addTouchControlViewList(controlViewList);
	}

	
	@Override
	public void changeCurrentPageIndexInToolbar(String currentPageIndex)
	{
		// The bottom toolbar always shows the page index; under the KB custom style the top
		// toolbar shows it too, so both are updated.
		toolbarManager.getBottomToolbarManager().setCurrentPageIndex(currentPageIndex);
		// The cast assumes that whenever the style is KB custom, the normal top toolbar was built
		// as a KBTopToolbarManager; otherwise it throws ClassCastException.
		if(uiSingletonManager.getUiStyle().isKBCustom())
			((KBTopToolbarManager)toolbarManager.getNormalTopToolbarManager()).setCurrentPageIndex(currentPageIndex);
	}

	
	@Override
	public void changeTotalPageCountInToolbar(String totalPageCount)
	{
		// Mirrors changeCurrentPageIndexInToolbar for the total count, with the same KB-style rule
		// and the same cast.
		toolbarManager.getBottomToolbarManager().setTotalPageCount(totalPageCount);
		if(uiSingletonManager.getUiStyle().isKBCustom())
			((KBTopToolbarManager)toolbarManager.getNormalTopToolbarManager()).setTotalPageCount(totalPageCount);
	}

	
	@Override
	public void changeViewerMode(ViewerMode viewerMode) {
		
	}

	
	@Override
	public void clearRecordingFileList()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().clearRecordingFileList();
	}

	
	@Override
	public void dismissAttachPageDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().dismissAttachPageDialog();
	}

	
	@Override
	public void dismissAttachPagePopup()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().dismissAttachPagePopup();
	}

	
	@Override
	public void dismissAttachedPageRemoveDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().dismissAttachedPageRemoveDialog();
	}

	
	@Override
	public void dismissEraseWholePageDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().dismissEraseWholePageDrawingDialog();
	}

	
	@Override
	public void dismissExitDialog()
	{
		toolbarManager.getNormalTopToolbarManager().dismissExitDialog();
	}

	
	@Override
	public void dismissInformationDialog() {
		
	}

	
	@Override
	public void dismissLoadDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().dismissLoadDrawingDialog();
	}

	
	@Override
	public void dismissPenSettingPopup() {
		
	}

	
	@Override
	public void dismissRecordFileListPopup()
	{
		RecordManager recordManager = toolbarManager.getNormalTopToolbarManager().getRecordManager();
		
		// Unchecking the toggle after closing the popup keeps the toolbar toggle in step with a
		// popup that is no longer shown.
		recordManager.dismissRecordFileListPopup();
		recordManager.setRecordFileListToggleChecked(false);
	}

	
	@Override
	public void dismissRecordFileRemoveDialog() {
		
	}

	
	@Override
	public void dismissRecordStartDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().dismissRecordStartDialog();
	}

	
	@Override
	public void dismissRecordStopDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().dismissRecordStopDialog();
	}

	
	@Override
	public void dismissRequiredInputMissingDialog() {
		
	}

	
	@Override
	public void dismissSaveDialog()
	{
		toolbarManager.getNormalTopToolbarManager().dismissSaveDialog();
	}


	@Override
	public void dismissSaveDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().dismissSaveDrawingDialog();
	}

	
	@Override
	public void dismissSavingProgress()
	{
		
	}

	
	@Override
	public void dismissTempSave2Dialog() {
		toolbarManager.getNormalTopToolbarManager().dismissTempSave2Dialog();
	}

	
	@Override
	public void dismissTempSaveDialog() {
		toolbarManager.getNormalTopToolbarManager().dismissTempSaveDialog();
	}

	
	@Override
	public void dismissTempSavingProgress() {
		
	}

	
	@Override
	public AlertToastView getAlertToastView()
	{
		// The alert and default toast views come from the ToastManager made in initialize(), so
		// these getters throw before then.
		return toastManager.getAlertToastView();
	}

	
	@Override
	public DefaultToastView getDefaultToastView()
	{
		return toastManager.getDefaultToastView();
	}

	
	@Override
	public DialogManager getDialogManager() {
		return dialogManager;
	}

	
	@Override
	public GestureDetector getGestureDetectorOnContentsArea() {
		return null;
	}

	
	@Override
	public KeyBoardToolBar getKeyBoardToolBar()
	{
		return toolbarManager.getKeyBoardToolBar();
	}

	
	@Override
	public PageNavigationToastView getPageNavigationToastView() {
		// Unlike the other toast getters, this builds a new view on each call rather than
		// returning one held by ToastManager.
		return new PageNavigationToastView(context, isTablet);
	}

	
	@Override
	public PenManager getPenManager()
	{
		// The pen manager belongs to the drawing top toolbar; onConfigurationChanged also reaches
		// it along this path.
		return toolbarManager.getDrawingTopToolbarManager().getPenManager();
	}

	
	@Override
	public ConfirmDialog getRecordStartDialog()
	{
		return toolbarManager.getNormalTopToolbarManager().getRecordManager().getRecordStartDialog();
	}

	
	@Override
	public float getScale()
	{
		// The zoom factor is held by the master view's touch view, so this needs
		// initializeViewerMasterView to have run.
		return viewerMasterView.getTouchView().getScale();
	}

	
	@Override
	public ScaleGestureDetector getScaleGestureDetectorOnContentsArea() {
		return null;
	}

	
	@Override
	public ToastManager getToastManager() {
		return toastManager;
	}

	
	@Override
	public int getToolbarHeight()
	{
		return toolbarManager.getToolbarHeight();
	}

	
	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	
	@Override
	public TouchControlViewManager getTouchControlViewManager()
	{
		return touchControlViewManager;
	}

	
	@Override
	public ViewerMasterView getViewerMasterView()
	{
		return viewerMasterView;
	}

	
	@Override
	public void hideRecordFileListToggle()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().hideRecordFileListToggle();
	}

	
	@Override
	public void initialize()
	{
		// Managers that need only context, container and form factor come first; the
		// layout-dependent steps follow in the order selectLayout, toolbars, then host lookup.
		toastManager = new ToastManager(context, parentView, isTablet);
		uiSingletonManager.setToastManager(toastManager);
		
		touchControlViewManager = new TouchControlViewManager(context, parentView, isTablet, uiSingletonManager);
		uiSingletonManager.setTouchControlViewManager(touchControlViewManager);
		
		// Runs the size calculation again because the configuration may have changed between
		// construction and initialize().
		refreshViewerBasicData(context.getResources().getConfiguration());
		selectLayout();
		
		initializeToolBarManager();
		
		initializeUI();
	}

	
	@Override
	public void initializeViewerMasterView()
	{
		// The master view is created and attached only on the first call; later calls reuse it, so
		// the view is never added to the layout twice.
		if(viewerMasterView == null)
		{
			// It is added at child index 1 of viewerLayout, so it draws above the first child and
			// below any later ones; this needs viewerLayout to already hold at least one child, or
			// addView throws IndexOutOfBoundsException.
			viewerMasterView = new ViewerMasterView(context, uiSingletonManager);
			
			//Change View position
			viewerLayout.addView(viewerMasterView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			
			// ViewerMasterView를 UI 구성요소들에게 전달
			toolbarManager.setViewerMasterView(viewerMasterView);
			// Both the toolbars and the touch-control manager keep a reference to the same master
			// view.
			touchControlViewManager.setViewerMasterView(viewerMasterView);
		}
		// Every call resets zoom to its default, scrolls back to the origin and puts the toolbars
		// in Normal mode, so a second call acts as a view reset.
		viewerMasterView.initializeDefaultZoomRate();
		viewerMasterView.getTouchView().resetScroll();
		
		toolbarManager.updateFormViewMode(FormViewMode.Normal);
	}

	
	@Override
	public boolean isRecording()
	{
		// Recording state is read from the record manager that setRecording updates.
		return toolbarManager.getNormalTopToolbarManager().getRecordManager().isRecording();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The size is refreshed even before initialize(), because viewerBasicData exists from
		// construction.
		refreshViewerBasicData(newConfig);
		
		// A configuration change can arrive before initialize() has built the toolbars; in that
		// case the pen manager, dialogs and toolbars are not notified, and that includes the
		// DialogManager, which already exists.
		if(toolbarManager != null && toolbarManager.getDrawingTopToolbarManager() != null)
		{
			toolbarManager.getDrawingTopToolbarManager().getPenManager().onConfigurationChanged(newConfig);
			dialogManager.onConfigurationChanged(newConfig);
			toolbarManager.onConfigurationChanged(newConfig);
		}
	}

	
	@Override
	public void refreshAttachPagePopupItems(boolean isFirstPage, String currentPageIndex, boolean enableMoveBottomButton)
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().refreshAttachPagePopupItems(isFirstPage, currentPageIndex, enableMoveBottomButton);
	}

	
	@Override
	public void refreshAttachPagePopupList()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().refreshAttachPagePopupList();
	}

	
	@Override
	public void refreshDrawingView() {
		
	}

	
	@Override
	public void refreshExpressView()
	{
		viewerMasterView.refreshExpressView();
	}

	
	@Override
	public void refreshInputControlOrderView()
	{
		viewerMasterView.refreshInputControlOrderView();
	}

	
	@Override
	public void refreshPenDrawingView()
	{
		viewerMasterView.refreshPenDrawingView();
	}

	
	@Override
	public void refreshRecordingTimeTextView(String recordingTime)
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().refreshTimeTextView(recordingTime);
	}

	
	@Override
	public void refreshTouchView()
	{
		viewerMasterView.getTouchView().reDraw();
	}

	
	@Override
	public void refreshViewerMasterView(boolean isPageChanged, boolean needZoom)
	{
		// This refresh is the one master-view call that tolerates a missing view, so it may be
		// called before initializeViewerMasterView.
		if(viewerMasterView != null)
		{
			viewerMasterView.refresh(isPageChanged, needZoom);
		}
	}

	
	@Override
	public void release()
	{
		// References are dropped so the Activity and views can be collected; after this, any
		// method that dereferences these fields throws NullPointerException.
		context = null;
		
		parentView = null;
		
		if(viewerBasicData != null)
		{
			viewerBasicData = null;
		}
		
		if(viewerMasterView != null)
		{
			// The master view is released before the presenter and the shared manager, which it
			// was built with.
			viewerMasterView.release();
			viewerMasterView = null;
		}
		
		if(presenter != null)
		{
			presenter.release();
			presenter = null;
		}
		
		informationButton = null;
		
		viewerLayout = null;
		
		if(uiSingletonManager != null)
		{
			// The shared manager is released last, after the components that hold it are gone.
			uiSingletonManager.release();
			uiSingletonManager = null;
		}
	}

	
	@Override
	public void removeRecordingFile(String filePath)
	{
		// The path given must match the one the record manager stored for the file.
		toolbarManager.getNormalTopToolbarManager().getRecordManager().removeFile(filePath);
	}

	
	@Override
	public void setActivatedInputControl(String controlUniqueId)
	{
		viewerMasterView.setActivatedInputControl(controlUniqueId);
	}

	
	@Override
	public void setAttachPageButtonCaptionVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().setAttachPageButtonCaptionVisibility(visibility);
	}

	
	@Override
	public void setAttachPageButtonVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().setAttachPageButtonVisibility(visibility);
	}

	
	@Override
	public void setBottomToolbarVisibility(int visibility) {
		
	}

	
	@Override
	public void setCurrentScrollY(int y)
	{
		viewerMasterView.setCurrentScrollY(y);
	}

	
	@Override
	public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler)
	{
		viewerMasterView.setDrawingEventHandler(eventHandler);
	}

	
	@Override
	public void setExitButtonCaptionVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().setExitButtonCaptionVisibility(visibility);
	}

	
	@Override
	public void setExitButtonVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().setExitButtonVisibility(visibility);
	}

	
	@Override
	public void setInformationButtonVisibility(int visibility)
	{
		// Calls made while the button is null are ignored.
		if(informationButton != null)
			informationButton.setVisibility(visibility);
	}

	
	@Override
	public void setInputControlOrderViewDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler)
	{
		// The handler goes to the input-control order view inside the master view, not to the
		// master view itself.
		viewerMasterView.getInputControlOrderView().setDrawingEventHandler(eventHandler);
	}

	
	@Override
	public void setKeyBoardHeight(int height) {
		
	}

	
	@Override
	public void setKeycodeBackPressEventHandler(IKeycodeBackPressEventHandler eventHandler)
	{
		viewerMasterView.setKeycodeBackPressedEventHandler(eventHandler);
	}

	
	@Override
	public void setNormalTopToolbarEventHandler(INormalTopToolbarEventHandler eventHandler)
	{
		toolbarManager.getNormalTopToolbarManager().setToolbarEventHandler(eventHandler);
	}

	
	@Override
	public void setPageMoveEventHandler(IPageMoveEventHandler eventHandler)
	{
		// The page-move handler goes to the bottom toolbar and, under the KB custom style, also to
		// the top toolbar, so either toolbar's navigation buttons reach the same handler.
		toolbarManager.getBottomToolbarManager().setPageMoveEventHandler(eventHandler);
		if(uiSingletonManager.getUiStyle().isKBCustom())
			((KBTopToolbarManager)toolbarManager.getNormalTopToolbarManager()).setPageMoveEventHandler(eventHandler);
	}

	
	@Override
	public void setPageNavigationTextVisibility(boolean visible)
	{
		// The same two-toolbar rule applies to the page navigation text.
		toolbarManager.getBottomToolbarManager().setPageNavigationTextVisibility(visible);
		if(uiSingletonManager.getUiStyle().isKBCustom())
			((KBTopToolbarManager)toolbarManager.getNormalTopToolbarManager()).setPageNavigationTextVisibility(visible);
	}

	
	@Override
	public void setPenDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler)
	{
		viewerMasterView.setPenDrawingEventHandler(eventHandler);
	}

	
	@Override
	public void setPenDrawingToolbarEventHandler(IPenDrawingToolbarEventHandler eventHandler)
	{
		toolbarManager.getDrawingTopToolbarManager().setPenDrawingToolbarEventHandler(eventHandler);
	}


	@Override
	public void setPenDrawingViewVisibility(boolean visible)
	{
		viewerMasterView.getPenDrawingView().setVisibility(visible);
	}


	@Override
	public void setPreventingFingerTouchOption(PreventingFingerTouchOption preventingFingerTouchOption)
	{
		// Stored only in the shared manager; the components that read it there decide how finger
		// touches are filtered.
		uiSingletonManager.setPreventingFingerTouchOption(preventingFingerTouchOption);
	}

	
	@Override
	public void setRecordButtonVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().setRecordButtonVisibility(visibility);
	}

	
	@Override
	public void setRecording(boolean isRecording)
	{
		// Updates the record manager's flag, which isRecording later returns.
		toolbarManager.getNormalTopToolbarManager().getRecordManager().setRecording(isRecording);
	}

	
	@Override
	public void setRecordingTimeTextViewVisibility(boolean visible)
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().setRecordingTimeTextViewVisibility(visible);
	}

	
	@Override
	public void setRecordFileRemoveButtonEnable(boolean enable) {
		
	}


	@Override
	public void setRunOption(RunOption runOption)
	{
		// Stored in the shared manager rather than in a field, so every component sees the same
		// run options.
		uiSingletonManager.setRunOption(runOption);
	}


	@Override
	public void setSaveButtonCaptionVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().setSaveButtonCaptionVisibility(visibility);
	}

	
	@Override
	public void setSaveButtonEnable(boolean enable)
	{
		toolbarManager.getNormalTopToolbarManager().setSaveButtonEnable(enable);
	}

	
	@Override
	public void setSaveButtonVisibility(boolean visibility)
	{
		toolbarManager.getNormalTopToolbarManager().setSaveButtonVisibility(visibility);
	}

	
	@Override
	public void setScaleEventHandler(IScaleEventHandler<ScaleEventArgs> eventHandler)
	{
		viewerMasterView.setScaleEventHandler(eventHandler);
	}

	
	@Override
	public void setTempSave2ButtonCaptionVisibility(boolean visibility) {
		toolbarManager.getNormalTopToolbarManager().setTempSave2ButtonCaptionVisibility(visibility);
	}

	
	@Override
	public void setTempSave2ButtonEnable(boolean enable) {
		toolbarManager.getNormalTopToolbarManager().setTempSave2ButtonEnable(enable);
	}

	
	@Override
	public void setTempSave2ButtonVisibility(boolean visibility) {
		toolbarManager.getNormalTopToolbarManager().setTempSave2ButtonVisibility(visibility);
	}

	
	@Override
	public void setTempSaveButtonCaptionVisibility(boolean visibility) {
		toolbarManager.getNormalTopToolbarManager().setTempSaveButtonCaptionVisibility(visibility);
	}

	
	@Override
	public void setTempSaveButtonEnable(boolean enable) {
		toolbarManager.getNormalTopToolbarManager().setTempSaveButtonEnable(enable);
	}

	
	@Override
	public void setTempSaveButtonVisibility(boolean visibility) {
		toolbarManager.getNormalTopToolbarManager().setTempSaveButtonVisibility(visibility);
	}

	
	@Override
	public void setTouchEventHandler(ITouchEventHandler<TouchEventArgs> eventHandler)
	{
		viewerMasterView.setTouchEventHandler(eventHandler);
	}

	
	@Override
	public void setTouchedControl(String controlUniqueId)
	{
		viewerMasterView.setTouchedControl(controlUniqueId);
	}

	
	@Override
	public void setUiStyle(UiStyle uiStyle)
	{
		// The isKBCustom checks in the page index, count, move-handler and navigation-text methods
		// read the style stored here.
		uiSingletonManager.setUiStyle(uiStyle);
	}

	
	@Override
	public void setUseCameraAttachPage(boolean useCamera)
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().setUseCameraAttachPage(useCamera);
	}

	
	@Override
	public void showAttachPageDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().showAttachPageDialog();
	}

	
	@Override
	public void showAttachPagePopup()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().showAttachPagePopup();
	}

	
	@Override
	public void showAttachedPageRemoveDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getAttachPageManager().showAttachedPageRemoveDialog();
	}

	
	@Override
	public void showEraseWholePageDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().showEraseWholePageDrawingDialog();
	}

	
	@Override
	public void showExitDialog()
	{
		toolbarManager.getNormalTopToolbarManager().showExitDialog();
	}

	
	@Override
	public void showInformationDialog() {
		
	}

	
	@Override
	public void showLoadDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().showLoadDrawingDialog();
	}

	
	@Override
	public void showPageMoveAlertFirstPageToast()
	{
		// Page moves past the first page use a short AlertToast built from a string resource, with
		// tablet or phone sizing.
		AlertToast
		.makeToast(
				context,
				isTablet,
				R.string.clip_eform_toast_message_page_move_alert_first_page,
				Toast.LENGTH_SHORT)
		.show();
	}

	
	@Override
	public void showPageMoveAlertLastPageToast()
	{
		// The last-page boundary toast works the same way with its own message.
		AlertToast
		.makeToast(
				context,
				isTablet,
				R.string.clip_eform_toast_message_page_move_alert_last_page,
				Toast.LENGTH_SHORT)
		.show();
	}

	
	@Override
	public void showPageMoveCountToast(String currentPageIndex, String totalPageCount)
	{
		// Builds a new short navigation toast on each call from the index and count strings as
		// given.
		PageNavigationToast.makeToast(context, isTablet, currentPageIndex, totalPageCount, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void showPenSettingPopup() {
		
	}

	
	@Override
	public void showRecordFileListPopup()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().showRecordFileListPopup();
	}

	
	@Override
	public void showRecordFileListToggle()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().showRecordFileListToggle();
	}

	
	@Override
	public void showRecordFileRemoveDialog() {
		
	}

	
	@Override
	public void showRecordStartDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().showRecordStartDialog();
	}

	
	@Override
	public void showRecordStopDialog()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().showRecordStopDialog();
	}

	
	@Override
	public void showRequiredInputMissingDialog() {
		
	}

	
	@Override
	public void showSaveDialog()
	{
		toolbarManager.getNormalTopToolbarManager().showSaveDialog();
	}

	
	@Override
	public void showSaveDrawingDialog()
	{
		toolbarManager.getDrawingTopToolbarManager().showSaveDrawingDialog();
	}

	
	@Override
	public void showSavingProgress() {
		
	}

	
	@Override
	public void showTempSave2Dialog() {
		toolbarManager.getNormalTopToolbarManager().showTempSave2Dialog();
	}

	
	@Override
	public void showTempSaveDialog() {
		toolbarManager.getNormalTopToolbarManager().showTempSaveDialog();
	}

	
	@Override
	public void showTempSavingProgress() {
		
	}

	
	@Override
	public void startRecordFilePlay() {
		
	}


	@Override
	public void startRecordingAnimation()
	{
		// The recording animation belongs to the record button in the normal top toolbar;
		// stopRecordingAnimation ends it there.
		toolbarManager.getNormalTopToolbarManager().getRecordManager().startRecordButtonAnimation();
	}

	
    @Override
    public void scrollToInputControl(RectF controlRect) {
    }


    @Override
    public void scrollToTouchedControl(RectF controlRect) {
    }


	@Override
	public void stopRecordFilePlay() {
		
	}

	
	@Override
	public void stopRecordingAnimation()
	{
		toolbarManager.getNormalTopToolbarManager().getRecordManager().stopRecordButtonAnimation();
	}


	@Override
	public void stopScroll()
	{
		// Halts any scroll in progress in the master view, which must already exist.
		viewerMasterView.stopScroll();
	}

}
