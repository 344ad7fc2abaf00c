/*
 * Wraps the attempt submission as a one-shot suspend block. invoke builds a fresh copy bound to
 * the given continuation and runs it. Its first resume calls sendApiRequest, and a later resume,
 * after that call suspended, passes the reply through. create copies activity and attempt, so
 * every run of the block submits the same attempt.
 */
package app.cbt.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

/**
 * launchRequest work that submits attempt through sendApiRequest (ApiRequestJob.kt). It is a
 * SuspendLambda, because DeferredRunner casts the work back to one when a retry is offered.
 */
public final class ApiRequestJob extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final JSONObject attempt;
    // 0 before the request is sent, 1 once it is waiting for the reply.
    public int label;

    public ApiRequestJob(MainActivity activity, JSONObject attempt, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ApiRequestJob(this.activity, this.attempt, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        return ((ApiRequestJob) create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure delivered on resume is thrown here, so a failed request reaches the caller as
        // an exception.
        ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            // label moves to 1 before the call, so resuming this object returns the reply instead
            // of sending the request again.
            this.label = 1;
            // Returns the server reply, or COROUTINE_SUSPENDED while the lock or the request waits.
            return ApiRequestJobKt.sendApiRequest(this.activity, this.attempt, this);
        }
        return result;
    }
}
