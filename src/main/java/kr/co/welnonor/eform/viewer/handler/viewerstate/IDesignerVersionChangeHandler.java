/*
 * Callback fired after setDesignerVersion stores the converted designer version.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface IDesignerVersionChangeHandler extends IViewerStateChangeHandler {

	void notifyDesignerVersionChange();
}
