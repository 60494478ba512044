/*
 * Shows a list of items as a dropdown popup on demand and reports what the user picks. show()
 * makes the view visible and calls performClick, which sets openInitiated, notifies this object
 * through its own listener hook and opens the popup. When window focus comes back while
 * openInitiated is set, performClosedEvent clears the flag and onSpinnerClosed calls dismiss,
 * which hides the view and raises dismissEvent. Picks go through onItemSelected to the confirm
 * event, while items, size, margins and text size live in the adapter. After release() the fields
 * are null, so it must be the last call.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.event.DropDownSelectConfirmEventArgs;

import org.apache.log4j.Logger;

@SuppressLint({"AppCompatCustomView"})
public class DropDownSelectSpinner extends Spinner implements IDropDownUI, AdapterView.OnItemSelectedListener, OnSpinnerEventsListener {
    // Set to this object in initialize, so the open and close hooks come back to this spinner.
    // release() clears it, which turns the hooks into no-ops.
    private OnSpinnerEventsListener spinnerEventsListener;
    private Context context = null;
    private DropDownSelectSpinnerAdapter spinnerAdapter = null;
    // True from performClick until the next time window focus is regained. Focus gains at other
    // times are ignored.
    private boolean openInitiated = false;
    protected Event dismissEvent = null;
    // Stays null until the first onItemSelected or selectItemByValue. onItemSelected uses null to
    // pick the empty-value item instead of the given position.
    private DropDownSelectItem selectedItem = null;
    private Event<DropDownSelectConfirmEventArgs> dropDownSelectConfirmEvent = null;

    private static final Logger Log = Logger.getLogger(DropDownSelectSpinner.class);

    public DropDownSelectSpinner(Context context) {
        // Mode 1 is Spinner.MODE_DROPDOWN, so choices appear in a popup anchored to this view
        // rather than in a dialog.
        super(context, 1);
        this.context = context;
        initialize();
    }

    private void initialize() {
        this.dismissEvent = new Event();
        // Starts GONE and becomes visible only through show().
        setVisibility(View.GONE);
        this.dropDownSelectConfirmEvent = new Event<>();
        setBackgroundResource(R.drawable.clip_eform_control_dropdownselect_spinner);
        this.spinnerAdapter = new DropDownSelectSpinnerAdapter(this.context, R.layout.clip_eform_control_dropdownselect_spinner);
        // The adapter's getDropDownView inflates this same platform layout itself.
        this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(this.spinnerAdapter);
        setOnItemSelectedListener(this);
        this.spinnerEventsListener = this;
    }

    @Override
    public void dismiss() {
        setVisibility(View.GONE);
        // Raised after hiding and with null arguments, so a handler sees the view already gone.
        this.dismissEvent.raiseEvent(this, null);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.debug("onItemSelected");
        // Until an item has been chosen, the item with an empty value is reported
        DropDownSelectItem item = this.spinnerAdapter.getItem(this.selectedItem == null ? this.spinnerAdapter.getPositionOfEmptyValueItem() : position);
        // The reported item is a fresh copy, separate from the adapter's list items, which the
        // adapter's release() releases. Example: for values ["a", "", "b"], a first callback
        // reports the item at position 1 whatever position is passed. A later callback at position
        // 2 reports "b".
        DropDownSelectItem dropDownSelectItem = new DropDownSelectItem(item.getText(), item.getValue());
        this.selectedItem = dropDownSelectItem;
        this.dropDownSelectConfirmEvent.raiseEvent(this, new DropDownSelectConfirmEventArgs(dropDownSelectItem));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onSpinnerClosed() {
        Log.debug("onSpinnerClosed");
        dismiss();
    }

    @Override
    public void onSpinnerOpened() {
        Log.debug("onSpinnerOpened");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus after opening means the dropdown popup was closed
        if (this.openInitiated && hasWindowFocus) {
            performClosedEvent();
        }
    }

    @Override
    public boolean performClick() {
        // Set before the popup opens, so the focus gain that follows its closing is recognized.
        this.openInitiated = true;
        OnSpinnerEventsListener onSpinnerEventsListener = this.spinnerEventsListener;
        if (onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerOpened();
        }
        // The superclass call opens the dropdown popup.
        return super.performClick();
    }

    public void performClosedEvent() {
        // Cleared first, so later focus gains do not dismiss again.
        this.openInitiated = false;
        OnSpinnerEventsListener onSpinnerEventsListener = this.spinnerEventsListener;
        if (onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerClosed();
        }
    }

    @Override
    public void release() {
        this.context = null;
        DropDownSelectSpinnerAdapter dropDownSelectSpinnerAdapter = this.spinnerAdapter;
        if (dropDownSelectSpinnerAdapter != null) {
            dropDownSelectSpinnerAdapter.release();
            this.spinnerAdapter = null;
        }
        this.spinnerEventsListener = null;
        this.dismissEvent = null;
        this.selectedItem = null;
        this.dropDownSelectConfirmEvent = null;
    }

    @Override
    public void selectItemByValue(String value) {
        // The value must match an item. Otherwise the adapter leaves position -1, and getItem(-1)
        // then fails.
        this.spinnerAdapter.selectItemByValue(value);
        int selectedItemPosition = this.spinnerAdapter.getSelectedItemPosition();
        setSelection(selectedItemPosition);
        DropDownSelectItem item = this.spinnerAdapter.getItem(selectedItemPosition);
        // Making selectedItem non-null means later onItemSelected calls report the real position.
        this.selectedItem = new DropDownSelectItem(item.getText(), item.getValue());
    }

    public void setBackgroundViewColor(int color) {
        // Replaces the drawable background set in initialize.
        setBackgroundColor(color);
    }

    public void setConfirmEventHandler(IEventHandler<DropDownSelectConfirmEventArgs> iEventHandler) {
        this.dropDownSelectConfirmEvent.setEventHandler(iEventHandler);
    }

    @Override
    public void setDismissEventHandler(IEventHandler iEventHandler) {
        this.dismissEvent.setEventHandler(iEventHandler);
    }

    @Override
    public void setItemList(ArrayList<DropDownSelectItem> itemList) {
        this.spinnerAdapter.setList(itemList);
        // Redraws views from the newly copied list.
        this.spinnerAdapter.notifyDataSetChanged();
    }

    public void setMargin(int left, int top, int right, int bottom) {
        this.spinnerAdapter.setMargin(left, top, right, bottom);
    }

    public void setSize(int width, int height) {
        // Assumes a FrameLayout parent. The same size is also given to each item view the adapter
        // builds.
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        this.spinnerAdapter.setSize(width, height);
    }

    public void setTextSize(float textSize) {
        this.spinnerAdapter.setTextSize(textSize);
    }

    @Override
    public boolean show() {
        // Sets VISIBLE, then opens the popup at once. Always returns true.
        setVisibility(View.VISIBLE);
        performClick();
        return true;
    }
}
