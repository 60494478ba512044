/*
 * Receives the zoom factor; players pass it on to their view and controller.
 */
package kr.co.welnonor.eform.document.control.media.common;

public interface IScaleableView {

	void setScale(float scale);

}
