package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;
import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one answer choice to the server together with the attempt's full current state: answers,
 * flags, times and active seconds.
 */
public final class CbtAnswerSubmitter extends k5.h implements s5.l_2 {
    public final MainActivity activity;
    public final JSONObject attempt;
    public final int questionNumber;
    public final int choice;

    public CbtAnswerSubmitter(MainActivity mainActivity, JSONObject jSONObject, int i, int i2, i5.c_2 continuation) {
        super(1, continuation);
        activity = mainActivity;
        attempt = jSONObject;
        questionNumber = i;
        choice = i2;
    }

    /**
     * Each call builds a new instance bound to the given continuation and runs it at once.
     */
    @Override
    public final Object h(Object obj) {
        i5.c_2 continuation = (i5.c_2) obj;
        return new CbtAnswerSubmitter(activity, attempt, questionNumber, choice, continuation).n(e5.l_2.a);
    }

    @Override
    public final Object n(Object obj) {
        try {
            g4.a_2.w(obj);
            CbtApiClient api = activity.api;
            if (api == null) {
                t5.h.g("api");
                throw null;
            }
            JSONObject jSONObject = attempt;
            int i = questionNumber;
            int i2 = choice;
            t5.h.e(jSONObject, "attempt");
            // "post_id" and "id" must be present as ints, or getInt throws and the exception
            // escapes unchecked. Missing "answers" or "question_times" are sent as "{}", and
            // "active_seconds" defaults to 0. The nonce is read from the store at send time.
            return api.postAdminAjax(f5.w.H(new e5.f_2[]{new e5.f_2("action", "j3_check_cbt_answer"), new e5.f_2("nonce", ((SessionStore) api.store).getCbtNonce()), new e5.f_2("post_id", String.valueOf(jSONObject.getInt("post_id"))), new e5.f_2("attempt_id", String.valueOf(jSONObject.getInt("id"))), new e5.f_2("question_number", String.valueOf(i)), new e5.f_2("choice", String.valueOf(i2)), new e5.f_2("answers", (jSONObject.optJSONObject("answers") != null ? jSONObject.optJSONObject("answers") : new JSONObject()).toString()), new e5.f_2("flagged_questions", g2.i0_2.g(jSONObject.optJSONArray("flagged_questions"))), new e5.f_2("question_times", (jSONObject.optJSONObject("question_times") != null ? jSONObject.optJSONObject("question_times") : new JSONObject()).toString()), new e5.f_2("active_seconds", String.valueOf(jSONObject.optInt("active_seconds", 0)))}));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
