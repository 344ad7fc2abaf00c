/*
 * Saves the time chosen in a TimePickerDialog as the reminder hour and minute, reschedules the
 * reminder when the daily reminder setting is on, and redraws the settings screen.
 */
package app.cbt.ui;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import kr.co.jalsanix.cbt.MainActivity;

import app.cbt.reminder.ReminderScheduler;

/** Reminder-time TimePickerDialog listener: stores hour/minute and reschedules the daily reminder when it is on. */
public final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final MainActivity activity;

    public ReminderTimeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hour, final int minute) {
        final SharedPreferences prefs = (SharedPreferences) activity.store.prefs;
        final SharedPreferences.Editor hourEditor = prefs.edit();
        // Values are clamped to 0–23 and 0–59, so an out-of-range value such as 24 is stored as
        // 23.
        hourEditor.putInt("reminder_hour", kotlin.ranges.RangesKt.coerceIn(hour, 0, 23));
        hourEditor.apply();
        final SharedPreferences prefs1 = (SharedPreferences) activity.store.prefs;
        final SharedPreferences.Editor minuteEditor = prefs1.edit();
        minuteEditor.putInt("reminder_minute", kotlin.ranges.RangesKt.coerceIn(minute, 0, 59));
        minuteEditor.apply();
        // Both values are applied before scheduling, so the in-memory preferences already hold the
        // new time when schedule runs.
        if (activity.store.isDailyReminder()) ReminderScheduler.schedule(activity, true);
        activity.showSettings();
    }
}
