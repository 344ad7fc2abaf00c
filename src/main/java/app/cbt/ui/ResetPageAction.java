/*
 * Jumps the question screen to a stored index, redraws it without a source object, then syncs the
 * attempt.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

/** Sets the current question index, dispatches action 3 and syncs the attempt. */
public final class ResetPageAction implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final int page;

    public ResetPageAction(final MainActivity activity, final int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public Object invoke() {
        // Assigned first so that the refresh and the sync both run after the index changes.
        activity.questionIndex = page;
        activity.refreshQuestionScreen(null);
        activity.syncAttempt();
        return kotlin.Unit.INSTANCE;
    }
}
