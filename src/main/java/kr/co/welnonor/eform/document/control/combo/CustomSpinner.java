/*
 * Shows a DropDownSelect's items in an Android dropdown spinner and writes the chosen item's value
 * back to it. show opens the popup through performClick, which sets the open flag and notifies
 * eventsListener, which is the spinner itself. When window focus returns while the popup is open,
 * closeDropDown clears the flag, and onSpinnerClosed tells the DropDownSelect that focus was lost.
 * The adapter setup, selection made in code and onItemSelected all share lastPosition, so only a
 * real change of position is written back.
 */
package kr.co.welnonor.eform.document.control.combo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kr.co.welnonor.eform.R;

import org.apache.log4j.Logger;

@SuppressLint("AppCompatCustomView")
public class CustomSpinner extends Spinner implements AdapterView.OnItemSelectedListener, IDropDownUI, OnSpinnerEventsListener {
    private static final Logger logger = Logger.getLogger(CustomSpinner.class);

    private DropDownSelect dropDownSelect;
    private SpinnerAdapter adapter;
    private OnSpinnerEventsListener eventsListener;
    private boolean open = false;
    /**
     * Position last applied or reported. onItemSelected ignores callbacks for this position, so it
     * must be updated before any setSelection made in code.
     */
    private int lastPosition = INVALID_POSITION;

    public CustomSpinner(Context context, DropDownSelect _dd) {
        super(context, MODE_DROPDOWN);
        dropDownSelect = _dd;

        this.setBackgroundResource(R.drawable.clip_eform_control_dropdownselect_spinner);

        initAdapter();

        setOnItemSelectedListener(this);



        // Open and close events are routed to this object's own onSpinnerOpened and
        // onSpinnerClosed.
        eventsListener = this;
    }

    private void initAdapter() {
        adapter = new SpinnerAdapter(
                getContext(),
                R.layout.clip_eform_control_dropdownselect_spinner,
                dropDownSelect);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        // Records the starting selection so that the selection callback Spinner fires for it after
        // setAdapter is ignored rather than taken as a user choice.
        lastPosition = getSelectedItemPosition();
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
        // Opens the popup through the overridden performClick, which also sets open.
        performClick();
    }

    @Override
    public void dismiss() {
        this.setVisibility(GONE);
    }

    @Override
    public void setSelectedValue(String value) {
        DropDownItem item = adapter.findItemByValue(value);
        // An unknown value gives null, which setSelectedItem ignores, so the selection stays
        // unchanged.
        setSelectedItem(item);
    }

    @Override
    public void setSelectedItem(DropDownItem item) {
        if(item != null) {
            // Set before setSelection so the onItemSelected that follows sees the same position
            // and returns without writing the value back.
            lastPosition = adapter.getPosition(item);
            this.setSelection(lastPosition);
        }
    }

    @Override
    public void reset() {
        // Rebuilds the adapter from the DropDownSelect's current item list and reads lastPosition
        // again.
        initAdapter();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        logger.debug("onItemSelected");
        // Example: with lastPosition 2, choosing row 2 does nothing. Choosing row 3 stores 3,
        // writes that item's value and reports lost focus.
        if (i == lastPosition)
            return;
        lastPosition = i;
        DropDownItem item = (DropDownItem) adapter.getItem(i);
        dropDownSelect.setValueToDropDownUI(item.getValue());

        dropDownSelect.onLostFocus(dropDownSelect.getTouchView(), false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean performClick() {
        open = true;
        if (eventsListener != null) {
            eventsListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    public void closeDropDown(){
        // Cleared first so that later focus changes do not report another close.
        open = false;
        if (eventsListener != null){
            eventsListener.onSpinnerClosed();
        }
    }

    @Override
    public void onSpinnerOpened() {
        logger.debug("onSpinnerOpened");
    }

    @Override
    public void onSpinnerClosed() {
        logger.debug("onSpinnerClosed");
        dropDownSelect.onLostFocus(dropDownSelect.getTouchView(), false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus after the popup was opened means the popup closed
        if(open && hasWindowFocus){
            closeDropDown();
        }
    }
}
