/*
 * Sends one answered CBT question to the server as a suspend lambda. invoke binds a fresh copy to
 * the caller's continuation and runs invokeSuspend. invokeSuspend reads the attempt JSON, adds the
 * question number and chosen option, and returns whatever api.postAdminAjax returns for that form
 * map.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;
import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

public final class CbtAnswerSubmitter extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final JSONObject attempt;
    public final int questionNumber;
    public final int choice;

    public CbtAnswerSubmitter(MainActivity mainActivity, JSONObject jSONObject, int i, int i2, Continuation continuation) {
        // Arity 1 matches Function1: the only argument passed through invoke is the continuation.
        super(1, continuation);
        activity = mainActivity;
        attempt = jSONObject;
        questionNumber = i;
        choice = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        // Each call builds a new instance, so separate runs share no lambda state; Unit is passed
        // because there is no earlier suspension result to resume with.
        return new CbtAnswerSubmitter(activity, attempt, questionNumber, choice, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resumed value carries a failure; on a first run it is Unit and
            // nothing happens.
            ResultKt.throwOnFailure(obj);
            CbtApiClient api = activity.api;
            // api is set later by the activity; before that this throws
            // UninitializedPropertyAccessException, and the throw null is unreachable.
            if (api == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                throw null;
            }
            JSONObject jSONObject = attempt;
            int i = questionNumber;
            int i2 = choice;
            Intrinsics.checkNotNullParameter(jSONObject, "attempt");
            // getInt on post_id and id throws JSONException when a key is missing or not numeric.
            // answers and question_times fall back to an empty object "{}", and active_seconds
            // falls back to 0. For example, question 3 with choice 2 sends question_number "3" and
            // choice "2".
            return api.postAdminAjax(MapsKt.mapOf(new Pair[]{new Pair("action", "j3_check_cbt_answer"), new Pair("nonce", ((SessionStore) api.store).getCbtNonce()), new Pair("post_id", String.valueOf(jSONObject.getInt("post_id"))), new Pair("attempt_id", String.valueOf(jSONObject.getInt("id"))), new Pair("question_number", String.valueOf(i)), new Pair("choice", String.valueOf(i2)), new Pair("answers", (jSONObject.optJSONObject("answers") != null ? jSONObject.optJSONObject("answers") : new JSONObject()).toString()), new Pair("flagged_questions", util.JsonUtils.toFieldValue(jSONObject.optJSONArray("flagged_questions"))), new Pair("question_times", (jSONObject.optJSONObject("question_times") != null ? jSONObject.optJSONObject("question_times") : new JSONObject()).toString()), new Pair("active_seconds", String.valueOf(jSONObject.optInt("active_seconds", 0)))}));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
