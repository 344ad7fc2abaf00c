package app.cbt.ui;

import android.widget.EditText;

import app.api.CbtApiClient;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

/**
 * The constructor's mode picks the request: 0 saves weekly goals from two EditTexts, and any other
 * value loads rankings from a type string and a period string.
 */
public final class ApiRequestCoroutine extends k5.h implements s5.l_2 {
    public final int mode;
    public final MainActivity activity;
    /**
     * firstArg and secondArg are cast by mode. In mode 0 they must be EditTexts, otherwise
     * Strings, or the casts throw.
     */
    public final Object firstArg;
    public final Object secondArg;

    public ApiRequestCoroutine(MainActivity input, Object secondArg, Object thirdArg, i5.c_2 continuation, int mode) {
        super(1, continuation);
        this.mode = mode;
        this.activity = input;
        this.firstArg = secondArg;
        this.secondArg = thirdArg;
    }

    @Override
    public final Object h(Object obj) {
        switch (mode) {
            case 0: {
                i5.c_2 continuation = (i5.c_2) obj;
                final EditText attemptGoalInput = (EditText) this.firstArg;
                final EditText questionGoalInput = (EditText) this.secondArg;
                // Builds a fresh instance bound to the given continuation and runs its body at
                // once.
                return new ApiRequestCoroutine(this.activity, attemptGoalInput, questionGoalInput, continuation, 0).n(e5.l_2.a);
            }
            default: {
                i5.c_2 continuation = (i5.c_2) obj;
                final String type = (String) this.firstArg;
                final String period = (String) this.secondArg;
                return new ApiRequestCoroutine(this.activity, type, period, continuation, 1).n(e5.l_2.a);
            }
        }
    }

    @Override
    public final Object n(Object obj) {
        try {
            switch (this.mode) {
                case 0: {
                    g4.a_2.w(obj);
                    CbtApiClient api = this.activity.ads;
                    // With no API client this ends in an exception (`throw null` raises
                    // NullPointerException), so no request is made.
                    if (api == null) {
                        t5.h.g("api");
                        throw null;
                    }
                    Integer attemptGoal = a6.n_2.K(((EditText) this.firstArg).getText().toString());
                    // When K yields null for the field text, the goal sent is 5 attempts. The
                    // question goal below falls back to 500 the same way.
                    int attemptGoalValue = attemptGoal != null ? attemptGoal.intValue() : 5;
                    Integer questionGoal = a6.n_2.K(((EditText) this.secondArg).getText().toString());
                    int questionGoalValue = questionGoal != null ? questionGoal.intValue() : 500;
                    JSONObject body =
                            new JSONObject()
                                    .put("weekly_attempt_goal", attemptGoalValue)
                                    .put("weekly_question_goal", questionGoalValue);
                    t5.h.d(body, "put(...)");
                    return api.requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/goals", body);
                }
                default:
                    {
                        g4.a_2.w(obj);
                        CbtApiClient api = this.activity.ads;
                        if (api == null) {
                            t5.h.g("api");
                            throw null;
                        }
                        String type = (String) this.firstArg;
                        String period = (String) this.secondArg;
                        t5.h.e(type, "type");
                        t5.h.e(period, "period");
                        // Both values are URL-encoded so that characters like & or = cannot split
                        // the query. For example, "rounds" and "7d" give
                        // "/wp-json/j3-app/v1/rankings?type=rounds&period=7d".
                        return api.requestAuthenticated(
                                "GET",
                                "/wp-json/j3-app/v1/rankings?type="
                                        + CbtApiClient.urlEncode(type)
                                        + "&period="
                                        + CbtApiClient.urlEncode(period),
                                f5.t.j,
                                false,
                                false);
                    }
            }
        } catch (Throwable thrown) {
            // Any exception reaches the caller unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
