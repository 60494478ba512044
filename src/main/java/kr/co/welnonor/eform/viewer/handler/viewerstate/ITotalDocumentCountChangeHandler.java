/*
 * Callback fired after setTotalDocumentCount stores the total document count.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ITotalDocumentCountChangeHandler extends IViewerStateChangeHandler {

	void notifyTotalDocumentCountChange();
}
