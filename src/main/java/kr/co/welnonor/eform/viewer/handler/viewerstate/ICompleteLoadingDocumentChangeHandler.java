/*
 * Callback fired after setIsCompleteLoadingDocument stores the loading-complete flag.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface ICompleteLoadingDocumentChangeHandler extends IViewerStateChangeHandler {

	void notifyCompleteLoadingDocumentChange();
}
