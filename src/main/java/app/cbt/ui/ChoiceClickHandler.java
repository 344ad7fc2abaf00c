/*
 * Handles a tap in a list dialog of choices, and type picks the action: 0 applies the chosen study
 * profile's defaults, 1 saves a content density, and any other value saves a theme. Each branch
 * writes through activity.store, dismisses the dialog and then updates the screen by reopening
 * settings, laying out again or recreating the activity. The tapped position n indexes choices, so
 * it must be within the array.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.cbt.session.SessionStore;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kr.co.jalsanix.cbt.MainActivity;

public final class ChoiceClickHandler implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; the two-argument constructor fixes it to 0.
     */
    public final int type;

    public final MainActivity activity;

    /**
     * Indexed by the tapped position, so it must line up with the dialog's items.
     */
    public final String[] choices;

    public ChoiceClickHandler(final MainActivity activity, final String[] choices, final int type) {
        this.type = type;
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int type = this.type;
        final String[] choices = this.choices;
        final MainActivity activity = this.activity;
        switch (type) {
            case 0: {
                final int default_MODE = MainActivity.DEFAULT_MODE;
                // The chosen label is mapped to a StudyDefaults bundle, and its four values are
                // then written to the store one call at a time.
                final StudyDefaults forProfile = QuizFilters.forProfile(choices[n]);
                final SessionStore store = activity.store;
                // store is a late-initialized property; reading it before it is set throws
                // UninitializedPropertyAccessException instead of a NullPointerException.
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store.setStudyProfile(forProfile.profile);
                final SessionStore store2 = activity.store;
                if (store2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store2.setDefaultStudyMode(forProfile.mode);
                final SessionStore store3 = activity.store;
                if (store3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store3.setDefaultQuestionCount(forProfile.questionCount);
                final SessionStore store4 = activity.store;
                if (store4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store4.setDefaultRandomOrder(forProfile.randomOrder);
                final SessionStore store5 = activity.store;
                if (store5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The choice is recorded only after all four defaults are saved; then a sync
                // starts and settings are shown again once the dialog is gone.
                store5.markStudyProfileChoice();
                activity.startSync();
                dialogInterface.dismiss();
                activity.showSettings();
                return;
            }
            case 1: {
                final SessionStore store6 = activity.store;
                if (store6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                final String s = choices[n];
                Intrinsics.checkNotNullParameter(s, "value");
                final SharedPreferences prefs = (SharedPreferences) store6.prefs;
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                final SharedPreferences.Editor edit = prefs.edit();
                final List<String> allFilterKeys = QuizFilters.allFilterKeys;
                String s2;
                // Any value other than exactly "compact" is stored as "comfortable", so this
                // preference only ever holds one of those two strings.
                if (s.equals("compact")) {
                    s2 = "compact";
                }
                else {
                    s2 = "comfortable";
                }
                edit.putString("content_density", s2);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new value, so a read right after sees it.
                edit.apply();
                dialogInterface.dismiss();
                activity.refreshLayout();
                return;
            }
            default: {
                final SessionStore store7 = activity.store;
                if (store7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                final String s3 = choices[n];
                Intrinsics.checkNotNullParameter(s3, "value");
                final SharedPreferences prefs2 = (SharedPreferences) store7.prefs;
                Intrinsics.checkNotNullExpressionValue(prefs2, "prefs");
                final SharedPreferences.Editor edit2 = prefs2.edit();
                edit2.putString("theme_mode", QuizFilters.normalizeTheme(s3));
                edit2.apply();
                final SessionStore store8 = activity.store;
                if (store8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The flag goes into the store before recreate, because recreate destroys this
                // activity instance and anything the new instance needs has to be saved first.
                store8.setReopenSettingsAfterThemeChange(true);
                dialogInterface.dismiss();
                activity.recreate();
                return;
            }
        }
    }

    /**
     * Shorthand for the profile-choice handler, with type fixed to 0.
     */
    public ChoiceClickHandler(final String[] choices, final MainActivity activity) {
        this.type = 0;
        this.choices = choices;
        this.activity = activity;
    }
}
