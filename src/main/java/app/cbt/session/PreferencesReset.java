/*
 * Clears stored preferences in one of two scopes, as the edit block handed to
 * SessionStore.commitEdit, which commits it and records any failure. Kind 7 wipes every key of the
 * file. Any other kind removes only PERSONAL_KEYS, so those readers fall back to their defaults
 * while everything else stays.
 */
package app.cbt.session;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Editor blocks for SessionStore.commitEdit: 6 resets the personal settings, 7 clears all of the app's data. */
public final class PreferencesReset implements Function1<SharedPreferences.Editor, Unit> {
    /** The personal settings that "개인 설정 초기화" returns to their defaults; records, account and caches stay. */
    static final String[] PERSONAL_KEYS = {"study_profile", "study_profile_chosen", "default_mode", "default_question_count",
            "default_random_order", "custom_presets", "home_shortcuts", "theme_mode", "content_density", "text_scale",
            "show_timer", "show_progress", "daily_reminder", "reminder_days", "reminder_hour", "reminder_minute",
            "study_screen_lock", "lock_screen_resume", "lock_screen_setup_chosen"};

    private final int kind;

    public PreferencesReset(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        if (kind == 7) {
            editor.clear();
        } else {
            // Removing a key that was never set has no effect, so the list may name keys the user
            // never changed.
            for (String key : PERSONAL_KEYS) editor.remove(key);
        }
        return Unit.INSTANCE;
    }
}
