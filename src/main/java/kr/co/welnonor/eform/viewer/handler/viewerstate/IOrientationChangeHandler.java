/*
 * Callback fired after setOrientation stores the new orientation value.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface IOrientationChangeHandler extends IViewerStateChangeHandler {

	void notifyOrientationChange();
}
