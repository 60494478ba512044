/*
 * A dialog that wraps an Android TimePicker and a text label which shows the time formatted with
 * simpleDateFormat. show() calls refresh(), which resets selectedTime to the current clock time
 * unless confirmButtonFlag is set, then loads selectedTime into the picker and timeString into the
 * label. Scrolling the picker updates only the label. Only confirmButtonClick copies the picker
 * into selectedTime and raises the confirm event with a clone. The remove button clears the flag
 * so the next show starts from the current time; cancel keeps it. The three events are created in
 * initialize(), so handler setters work right after construction.
 */
package kr.co.welnonor.eform.ui.dialog.time;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.event.TimePickerDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class TimePickerDialog extends AbstractDialog {

    /**
     * Fraction of the smaller viewer side used for the phone dialog's square size; for a 1080 by
     * 1920 viewer, 1080 * 0.85 gives 918 px per side.
     */
    private final double maxScreenRatio = 0.85;

    private TimePicker timePicker = null;
    private TextView timeText = null;
    /**
     * Label text applied by refresh(); it is rebuilt by confirm, updateTime and selectCurrentTime,
     * but not by picker scrolling.
     */
    private String timeString = "";
    /**
     * Committed hour and minute; only those two fields are ever set, so its date stays whatever it
     * was when initialize() created it.
     */
    private Calendar selectedTime = null;
    private SimpleDateFormat simpleDateFormat = null;

    /**
     * True after confirm or updateTime, which makes refresh() keep selectedTime instead of loading
     * the current time; only the remove button sets it back to false.
     */
    private boolean confirmButtonFlag = false;

    private Event<ButtonClickEventArgs> removeButtonClickEvent = null;
    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<TimePickerDialogConfirmEventArgs> confirmButtonClickEvent = null;

    /**
     * Both constructors run initialize() after super, because inflating reads context, isTablet
     * and the viewer sizes inherited from AbstractDialog.
     */
    public TimePickerDialog(Context context, View parent) {
        super(context, parent);
        initialize();
    }

    public TimePickerDialog(Context context, View parent, boolean isTablet, UISingletonManager uiSingletonManager) {
        super(context, parent, isTablet, uiSingletonManager);
        initialize();
    }

    /**
     * Raises the cancel event, then dismisses; selectedTime and the flag stay as they were, so a
     * previously confirmed time comes back on the next show.
     */
    private void cancelButtonClick() {
        cancelButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        this.dismiss();
    }

    private void confirmButtonClick() {
        confirmButtonFlag = true;

        int hour;
        int minute;

        // getHour and getMinute exist only from API 23 (M), so older devices use getCurrentHour
        // and getCurrentMinute, whose Integer results are unboxed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        } else {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        }

        this.selectedTime.set(Calendar.HOUR_OF_DAY, hour);
        this.selectedTime.set(Calendar.MINUTE, minute);

        timeString = transferTimeToString(hour, minute);

        // The handler gets a clone, so it holds its own copy that later changes to selectedTime do
        // not alter.
        TimePickerDialogConfirmEventArgs timePickerDialogConfirmEventArgs = new TimePickerDialogConfirmEventArgs((Calendar) this.selectedTime.clone());
        confirmButtonClickEvent.raiseEvent(this, timePickerDialogConfirmEventArgs);

        this.dismiss();
    }

    private void initialize() {

        LayoutInflater inflater = LayoutInflater.from(context);

        // The tablet layout keeps its own size; only the phone layout is resized to a square.
        if (isTablet)
            inflater.inflate(R.layout.clip_eform_dialog_control_time_picker_tablet, this, true);
        else {
            inflater.inflate(R.layout.clip_eform_dialog_control_time_picker_phone, this, true);

            double whichSmaller = Math.min(viewerWidth, viewerHeight);

            // For example, a 720 by 1280 viewer gives min 720, then 720 * 0.85 = 612 px for both
            // width and height.
            int maxWidthOrHeight = (int) (whichSmaller * maxScreenRatio);

            LinearLayout dialog_window = (LinearLayout) findViewById(R.id.dialog_window);
            dialog_window.getLayoutParams().width = maxWidthOrHeight;
            dialog_window.getLayoutParams().height = maxWidthOrHeight;
        }

        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timeText = (TextView) findViewById(R.id.time_text);

        selectedTime = Calendar.getInstance();

        // Default pattern: AM/PM marker, 12-hour hour with the Korean hour suffix, then minute
        // with the Korean minute suffix; setPrintFormat can replace it.
        simpleDateFormat = new SimpleDateFormat("a hh시 mm분");

        confirmButtonClickEvent = new Event<>();
        removeButtonClickEvent = new Event<>();
        cancelButtonClickEvent = new Event<>();

        // Listeners are attached last because the callbacks use timeText and simpleDateFormat,
        // which must already be set.
        setClickListenerOnButtons();
        setOnTimeChangeListener();

    }

    private void refresh() {
        if (!confirmButtonFlag)
            selectCurrentTime();

        int hour = selectedTime.get(Calendar.HOUR_OF_DAY);
        int minute = selectedTime.get(Calendar.MINUTE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        } else {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }

        // The label is set after the picker, so it always ends on timeString.
        timeText.setText(timeString);
    }

    /**
     * Raises the remove event and clears the flag, so the next show() starts again from the
     * current clock time.
     */
    private void removeButtonClick() {
        removeButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
        confirmButtonFlag = false;
        this.dismiss();
    }

    /**
     * Copies the current hour and minute into selectedTime and rebuilds timeString to match, so
     * refresh() can push both into the views.
     */
    private void selectCurrentTime() {
        final Calendar currentTime = Calendar.getInstance();

        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);

        this.selectedTime.set(Calendar.HOUR_OF_DAY, hour);
        this.selectedTime.set(Calendar.MINUTE, minute);

        timeString = transferTimeToString(hour, minute);
    }

    /**
     * Both phone and tablet layouts must contain all three button ids, because findViewById would
     * otherwise return null and setOnClickListener would throw.
     */
    private void setClickListenerOnButtons() {
        BorderlessButton removeButton = (BorderlessButton) findViewById(R.id.remove_button);
        BorderlessButton cancelButton = (BorderlessButton) findViewById(R.id.cancel_button);
        BorderlessButton confirmButton = (BorderlessButton) findViewById(R.id.confirm_button);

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

    private void setOnTimeChangeListener() {
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                timeChanged(hourOfDay, minute);
            }
        });
    }

    /**
     * Changes only the label; selectedTime stays unchanged until confirm, so scrolling and then
     * cancelling leaves the earlier time in place.
     */
    private void timeChanged(int hour, int minute) {
        String convertedTime = transferTimeToString(hour, minute);

        timeText.setText(convertedTime);
    }

    /**
     * Builds a Calendar on today's date and sets only the hour and minute, which are the only
     * fields the formatter reads. For example, (14, 5) with the default pattern gives the PM
     * marker followed by 02 and 05 with their suffixes.
     */
    private String transferTimeToString(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    protected void changeDialogSize(DialogSize dialogSize) { }

    public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        cancelButtonClickEvent.setEventHandler(eventHandler);
    }

    public void setConfirmButtonClickEventHandler(IEventHandler<TimePickerDialogConfirmEventArgs> eventHandler) {
        confirmButtonClickEvent.setEventHandler(eventHandler);
    }

    /**
     * Affects only strings built after the call. An invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException. A timeString that was already built keeps the
     * old pattern until it is rebuilt.
     */
    public void setPrintFormat(String format) {
        simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
    }

    public void setRemoveButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler) {
        removeButtonClickEvent.setEventHandler(eventHandler);
    }

    @Override
    protected void setLayoutParamsOnDialogWindowLand() { }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() { }

    /**
     * refresh() runs before the base show() so the picker and label are loaded before the dialog
     * appears.
     */
    @Override
    public boolean show() {
        refresh();
        return super.show();
    }

    /**
     * Presets the time shown on the next show() and sets the flag so refresh() keeps it. Values
     * are reduced modulo 24 and 60, so 25 and 70 become 1 and 10; the extra minutes are dropped,
     * not carried into the hour.
     */
    public void updateTime(int hour, int minute) {
        confirmButtonFlag = true;

        hour %= 24;
        minute %= 60;

        this.selectedTime.set(Calendar.HOUR_OF_DAY, hour);
        this.selectedTime.set(Calendar.MINUTE, minute);

        timeString = transferTimeToString(hour, minute);
    }

}
