/*
 * Hooks for when a spinner popup opens or closes.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

public interface OnSpinnerEventsListener {
    void onSpinnerClosed();

    void onSpinnerOpened();
}
