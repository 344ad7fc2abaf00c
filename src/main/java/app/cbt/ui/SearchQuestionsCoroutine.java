/*
 * Runs a question search against the site API for the currently selected certification, combining
 * the query text with a year and a subject held in shared Ref holders. invoke binds a fresh
 * instance to the given continuation and runs invokeSuspend at once. invokeSuspend builds the GET
 * path and returns the request's result directly. Both api and store must be set on the activity
 * first, or the Kotlin uninitialized-property error is raised.
 */
package app.cbt.ui;

import app.api.CbtApiClient;

import app.cbt.session.SessionStore;

import kr.co.jalsanix.cbt.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SearchQuestionsCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final String query;
    /**
     * The Ref holders are read when the search runs, not when this object is made, so a value
     * changed after construction is the one used.
     */
    public final Ref.IntRef year;
    public final Ref.ObjectRef subject;

    public SearchQuestionsCoroutine(
            MainActivity activity, String query, Ref.IntRef year, Ref.ObjectRef subject, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.query = query;
        this.year = year;
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object obj) {
        return new SearchQuestionsCoroutine(
                        this.activity, this.query, this.year, this.subject, (Continuation) obj)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity activity = this.activity;
        CbtApiClient api = activity.api;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }
        SessionStore store = activity.store;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
        String selectedCertification = store.getSelectedCertification();
        final String query = this.query;
        // The year goes into the path as a plain integer without encoding, e.g. 0 becomes year=0.
        int year = this.year.element;
        String subject = (String) this.subject.element;
        // A null subject throws here, before any request is built.
        Intrinsics.checkNotNullParameter(subject, "subject");
        final StringBuilder path = new StringBuilder("/wp-json/j3-app/v1/search?certification=");
        path.append(CbtApiClient.urlEncode(selectedCertification));
        path.append("&q=");
        path.append(CbtApiClient.urlEncode(query));
        path.append("&year=");
        path.append(year);
        path.append("&subject=");
        path.append(CbtApiClient.urlEncode(subject));
        // Caps the number of results the request asks for at 50; the certification, query and
        // subject are URL-encoded above.
        path.append("&limit=50");
        return api.requestAuthenticated("GET", path.toString(), MapsKt.emptyMap(), false, false);
    }
}
