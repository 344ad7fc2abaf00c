/*
 * Handles three settings pickers in one listener, chosen by kind. payload holds the choices: a
 * JSONArray of certifications, a float array of text scales, or a boolean array of weekdays. Each
 * branch saves the choice to the preferences and then redraws whatever depends on it.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import app.cbt.reminder.ReminderScheduler;
import kotlin.ranges.RangesKt;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONArray;

/** Settings dialogs: 1 picks the certification, 3 the text size, 4 applies the reminder weekdays. */
public final class MultiPurposeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;

    public MultiPurposeDialogListener(MainActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    public MultiPurposeDialogListener(boolean[] days, MainActivity activity, int kind) {
        this(activity, (Object) days, kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 1: {
                // As ClickHandler 3: the new certification drops the previous one's learning data before the sync.
                String slug = ((JSONArray) payload).optJSONObject(which).optString("slug");
                activity.store.setSelectedCertification(slug);
                activity.attemptData = null;
                activity.store.setHomeLearning(null);
                activity.startSync();
                dialog.dismiss();
                activity.refreshCurrentScreen();
                return;
            }
            case 3: {
                float scale = ((float[]) payload)[which];
                // The scale is clamped again here, so a 1.5 entry in the array is saved as 1.35.
                activity.store.prefs.edit().putFloat("text_scale", RangesKt.coerceIn(scale, 0.85F, 1.35F)).apply();
                dialog.dismiss();
                activity.refreshLayout();
                return;
            }
            // Any kind other than 1 and 3 lands here, so this branch expects a boolean array as
            // payload.
            default: {
                // Day i of the list (0 = Sunday) is bit i of the mask; none chosen means every day.
                boolean[] days = (boolean[]) payload;
                int mask = 0;
                for (int i = 0; i < days.length; i++) {
                    // For example, Monday and Wednesday checked give 2 + 8 = 10.
                    if (days[i]) mask |= 1 << i;
                }
                activity.store.prefs.edit().putInt("reminder_days", QuizFilters.normalizeMask(mask)).apply();
                // The work is re-enqueued with the replace policy only while the reminder is on.
                // When it is off, only the mask is stored.
                if (activity.store.isDailyReminder()) ReminderScheduler.schedule(activity, true);
                activity.showSettings();
            }
        }
    }
}
