package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

/** Deferred request runner: launchRequest(work, onSuccess, onFailure, flag). */
public final class DeferredRunner implements s5.a_2 {
    public final MainActivity activity;
    public final k5.h continuation;
    public final s5.l_2 onSuccess;
    public final s5.l_2 onFailure;
    public final boolean flag;

    public DeferredRunner(final MainActivity activity, final s5.l_2 continuation, final s5.l_2 onSuccess, final s5.l_2 onFailure, final boolean flag) {
        this.activity = activity;
        // A work object that is not a k5.h fails here with ClassCastException, at construction
        // rather than when run.
        this.continuation = (k5.h) continuation;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.flag = flag;
    }

    @Override
    public Object a() {
        // Each call launches the stored request again with the same callbacks and flag.
        activity.launchRequest((s5.l_2) continuation, onSuccess, onFailure, flag);
        return e5.l_2.a;
    }
}
