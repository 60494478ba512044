/*
 * Callback fired after setTotalPageCount stores the total page count.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ITotalPageCountChangeHandler extends IViewerStateChangeHandler {

	void notifyTotalPageCountChange();
}
