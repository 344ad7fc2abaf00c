/*
 * Runs one of three attempt requests on the activity's CbtApiClient, chosen by mode. Mode 0 starts
 * an "exam" attempt, mode 1 fetches a stored attempt by id and saves it through ensureStored, and
 * any other mode starts a "practice" attempt. Modes 0 and 1 first load bootstrap data when the
 * SessionStore has none. invoke builds a fresh instance bound to the given continuation and runs
 * invokeSuspend at once; the body has no suspension point, so each client call finishes before the
 * result is returned.
 */
package app.cbt.ui;

import org.json.JSONObject;

import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FetchAttemptCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final int mode;
    public final MainActivity activity;
    public final int attemptId;

    public FetchAttemptCoroutine(MainActivity mainActivity, int attemptId, Continuation continuation, int mode) {
        super(1, continuation);
        this.mode = mode;
        this.activity = mainActivity;
        this.attemptId = attemptId;
    }

    @Override
    public final Object invoke(Object argument) {
        Continuation continuation = (Continuation) argument;
        // Each copy keeps this instance's activity and attempt id; any mode other than 0 or 1
        // becomes 2, which invokeSuspend handles in its default branch.
        switch (this.mode) {
            case 0: {
                int examAttemptId = this.attemptId;
                return new FetchAttemptCoroutine(this.activity, examAttemptId, continuation, 0).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                int storedAttemptId = this.attemptId;
                return new FetchAttemptCoroutine(this.activity, storedAttemptId, continuation, 1).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                int practiceAttemptId = this.attemptId;
                return new FetchAttemptCoroutine(this.activity, practiceAttemptId, continuation, 2).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.mode) {
                default:
                    // When started from invoke the incoming result is Unit, so throwOnFailure only
                    // rethrows if resumed with a failed Result.
                    ResultKt.throwOnFailure(result);
                    // Unlike modes 0 and 1, practice skips the bootstrap check and reads
                    // activity.store for the certification without a null test.
                    CbtApiClient client2 = activity.api;
                    if (client2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    return client2.startAttempt(attemptId, "practice", activity.store.getSelectedCertification());
                case 1:
                    ResultKt.throwOnFailure(result);
                    SessionStore sessionStore2 = activity.store;
                    if (sessionStore2 != null) {
                        if (sessionStore2.getBootstrap() == null) {
                            CbtApiClient client = activity.api;
                            if (client == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("api");
                                throw null;
                            }
                            client.loadBootstrap();
                        }
                        CbtApiClient client = activity.api;
                        if (client != null) {
                            // The attempt is taken from the "attempt" field of the response; a
                            // response without it makes getJSONObject throw a JSONException, which
                            // leaves through rethrow unchanged.
                            JSONObject attempt = client.requestAuthenticated("GET", "/wp-json/j3-app/v1/attempts/" + attemptId, MapsKt.emptyMap(), true, false).getJSONObject("attempt");
                            Intrinsics.checkNotNull(attempt);
                            // The object is stored before it is returned, so the caller receives
                            // the same JSONObject that was handed to ensureStored.
                            client.ensureStored(attempt);
                            return attempt;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                case 0:
                    ResultKt.throwOnFailure(result);
                    SessionStore sessionStore = activity.store;
                    if (sessionStore != null) {
                        if (sessionStore.getBootstrap() == null) {
                            CbtApiClient client = activity.api;
                            if (client == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("api");
                                throw null;
                            }
                            client.loadBootstrap();
                        }
                        CbtApiClient client = activity.api;
                        if (client != null) {
                            // The certification is read again from activity.store, the same store
                            // null-checked above.
                            return client.startAttempt(attemptId, "exam", activity.store.getSelectedCertification());
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves invokeSuspend as it was thrown, so whatever
            // runs this coroutine sees the original exception type.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions such as JSONException through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
