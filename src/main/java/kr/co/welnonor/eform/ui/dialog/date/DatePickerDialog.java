/*
 * Shows a date picker dialog whose chosen date lives in one Calendar, is echoed above the picker
 * as formatted text, and is reported to a caller-supplied handler on confirm. Construction
 * inflates a tablet or phone layout, creates the three events, and wires the buttons and the
 * picker's change listener. Callers then attach handlers and may seed the date through
 * setCalendar. Each picker change writes into the shared Calendar and reformats the text. The
 * remove, cancel and confirm buttons each raise their own event and then dismiss. release() nulls
 * every field, so the dialog must not be used afterwards.
 */
package kr.co.welnonor.eform.ui.dialog.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.DatePickerDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class DatePickerDialog extends AbstractDialog {

    /**
     * Fraction of the viewer's shorter side used for both the width and the height of the phone
     * dialog; for example, a 1080 by 1920 viewer gives (int)(1080 * 0.85) = 918 pixels each way.
     */
    private final double maxScreenRatio = 0.85;

    private Event<ButtonClickEventArgs> removeButtonClickEvent = null;
    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<DatePickerDialogConfirmEventArgs> confirmEvent = null;
    private TextView dateText = null;
    private DatePicker datePicker = null;
    /**
     * Only refresh() assigns this; picker changes update the TextView but leave this field as it
     * was.
     */
    private String selectedDateString = "";
    /**
     * Shared date state: the picker listener and setCalendar write it, and the confirm arguments
     * are built from it at the moment of the click.
     */
    private Calendar selectedCalendar = null;
    /**
     * Holds the default pattern from initialize() until setPrintFormat replaces it.
     */
    private SimpleDateFormat simpleDateFormat = null;

    public DatePickerDialog(Context context, View view) {
        super(context, view);
        // initialize() runs after the superclass constructor because it reads the inherited
        // context, isTablet, viewer size and uiSingletonManager fields.
        initialize();
    }

    public DatePickerDialog(Context context, View view, boolean isTablet, UISingletonManager uiSingletonManager) {
        super(context, view, isTablet, uiSingletonManager);
        initialize();
    }

    private void cancelButtonClick() {
        // The handler runs before dismiss(), while the dialog is still showing.
        cancelButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        dismiss();
    }

    private void confirmButtonClick() {
        // As with cancel, the handler is called first and the dialog closes afterwards.
        confirmEvent.raiseEvent(this, new DatePickerDialogConfirmEventArgs(selectedCalendar));
        dismiss();
    }

    private void dateChanged(int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports months zero-based, and Calendar.set expects the same, so March
        // arrives here as 2 and is stored unchanged.
        selectedCalendar.set(year, monthOfYear, dayOfMonth);
        String dateString = transferDateToString();
        dateText.setText(dateString);
    }

    /**
     * Intentionally empty; the size is fixed once, in initialize().
     */
    @Override
    protected void changeDialogSize(DialogSize dialogSize) { }

    private void initialize() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The tablet layout keeps its own dimensions; only the phone branch forces a square size
        // computed from the viewer.
        if (isTablet) {
            inflater.inflate(R.layout.clip_eform_dialog_control_date_picker_tablet, this, true);
        } else {
            inflater.inflate(R.layout.clip_eform_dialog_control_date_picker_phone, this, true);
            // Using the shorter side keeps the square inside the screen in either orientation; for
            // example, 720 by 1280 gives 720 * 0.85 = 612 pixels.
            int minValue = Math.min(viewerWidth, viewerHeight);
            int dialogWidth = (int) (minValue * maxScreenRatio);
            int dialogHeight = (int) (minValue * maxScreenRatio);

            LinearLayout dialogWindow = findViewById(R.id.dialog_window);
            dialogWindow.getLayoutParams().width = dialogWidth;
            dialogWindow.getLayoutParams().height = dialogHeight;
        }

        dateText = findViewById(R.id.date_text);
        datePicker = findViewById(R.id.date_picker);

        // Starts at the current time; setCalendar later overwrites it.
        selectedCalendar = Calendar.getInstance();

        // Default pattern prints the year, the two-digit month and day, and the weekday name, with
        // Korean unit suffixes; it uses the default locale.
        simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일 E요일");

        confirmEvent = new Event<>();
        removeButtonClickEvent = new Event<>();
        cancelButtonClickEvent = new Event<>();

        // Must come after the events and the calendar are created above, because the click and
        // date listeners call into them.
        initializeButtons();
        setOnDateChangeListener();
    }

    private void initializeButtons() {
        BorderlessButton removeButton = findViewById(R.id.remove_button);
        BorderlessButton cancelButton = findViewById(R.id.cancel_button);
        BorderlessButton confirmButton = findViewById(R.id.confirm_button);

        // Only the delete button's visibility depends on the style; its click listener is attached
        // either way.
        if (uiSingletonManager.getUiStyle().getDialogStyle().isDatePickerDialogDeleteButtonVisible()) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeButtonClick();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButtonClick();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmButtonClick();
            }
        });
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() {

    }

    @Override
    protected void setLayoutParamsOnDialogWindowLand() {

    }

    private void refresh() {
        // Stores the formatted text and shows it, so the label matches the calendar before the
        // picker is moved.
        selectedDateString = transferDateToString();
        dateText.setText(selectedDateString);

        int year = selectedCalendar.get(Calendar.YEAR);
        int monthOfYear = selectedCalendar.get(Calendar.MONTH);
        int dayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        // Moves the picker to the calendar's date so the wheel and the label agree.
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
        datePicker.requestFocus();
    }

    @Override
    public void release() {
        super.release();
        removeButtonClickEvent = null;
        cancelButtonClickEvent = null;
        confirmEvent = null;
        dateText = null;
        datePicker = null;
        selectedCalendar = null;
        selectedDateString = null;
        simpleDateFormat = null;
    }

    private void removeButtonClick() {
        removeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        dismiss();
    }

    public void setCalendar(Calendar calendar) {
        // Copies only the millisecond value, so the caller's Calendar is not kept, and later
        // changes to it do not reach the dialog.
        selectedCalendar.setTimeInMillis(calendar.getTimeInMillis());
        refresh();
    }

    public void setCancelButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> cancelButtonClickEventHandler) {
        cancelButtonClickEvent.setEventHandler(cancelButtonClickEventHandler);
    }

    public void setConfirmButtonClickEventHandler(
            IEventHandler<DatePickerDialogConfirmEventArgs> confirmButtonClickEventHandler) {
        confirmEvent.setEventHandler(confirmButtonClickEventHandler);
    }

    private void setOnDateChangeListener() {
        // init() needs a starting date along with the listener; today is used here, and
        // setCalendar can replace it later.
        Calendar calendarTemp = Calendar.getInstance();
        int year = calendarTemp.get(Calendar.YEAR);
        int monthOfYear = calendarTemp.get(Calendar.MONTH);
        int dayOfMonth = calendarTemp.get(Calendar.DAY_OF_MONTH);

        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateChanged(year, monthOfYear, dayOfMonth);
            }
        });
    }

    public void setPrintFormat(String format) {
        // Affects only later formatting; the text already shown stays until the next date change
        // or setCalendar call.
        simpleDateFormat = new SimpleDateFormat(format);
    }

    public void setRemoveButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> removeButtonClickEventHandler) {
        removeButtonClickEvent.setEventHandler(removeButtonClickEventHandler);
    }

    private String transferDateToString() {
        return simpleDateFormat.format(selectedCalendar.getTime());
    }
}
