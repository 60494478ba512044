/*
 * Holds the shared objects of one viewer: managers for dialogs, toasts, toolbars and touch-control
 * views, plus the UI style, run options, finger-touch options and basic viewer data, which other
 * UI classes reach through the getters. Every field starts null and is filled by setters. Values
 * that constructors read, such as the style and finger-touch option ToolbarManager uses, must be
 * set before those objects are built.
 */
package kr.co.welnonor.eform.ui.management;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.runoption.PreventingFingerTouchOption;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.util.IRelease;

public class UISingletonManager implements IRelease {

	private DialogManager dialogManager = null;
	private ToastManager toastManager = null;
	private ToolbarManager toolbarManager = null;
	private UiStyle uiStyle = null;
	private RunOption runOption = null;
	private PreventingFingerTouchOption preventingFingerTouchOption = null;
	private ViewerBasicData viewerBasicData = null;
	private TouchControlViewManager touchControlViewManager = null;

	public UISingletonManager(){

	}

	public DialogManager getDialogManager() {
		return this.dialogManager;
	}

	public PreventingFingerTouchOption getPreventingFingerTouchOption(){
		return this.preventingFingerTouchOption;
	}

	public RunOption getRunOption(){
		return this.runOption;
	}

	public ToastManager getToastManager() {
		return this.toastManager;
	}

	public ToolbarManager getToolbarManager() {
		return this.toolbarManager;
	}

	public TouchControlViewManager getTouchControlViewManager() {
		return this.touchControlViewManager;
	}

	public UiStyle getUiStyle() {
		return this.uiStyle;
	}

	public ViewerBasicData getViewerBasicData() {
		return this.viewerBasicData;
	}

	/**
	 * Releases and nulls the four managers and nulls viewerBasicData. uiStyle, runOption and
	 * preventingFingerTouchOption are kept. ToolbarManager's own release drops its reference back
	 * to this object.
	 */
	@Override
	public void release() {

		if(dialogManager != null){
			this.dialogManager.release();
			this.dialogManager =null;
		}
		if(toastManager != null){
			this.toastManager.release();
			this.toastManager =null;
		}

		if(this.toolbarManager != null){
			this.toolbarManager.release();
			this.toolbarManager = null;
		}
		if(this.touchControlViewManager != null){
			this.touchControlViewManager.release();
			this.touchControlViewManager = null;
		}
		this.viewerBasicData = null;

	}

	public void setDialogManager(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	public void setPreventingFingerTouchOption(
			PreventingFingerTouchOption preventingFingerTouchOption
	){
		this.preventingFingerTouchOption = preventingFingerTouchOption;
	}

	public void setRunOption(RunOption runOption){
		this.runOption = runOption;
	}

	public void setToastManager(ToastManager toastManager) {
		this.toastManager = toastManager;
	}

	public void setToolbarManager(ToolbarManager toolbarManager) {
		this.toolbarManager = toolbarManager;
	}

	public void setTouchControlViewManager(TouchControlViewManager TouchControlViewManager) {
		this.touchControlViewManager = TouchControlViewManager;
	}

	public void setUiStyle(UiStyle uiStyle) {
		this.uiStyle = uiStyle;
	}

	public void setViewerBasicData(ViewerBasicData viewerBasicData) {
		this.viewerBasicData = viewerBasicData;
	}

}
