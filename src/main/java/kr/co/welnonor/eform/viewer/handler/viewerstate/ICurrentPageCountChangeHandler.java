/*
 * Callback fired after setCurrentPageCount stores the current page count.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICurrentPageCountChangeHandler extends IViewerStateChangeHandler {

	void notifyCurrentPageCountChange();
}
