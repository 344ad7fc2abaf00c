package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

/** Sets the current question index, dispatches action 3 and syncs the attempt. */
public final class ResetPageAction implements s5.a_2 {
    public final MainActivity activity;
    public final int page;

    public ResetPageAction(final MainActivity activity, final int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public Object a() {
        // The index is assigned before action 3 runs, and the attempt is synced last.
        activity.questionIndex = page;
        MainActivity.dispatchAction(3, activity, null);
        activity.syncAttempt();
        return e5.l_2.a;
    }
}
