package app.cbt.ui;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kr.co.jalsanix.cbt.MainActivity;

/** Deferred request runner: launchRequest(work, onSuccess, onFailure, flag). */
public final class DeferredRunner implements Function0 {
    public final MainActivity activity;
    public final SuspendLambda continuation;
    public final Function1 onSuccess;
    public final Function1 onFailure;
    public final boolean flag;

    public DeferredRunner(final MainActivity activity, final Function1 continuation, final Function1 onSuccess, final Function1 onFailure, final boolean flag) {
        this.activity = activity;
        // A work object that is not a SuspendLambda fails here with ClassCastException, at construction
        // rather than when run.
        this.continuation = (SuspendLambda) continuation;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        // Each call launches the stored request again with the same callbacks and flag.
        activity.launchRequest((Function1) continuation, onSuccess, onFailure, flag);
        return Unit.INSTANCE;
    }
}
