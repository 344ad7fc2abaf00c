/*
 * Toggles the flag on one question index when invoked. It flips the captured flagged state,
 * updates the question's flagged_questions array, saves progress through the activity's store and
 * then redraws the question screen with next. A failed save shows a storage error dialog but does
 * not stop the redraw.
 */
package app.cbt.ui;

import app.cbt.session.SessionStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class FlagQuestionAction implements Function0 {

    public final MainActivity activity;

    public final JSONObject question;

    public final int index;

    public final boolean flagged;

    public final JSONObject next;

    public FlagQuestionAction(MainActivity activity, JSONObject question, int index, boolean flagged, JSONObject next) {
        this.activity = activity;
        this.question = question;
        this.index = index;
        this.flagged = flagged;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // flagged is the state at the time the action was built, so invoking the same instance
        // twice sets the same value both times instead of toggling back.
        boolean newFlagged = !this.flagged;
        JSONObject question = this.question;
        int index = this.index;
        MainActivity.updateIntArray(question, "flagged_questions", index, newFlagged);
        MainActivity activity = this.activity;
        SessionStore store = activity.store;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
        if (!store.saveProgress(question)) {
            activity.showStorageErrorDialog(null);
        }

        activity.refreshQuestionScreen(next);
        return Unit.INSTANCE;
    }
}
