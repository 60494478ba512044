/*
 * Contract for controls holding child controls, refreshing their visibility, touch view placement
 * and required-input errors.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IContainControl {
	void refreshChildControlVisibilityOfRefreshImageView();
	void refreshInnerTouchControlTouchViewLocation();
	void refreshChildControlRequiredInputCheckError();
}
