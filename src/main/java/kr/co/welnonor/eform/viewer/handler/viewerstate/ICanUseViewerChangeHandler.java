/*
 * Callback a ViewerState observer implements to hear that setCanUseViewer ran.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICanUseViewerChangeHandler extends IViewerStateChangeHandler {

	void notifyCanUseViewerChange();
}
