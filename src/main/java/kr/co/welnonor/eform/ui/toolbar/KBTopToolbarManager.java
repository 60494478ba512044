/*
 * Top toolbar variant that adds page navigation: four buttons for first, previous, next and last
 * page, plus text views for the current page number and total page count. Each button click is
 * forwarded to one shared PageMoveEvent, which passes it to whatever IPageMoveEventHandler the
 * caller registers through setPageMoveEventHandler. The constructor creates that event before
 * initialize() looks up the views in toolbarLayout, styles them and wires the listeners. The
 * navigation text starts hidden until setPageNavigationTextVisibility(true) is called. Once
 * release() has run, none of the setters may be called.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.event.PageMoveEvent;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;

public class KBTopToolbarManager extends AbstractTopToolbarManager {

	public KBTopToolbarManager(Context context, View toolbarView,
			ViewerPresenter viewerConverter, UISingletonManager singletonUIManager) {
		super(context, toolbarView, viewerConverter, singletonUIManager);
		// Java runs these fields' explicit null initializers after super(...) returns, so the
		// event and views must be assigned here, after the super call, and before initialize() and
		// any click or setPageMoveEventHandler call.
		pageMoveEvent = new PageMoveEvent();
		initialize();
	}

	private TextView currentPageIndexTextView = null;
	private TextView totalPageCountTextView = null;
	
	private LinearLayout pageNavigationText = null;
	private Button moveToFirstButton = null;
	private Button moveToLastButton = null;
	private Button moveToPreviousButton = null;
	private Button moveToNextButton = null;
	
	private PageMoveEvent pageMoveEvent = null;
	
	private void initialize() {
		// Relies on toolbarLayout already pointing at the toolbar view; a wrong layout leaves
		// these lookups null and the calls below fail.
		currentPageIndexTextView = (TextView) toolbarLayout.findViewById(R.id.current_page_index_in_toolbar);
		totalPageCountTextView = (TextView) toolbarLayout.findViewById(R.id.whole_page_count_in_toolbar);
		
		pageNavigationText = (LinearLayout) toolbarLayout.findViewById(R.id.page_navigation_text);
		moveToFirstButton = (Button)toolbarLayout.findViewById(R.id.move_to_first_button);
		moveToLastButton = (Button)toolbarLayout.findViewById(R.id.move_to_last_button);
		moveToPreviousButton = (Button)toolbarLayout.findViewById(R.id.previous_button);
		moveToNextButton = (Button)toolbarLayout.findViewById(R.id.next_button);
		
		
		// INVISIBLE keeps the navigation text's space in the layout, so showing it later does not
		// shift the other toolbar views.
		pageNavigationText.setVisibility(View.INVISIBLE);
		
		initializeToolbarStyle();
		
		setListenerOnPageNavigation();
	}
	
	private void initializeToolbarStyle() {
		// Only the background and the current page number take style colours; the total page count
		// keeps its layout colour.
		toolbarLayout.setBackgroundColor(toolbarStyle.getToolbarColor());
		currentPageIndexTextView.setTextColor(toolbarStyle.getCurrentPageNumberColor());
	}
	
	private void setListenerOnPageNavigation() {
		// Each listener passes this manager as the sender and reads pageMoveEvent at click time,
		// so clicks after release() would fail.
		moveToFirstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageMoveEvent.raiseMoveToFirstPageEvent(KBTopToolbarManager.this);
			}
		});
		
		moveToPreviousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageMoveEvent.raiseMoveToPreviousPageEvent(KBTopToolbarManager.this);
			}
		});
		
		moveToNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageMoveEvent.raiseMoveToNextPageEvent(KBTopToolbarManager.this);
			}
		});
		
		moveToLastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageMoveEvent.raiseMoveToLastPageEvent(KBTopToolbarManager.this);
			}
		});
	}
	
	
	@Override
	protected void initializeCustomButtons() {
		// Picks the editable or read-only KB toolbar layout from the run option; toolbarContext
		// must be an Activity or the cast throws ClassCastException.
		if(singletonManager.getRunOption().isPageTouchEnable() == true) {
			toolbarLayout = (RelativeLayout)((Activity)toolbarContext).findViewById(R.id.toolbar_top_basic_mode_custom_kb);	
		}
		else {
			toolbarLayout = (RelativeLayout)((Activity)toolbarContext).findViewById(R.id.toolbar_top_basic_mode_custom_kb_read_only);
		}
	}

	@Override
	protected void initializeUI() {
		super.initializeUI();
		// The KB toolbar has no record button, so it is removed from layout after the base UI is
		// built.
		this.getRecordManager().setRecordButtonGone();
	}
	
	
	@Override
	public void release() {
		super.release();
		
		currentPageIndexTextView = null;
		totalPageCountTextView = null;
		
		pageNavigationText = null;
		moveToFirstButton = null;
		moveToLastButton = null;
		moveToPreviousButton = null;
		moveToNextButton = null;
		
		pageMoveEvent = null;
	}
	
	/**
	 * 현재 페이지 번호를 화면에 표시합니다.
	 * 
	 * @param currentPageIndex
	 */
	public void setCurrentPageIndex(
			final String currentPageIndex) {
		// Takes the page number already formatted as text, so callers decide the display form, for
		// example "3".
		currentPageIndexTextView.setText(currentPageIndex);
	}
	
	public void setPageMoveEventHandler(final IPageMoveEventHandler eventHandler){
		pageMoveEvent.setEventHandler(eventHandler);
	}
	
	public void setPageNavigationTextVisibility(final boolean isVisible){
		// Uses INVISIBLE rather than GONE, matching the initial state set in initialize().
		if(isVisible)	pageNavigationText.setVisibility(View.VISIBLE);
		else			pageNavigationText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 총 페이지 개수를 화면에 표시합니다.
	 * 
	 * @param totalPageCount
	 */
	public void setTotalPageCount(
			final String totalPageCount) {
		totalPageCountTextView.setText(totalPageCount);
	}
}
