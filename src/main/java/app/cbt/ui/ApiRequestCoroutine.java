/*
 * Runs one of two authenticated calls to the site API for the activity. The mode picks the call:
 * mode 0 posts weekly goals read from two text inputs, and any other mode fetches rankings for a
 * type and period. invoke is the entry point: it binds a fresh instance to the given continuation
 * and runs invokeSuspend on it at once, so the request runs inside that call and its result is
 * returned directly. Both branches need activity.api to be set first, and any throwable from the
 * request is rethrown unchanged.
 */
package app.cbt.ui;

import android.widget.EditText;

import app.api.CbtApiClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class ApiRequestCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Chooses the branch in both invoke and invokeSuspend: 0 means goals and every other value
     * means rankings. What firstArg and secondArg must hold depends on it.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * Holds an EditText in mode 0 and a String in every other mode; a value of the wrong type
     * fails with ClassCastException when it is cast.
     */
    public final Object firstArg;
    public final Object secondArg;

    public ApiRequestCoroutine(MainActivity input, Object secondArg, Object thirdArg, Continuation continuation, int mode) {
        super(1, continuation);
        this.mode = mode;
        this.activity = input;
        this.firstArg = secondArg;
        this.secondArg = thirdArg;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                Continuation continuation = (Continuation) obj;
                final EditText attemptGoalInput = (EditText) this.firstArg;
                final EditText questionGoalInput = (EditText) this.secondArg;
                // A new instance is built rather than reusing this one so that it is bound to the
                // continuation passed here; the mode is carried over unchanged.
                return new ApiRequestCoroutine(this.activity, attemptGoalInput, questionGoalInput, continuation, 0).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                Continuation continuation = (Continuation) obj;
                final String type = (String) this.firstArg;
                final String period = (String) this.secondArg;
                return new ApiRequestCoroutine(this.activity, type, period, continuation, 1).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.mode) {
                case 0: {
                    // Rethrows if the resumed value is a failure result, before any work is done.
                    ResultKt.throwOnFailure(obj);
                    CbtApiClient api = this.activity.api;
                    if (api == null) {
                        // Raises the Kotlin uninitialized-property error when api has not been set
                        // yet; the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    Integer attemptGoal = StringsKt.toIntOrNull(((EditText) this.firstArg).getText().toString());
                    // Any text that is not a whole number, including empty input, falls back to 5,
                    // e.g. "abc" gives 5 and "7" gives 7.
                    int attemptGoalValue = attemptGoal != null ? attemptGoal.intValue() : 5;
                    Integer questionGoal = StringsKt.toIntOrNull(((EditText) this.secondArg).getText().toString());
                    // Uses the same fallback with a default of 500, e.g. an empty field sends 500.
                    int questionGoalValue = questionGoal != null ? questionGoal.intValue() : 500;
                    JSONObject body =
                            new JSONObject()
                                    .put("weekly_attempt_goal", attemptGoalValue)
                                    .put("weekly_question_goal", questionGoalValue);
                    Intrinsics.checkNotNullExpressionValue(body, "put(...)");
                    return api.requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/goals", body);
                }
                default:
                    {
                        ResultKt.throwOnFailure(obj);
                        CbtApiClient api = this.activity.api;
                        if (api == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                        String type = (String) this.firstArg;
                        String period = (String) this.secondArg;
                        Intrinsics.checkNotNullParameter(type, "type");
                        Intrinsics.checkNotNullParameter(period, "period");
                        // Both values are URL-encoded before they are joined, e.g. type "rounds"
                        // and period "7d" give ...rankings?type=rounds&period=7d.
                        return api.requestAuthenticated(
                                "GET",
                                "/wp-json/j3-app/v1/rankings?type="
                                        + CbtApiClient.urlEncode(type)
                                        + "&period="
                                        + CbtApiClient.urlEncode(period),
                                MapsKt.emptyMap(),
                                false,
                                false);
                    }
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions up without wrapping them, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
