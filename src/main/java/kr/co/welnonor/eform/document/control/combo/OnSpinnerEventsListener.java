/*
 * Callbacks for when a spinner's popup opens and when it closes.
 */
package kr.co.welnonor.eform.document.control.combo;

public interface OnSpinnerEventsListener {

    void onSpinnerOpened();
    void onSpinnerClosed();

}
