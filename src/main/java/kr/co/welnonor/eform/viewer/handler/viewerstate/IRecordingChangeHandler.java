/*
 * Callback fired after setRecording stores the flag and updates the UI.
 */
package kr.co.welnonor.eform.viewer.handler.viewerstate;

public interface IRecordingChangeHandler extends IViewerStateChangeHandler {

	void notifyRecordingChange();
}
