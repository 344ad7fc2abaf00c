/*
 * One SuspendLambda does one of two jobs, depending on its constructor. Given a mode, it starts an
 * attempt of post id through FetchAttemptCoroutine. Given a session, it posts
 * j3_toggle_cbt_favorite with the CBT nonce and the session's post and attempt ids. create
 * rebuilds the same shape, so a copy bound to a new continuation does the same job, and invoke
 * runs that copy from its first step.
 */
package app.cbt.ui;

import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;

/**
 * Request work with two shapes: with a mode it starts an attempt of the round; with a session it toggles the favourite of a question number on the server.
 */
public final class FavoriteToggleTask extends SuspendLambda implements Function1<Object, Object> {
    /**
     * In the mode shape this holds the post id; in the session shape it holds the question number.
     */
    public final int id;
    public final String mode;
    public final MainActivity activity;
    public final JSONObject session;

    public FavoriteToggleTask(int postId, Continuation continuation, String mode, MainActivity activity) {
        super(1, continuation);
        this.id = postId;
        this.mode = mode;
        this.activity = activity;
        this.session = null;
    }

    public FavoriteToggleTask(int questionNumber, Continuation continuation, MainActivity activity, JSONObject session) {
        super(1, continuation);
        this.id = questionNumber;
        this.mode = null;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public Continuation create(Continuation continuation) {
        // Only session picks the shape, so a mode-shape task relies on session staying null.
        return session == null ? new FavoriteToggleTask(id, continuation, mode, activity)
                : new FavoriteToggleTask(id, continuation, activity, session);
    }

    @Override
    public Object invoke(Object continuation) {
        return ((FavoriteToggleTask) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The mode shape hands this task to FetchAttemptCoroutine as its continuation and returns
        // that coroutine's result. Any mode other than exam counts as practice.
        if (session == null) {
            // The round's attempt starts as FetchAttemptCoroutine does it: 0 for exam, 2 for practice.
            return new FetchAttemptCoroutine(activity, id, this, "exam".equals(mode) ? 0 : 2).invokeSuspend(result);
        }
        CbtApiClient api = activity.api;
        SessionStore store = activity.store;
        // postAdminAjax takes no continuation, so it runs on the thread that resumes this task,
        // and its return value becomes the task's result. A session without an id or post_id sends
        // "0".
        return api.postAdminAjax(MapsKt.mapOf(new Pair("action", "j3_toggle_cbt_favorite"),
                new Pair("nonce", store.getCbtNonce()),
                new Pair("post_id", String.valueOf(session.optInt("post_id"))),
                new Pair("attempt_id", String.valueOf(session.optInt("id"))),
                new Pair("question_number", String.valueOf(id))));
    }
}
