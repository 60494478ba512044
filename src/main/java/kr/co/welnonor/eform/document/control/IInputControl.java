/*
 * Contract for controls that accept input: whether input is available, how an input focus
 * rectangle is drawn, and an integer input order.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.module.canvas.GraphicsContext;

public interface IInputControl {

    public abstract boolean isInputAvailable();
    public abstract void drawInputFocusRect(GraphicsContext gc);
    public abstract void setInputControlOrder(int inputControlOrder);
    public abstract int getInputControlOrder();

}
