/*
 * Handles a click in a list dialog, using which as an index into choices. Action 0 opens the board
 * for the chosen entry's string. Any other action saves the chosen number as the default question
 * count, resets the study profile to "standard", starts a sync and reopens settings.
 */
package app.cbt.ui;

import android.content.DialogInterface;

import java.util.List;

import app.cbt.session.SessionStore;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

/**
 * For action 0, choices holds kotlin.Pair values whose first is a String. For any other action, choices
 * holds Numbers used as question counts.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public final List choices;

    public ChoiceDialogListener(MainActivity activity, List choices, int action) {
        this.action = action;
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        List choices = this.choices;
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                int mode = MainActivity.DEFAULT_MODE;
                dialog.dismiss();
                // choices must be in the same order as the dialog items, since which indexes it
                // directly. The third argument is empty.
                activity.showBoard(1, (String) ((Pair) choices.get(which)).getFirst(), "");
                return;
            }
            default: {
                SessionStore store = activity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // An index outside choices throws before anything is saved.
                store.setDefaultQuestionCount(((Number) choices.get(which)).intValue());
                SessionStore store2 = activity.store;
                if (store2 != null) {
                    // Both store writes happen before startSync and showSettings run, so the
                    // settings screen is rebuilt after the new count and profile are stored.
                    store2.setStudyProfile("standard");
                    activity.startSync();
                    dialog.dismiss();
                    activity.showSettings();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                return;
            }
        }
    }
}
