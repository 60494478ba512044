/*
 * Empty base type; ViewerState stores these and dispatches callbacks by instanceof checks.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface IViewerStateChangeHandler {

}
