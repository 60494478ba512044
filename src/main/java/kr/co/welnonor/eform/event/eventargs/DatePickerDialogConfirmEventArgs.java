package kr.co.welnonor.eform.event.eventargs;

import java.util.Calendar;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * The date confirmed in the date picker dialog. The Calendar is the dialog's own, not a copy.
 */
public class DatePickerDialogConfirmEventArgs extends EventArgs {

    private Calendar calendar = null;

    public DatePickerDialogConfirmEventArgs(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
