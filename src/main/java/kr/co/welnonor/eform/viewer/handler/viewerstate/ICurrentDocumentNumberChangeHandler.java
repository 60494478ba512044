/*
 * Callback fired after setCurrentDocumentNumber stores the current document number.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICurrentDocumentNumberChangeHandler extends IViewerStateChangeHandler {

	void notifyCurrentDocumentNumberChange();
}
