/*
 * Contract for input controls: drawing a focus rectangle on a canvas, a settable order number, and
 * an availability check.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;

public interface IInputControl {
	void drawInputFocusRect(AbstractCanvas canvas);

	int getInputControlOrder();
	void setInputControlOrder(int order);

	boolean isInputAvailable();
}
