/*
 * Saves the exam date picked in a date dialog to the session preferences, then redraws the
 * settings screen so the new date appears.
 */
package app.cbt.ui;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import java.util.Calendar;

import app.cbt.session.SessionStore;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

public final class ExamDateListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity activity;

    public ExamDateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        MainActivity mainActivity = this.activity;
        SessionStore sessionStore = mainActivity.store;
        // The store must already be initialized, or this throws before anything is written.
        if (sessionStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
        Calendar calendar = Calendar.getInstance();
        // The deadline is the last second of the chosen day in the device's time zone. Month is
        // zero-based in both DatePicker and Calendar, so it passes through unchanged.
        calendar.set(year, month, day, 23, 59, 59);
        // Field 14 is Calendar.MILLISECOND. Zeroing it drops the milliseconds left over from
        // getInstance(), so the same day always yields the same value.
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        SharedPreferences sharedPreferences = (SharedPreferences) sessionStore.prefs;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.putLong("exam_date_millis", timeInMillis);
        editorEdit.apply();
        mainActivity.showSettings();
    }
}
