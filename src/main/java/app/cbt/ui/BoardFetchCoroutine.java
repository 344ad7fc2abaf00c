/*
 * Fetches one page of the question board as a one-shot coroutine body. invoke binds a fresh copy
 * to the given continuation and runs it at once. invokeSuspend builds an authenticated GET whose
 * certification comes from SessionStore's current selection, while the topic, page and search come
 * from the constructor. The request's return value becomes the coroutine's result, and api and
 * store must already be set on the activity.
 */
package app.cbt.ui;

import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BoardFetchCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final String topic;
    public final int page;
    public final String search;

    public BoardFetchCoroutine(MainActivity activity, String topic, int page, String search, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.topic = topic;
        this.page = page;
        this.search = search;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        // Each call gets its own instance, so one run never shares continuation state with
        // another.
        return new BoardFetchCoroutine(this.activity, this.topic, this.page, this.search, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        // A failure result handed to the body is rethrown before any work starts.
        ResultKt.throwOnFailure(p1);
        MainActivity activity = this.activity;
        CbtApiClient api = activity.api;
        if (api != null) {
            SessionStore store = activity.store;
            if (store != null) {
                String topicValue = store.getSelectedCertification();
                String topic = this.topic;
                String search = this.search;
                String encodedTopic = CbtApiClient.urlEncode(topicValue);
                String encodedMission = CbtApiClient.urlEncode(topic);
                // Pages below 1 are sent as 1, so page 0 or -3 both request page=1, while higher
                // pages pass unchanged.
                int safePage = this.page;
                if (safePage < 1) {
                    safePage = 1;
                }
                String encodedSearch = CbtApiClient.urlEncode(search);
                // Each text value is URL-encoded before concatenation, and per_page is fixed at
                // 20.
                return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/board?certification=" + encodedTopic + "&topic=" + encodedMission + "&page=" + safePage + "&search=" + encodedSearch + "&per_page=20", MapsKt.emptyMap(), false, false);
            }
            // An unset store or api raises UninitializedPropertyAccessException naming that
            // property, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("api");
        throw null;
    }
}
