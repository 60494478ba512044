package kr.co.welnonor.eform.ui.event;

import java.util.Calendar;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * The time confirmed in the time picker dialog, as a clone of the dialog's Calendar.
 */
public class TimePickerDialogConfirmEventArgs extends EventArgs {

    private Calendar calendar = null;

    public TimePickerDialogConfirmEventArgs(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
