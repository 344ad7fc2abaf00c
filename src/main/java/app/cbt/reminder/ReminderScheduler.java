/*
 * Turns the daily study reminder on or off through WorkManager under one unique work name. It
 * reads the chosen time from the same preferences file that SessionStore uses. setEnabled(true)
 * schedules with KEEP, so a reminder that is already scheduled stays as it is. schedule(context,
 * true) replaces it once the time or the weekdays change.
 */
package app.cbt.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import kr.co.jalsanix.cbt.StudyReminderWorker;

/** Runs StudyReminderWorker once a day at reminder_hour:reminder_minute through WorkManager, or cancels it. */
public final class ReminderScheduler {
    /**
     * Enqueue and cancel find the same work through this unique name, so every call must use it.
     */
    public static final String WORK_NAME = "j3_study_reminder";

    private ReminderScheduler() {
    }

    public static void setEnabled(Context context, boolean enabled) {
        if (enabled) {
            schedule(context, false);
        } else {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        }
    }

    /**
     * Schedules the daily work; replace re-schedules it at the current time setting. An update would keep the first
     * enqueue time, against which WorkManager counts the new initial delay, so the old work is cancelled instead.
     */
    public static void schedule(Context context, boolean replace) {
        SharedPreferences prefs = context.getSharedPreferences("j3_native_session_v1", Context.MODE_PRIVATE);
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, prefs.getInt("reminder_hour", 20));
        next.set(Calendar.MINUTE, prefs.getInt("reminder_minute", 0));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time not later than now moves to the next day. For example, at 21:00 with the default
        // 20:00 the first run is 23 hours away, and at exactly 20:00:00.000 it is 24 hours away.
        if (!next.after(now)) next.add(Calendar.DAY_OF_YEAR, 1);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(StudyReminderWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(next.getTimeInMillis() - now.getTimeInMillis(), TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                replace ? ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE : ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
