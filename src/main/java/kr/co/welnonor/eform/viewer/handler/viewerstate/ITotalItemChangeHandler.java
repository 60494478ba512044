/*
 * Generic callback fired by every notifying ViewerState setter, before the specific one.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ITotalItemChangeHandler extends IViewerStateChangeHandler {

	void notifyTotalItemChange();
}
