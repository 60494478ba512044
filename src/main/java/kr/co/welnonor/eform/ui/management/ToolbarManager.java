/*
 * Builds and coordinates the viewer's toolbars: a top toolbar (one of two variants, chosen by the
 * UI style), a drawing top toolbar, a bottom toolbar and a keyboard toolbar, all built with the
 * same presenter and UISingletonManager. updateFormViewMode is the central switch: it records the
 * new mode, then shows, hides or toggles each toolbar, the attach and record popups, the pen
 * popups and the scroll view's scroll type to match that mode. setViewerMasterView must be called
 * before updateFormViewMode or setToolbarVisibilityForce, because both read the master view
 * without a null check. After release the toolbar fields are null, so the other methods must not
 * be called again.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import kr.co.welnonor.eform.type.enumtype.DrawingMode;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.attachpage.AttachPageManager;
import kr.co.welnonor.eform.ui.enumtype.ScrollType;
import kr.co.welnonor.eform.ui.record.RecordManager;
import kr.co.welnonor.eform.ui.scroll.ScrollView;
import kr.co.welnonor.eform.ui.toolbar.AbstractTopToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.BottomToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.DrawingTopToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.KBTopToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.KeyBoardToolBar;
import kr.co.welnonor.eform.ui.toolbar.NormalTopToolbarManager;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.ui.view.ViewerMasterView;
import kr.co.welnonor.eform.util.IRelease;

public class ToolbarManager implements IRelease {

	/**
	 * Starts as Normal, which matters to setToolbarVisibility: in Normal mode it ignores requests
	 * unless double-tap hiding is enabled.
	 */
	private FormViewMode formViewMode = FormViewMode.Normal;
	private AbstractTopToolbarManager normalTopToolbarManager = null;
	private DrawingTopToolbarManager drawingTopToolbarManager = null;
	private BottomToolbarManager bottomToolbarManager = null;
	private int toolBarHeight = 0;
	private KeyBoardToolBar keyBoardToolBar = null;
	private ViewerMasterView viewerMasterView = null;
	private UISingletonManager uiSingletonManager = null;
	/**
	 * Read once in the constructor. In PenDraw mode true selects ScrollType.ScrollBar and false
	 * selects ScrollType.ScrollButton.
	 */
	private boolean preventPenDrawingFingerEvent = false;

	/**
	 * Pen_First or any other value decides which of the two pen toggles is selected in PenDraw,
	 * and which pen setting popup opens in PenSetting and PenSelect.
	 */
	private DrawingMode drawingMode = DrawingMode.Pen_First;

	public ToolbarManager(
			Context context,
			View parentView,
			ViewerPresenter viewerPresenter,
			UISingletonManager uiSingletonManager) {

		this.uiSingletonManager = uiSingletonManager;

		boolean isTablet = Util.isTablet(context);

		toolBarHeight = Util.getToolBarHeight(context);

		// The KB custom style selects KBTopToolbarManager, otherwise NormalTopToolbarManager. Both
		// are held as AbstractTopToolbarManager, so the rest of the class treats them alike.
		if(this.uiSingletonManager.getUiStyle().isKBCustom()){
			normalTopToolbarManager = new KBTopToolbarManager(context, parentView, viewerPresenter, uiSingletonManager);
		} else {
			normalTopToolbarManager = new NormalTopToolbarManager(context, parentView, viewerPresenter, uiSingletonManager);
		}
		drawingTopToolbarManager = new DrawingTopToolbarManager(context, parentView, viewerPresenter, uiSingletonManager);
		bottomToolbarManager = new BottomToolbarManager(context, parentView, viewerPresenter, uiSingletonManager);
		keyBoardToolBar = new KeyBoardToolBar(context, parentView, isTablet);

		// uiSingletonManager must already hold a UiStyle and a PreventingFingerTouchOption before
		// construction, since both are dereferenced here without null checks.
		this.preventPenDrawingFingerEvent =
				uiSingletonManager.getPreventingFingerTouchOption().isPreventPenDrawingFingerEvent();
	}

	public BottomToolbarManager getBottomToolbarManager() {
		return this.bottomToolbarManager;
	}

	public DrawingMode getDrawingMode() {
		return drawingMode;
	}

	public DrawingTopToolbarManager getDrawingTopToolbarManager() {
		return this.drawingTopToolbarManager;
	}

	public FormViewMode getFormViewMode() {
		return formViewMode;
	}

	public KeyBoardToolBar getKeyBoardToolBar() {
		return keyBoardToolBar;
	}

	public AbstractTopToolbarManager getNormalTopToolbarManager() {
		return this.normalTopToolbarManager;
	}

	public int getToolbarHeight() {
		return toolBarHeight;
	}

	public boolean isBottomToolbarVisible() {
		return bottomToolbarManager.isToolbarVisible();
	}

	public boolean isKeyboardToolbarVisible() {
		return keyBoardToolBar.isShowing();
	}

	/**
	 * True if either top toolbar is visible. updateFormViewMode swaps the two in Normal and
	 * PenDraw modes, so usually at most one is shown.
	 */
	public boolean isTopToolbarVisible() {
		return (normalTopToolbarManager.isToolbarVisible() || drawingTopToolbarManager.isToolbarVisible());
	}

	/**
	 * Only the attach page template text position is refreshed; newConfig itself is not read.
	 */
	public void onConfigurationChanged(Configuration newConfig){
		normalTopToolbarManager.getAttachPageManager().refreshPageTemplateTextViewPosition();
	}

	/**
	 * Each child is released and then nulled, and the null checks make a second call skip the work
	 * already done.
	 */
	@Override
	public void release() {

		if (this.normalTopToolbarManager != null) {
			this.normalTopToolbarManager.release();
			this.normalTopToolbarManager = null;
		}

		if (this.drawingTopToolbarManager != null) {
			this.drawingTopToolbarManager.release();
			this.drawingTopToolbarManager = null;
		}

		if (this.bottomToolbarManager != null) {
			this.bottomToolbarManager.release();
			this.bottomToolbarManager = null;
		}

		if (this.keyBoardToolBar != null) {
			this.keyBoardToolBar.release();
			this.keyBoardToolBar = null;
		}

		this.viewerMasterView = null;
		this.uiSingletonManager = null;
	}

	public void setDrawingMode(DrawingMode drawingMode) {
		this.drawingMode = drawingMode;
	}

	/**
	 * Example: with double-tap hiding off and the mode Normal, the call returns without change;
	 * with the mode PenDraw it still reaches setToolbarVisibilityForce.
	 */
	public void setToolbarVisibility(boolean isVisible) {

		if (!uiSingletonManager.getRunOption()
				.isToolbarDoubleTapHide() && formViewMode == FormViewMode.Normal) {
			return;
		}

		setToolbarVisibilityForce(isVisible);
	}

	/**
	 * Affects only the normal top toolbar and the bottom toolbar; the drawing top toolbar keeps
	 * its state. The scroll view is resized afterwards so the content area follows the space the
	 * toolbars take.
	 */
	public void setToolbarVisibilityForce(boolean isVisible) {
		normalTopToolbarManager.setToolbarVisibility(isVisible);
		bottomToolbarManager.setToolbarVisibility(isVisible);
		// 스크롤 뷰 resize 처리.
		viewerMasterView.getTouchView().resizeScrollView();
	}

	public void setViewerMasterView(ViewerMasterView viewerMasterView) {
		this.viewerMasterView = viewerMasterView;
	}

	/**
	 * The mode is stored first, so getFormViewMode and setToolbarVisibility see it at once. The
	 * attach and record managers come from the normal top toolbar even in modes that hide it.
	 */
	public void updateFormViewMode(FormViewMode formViewMode) {
		this.formViewMode = formViewMode;
		ScrollView scrollView = viewerMasterView.getScrollView();

		AttachPageManager attachPageManager = normalTopToolbarManager.getAttachPageManager();
		RecordManager recordManager = normalTopToolbarManager.getRecordManager();

		switch (this.formViewMode) {
			// Swaps the drawing bar for the normal bar, closes every popup, dismisses the keyboard
			// bar and scrolls with the scroll bar.
			case Normal :

				drawingTopToolbarManager.setToolbarVisibility(false);
				normalTopToolbarManager.setToolbarVisibility(true);
				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingSecondPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingSecondPopupVisibility(false);
				bottomToolbarManager.setNormalMode();
				keyBoardToolBar.dismiss();
				scrollView.setScrollType(ScrollType.ScrollBar);
				break;
			// Clears the eraser and selects exactly one of the two pen toggles, based on
			// drawingMode.
			case PenDraw :
				drawingTopToolbarManager.setToolbarVisibility(true);
				normalTopToolbarManager.setToolbarVisibility(false);
				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingSecondPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingSecondPopupVisibility(false);
				bottomToolbarManager.setPenMode();
				drawingTopToolbarManager.setPenEraseSelected(false);
				if (drawingMode == DrawingMode.Pen_First) {
					drawingTopToolbarManager.setPenSettingToggleSelected(true);
					drawingTopToolbarManager.setPenSettingToggleSecondSelected(false);
				} else {
					drawingTopToolbarManager.setPenSettingToggleSelected(false);
					drawingTopToolbarManager.setPenSettingToggleSecondSelected(true);
				}
				keyBoardToolBar.dismiss();

				// 펜으로만 그리기 = 펜 드로잉과 손가락 스크롤을 위해 스크롤 바만 사용,
				if(preventPenDrawingFingerEvent){
					scrollView.setScrollType(ScrollType.ScrollBar);
				} else {
					scrollView.setScrollType(ScrollType.ScrollButton);
				}
				break;
			// Hides both top toolbars and the bottom toolbar and shows the keyboard toolbar; the
			// scroll type is left unchanged.
			case keyboard :
				normalTopToolbarManager.setToolbarVisibility(false);
				drawingTopToolbarManager.setToolbarVisibility(false);
				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingSecondPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingSecondPopupVisibility(false);
				bottomToolbarManager.setToolbarVisibility(false);
				keyBoardToolBar.show();
				break;
			// Selects the eraser and clears both pen toggles. Neither top toolbar's visibility is
			// changed, so whichever one was showing stays.
			case PenErase :
				drawingTopToolbarManager.setPenEraseSelected(true);
				drawingTopToolbarManager.setPenSettingToggleSelected(false);
				drawingTopToolbarManager.setPenSettingToggleSecondSelected(false);
				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingPopupVisibility(false);
				drawingTopToolbarManager.setPenSettingSecondPopupVisibility(false);
				drawingTopToolbarManager.setPenDetailSettingSecondPopupVisibility(false);
				keyBoardToolBar.dismiss();

				bottomToolbarManager.setPenMode();

				break;
			// Recorder and AttachPage only swap the record and attach popups and dismiss the
			// keyboard bar; the toolbars, pen popups and scroll type are left as they were.
			case Recorder :
				recordManager.showRecordFileListPopup();
				attachPageManager.dismissAttachPagePopup();
				keyBoardToolBar.dismiss();
				break;
			case AttachPage :
				recordManager.dismissRecordFileListPopup();
				attachPageManager.showAttachPagePopup();
				keyBoardToolBar.dismiss();
				break;
			// PenSetting and PenSelect act the same way: they open the pen setting popup matching
			// drawingMode, close the attach and record popups and put the bottom toolbar in pen
			// mode. Pen popups opened earlier are not closed here.
			case PenSetting :
				if (drawingMode == DrawingMode.Pen_First) {
					drawingTopToolbarManager.setPenSettingPopupVisibility(true);
				} else {
					drawingTopToolbarManager.setPenSettingSecondPopupVisibility(true);
				}

				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				keyBoardToolBar.dismiss();

				bottomToolbarManager.setPenMode();
				break;
			case PenSelect :
				if (drawingMode == DrawingMode.Pen_First) {
					drawingTopToolbarManager.setPenSettingPopupVisibility(true);
				} else {
					drawingTopToolbarManager.setPenSettingSecondPopupVisibility(true);
				}
				attachPageManager.setPopupVisibility(false);
				recordManager.setPopupVisibility(false);
				keyBoardToolBar.dismiss();

				bottomToolbarManager.setPenMode();
				break;
		}
	}

}
