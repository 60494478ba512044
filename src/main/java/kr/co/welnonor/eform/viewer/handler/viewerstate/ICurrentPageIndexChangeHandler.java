/*
 * Callback fired after setCurrentPageIndex stores the current page index.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICurrentPageIndexChangeHandler extends IViewerStateChangeHandler {

	void notifyCurrentPageIndexChange();
}
