package kr.co.welnonor.eform.ui.control;

import kr.co.welnonor.eform.util.IRelease;

/**
 * Overlay views report whether they are visible, react to orientation changes and can be released.
 */
public interface ITouchControlView extends IRelease
{
	boolean isShowing();
	void onOrientationChanged();
}
