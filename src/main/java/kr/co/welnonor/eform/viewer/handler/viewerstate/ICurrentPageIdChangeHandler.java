/*
 * Callback fired after setCurrentPageId stores the current page id.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICurrentPageIdChangeHandler extends IViewerStateChangeHandler {

	void notifyCurrentPageIdChange();
}
