/*
 * Starts a custom attempt for the selected certification with fixed filters: two empty lists and
 * the source list ["all"]. The count, category, question count and shuffle flag given at
 * construction are passed along. Bootstrap data is loaded first if the session store holds none.
 * invoke makes a fresh copy bound to the continuation and runs invokeSuspend straight away.
 */
package app.cbt.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;
import app.api.CbtApiClient;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function1;

public final class LoadQuestionsCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final int count;
    public final String category;
    public final int questionCount;
    public final boolean shuffle;

    public LoadQuestionsCoroutine(MainActivity activity, int count, String category, int questionCount, boolean shuffle, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.count = count;
        this.category = category;
        this.questionCount = questionCount;
        this.shuffle = shuffle;
    }

    @Override
    public final Object invoke(Object argument) {
        int questions = this.questionCount;
        boolean shuffled = this.shuffle;
        Continuation continuation = (Continuation) argument;
        final MainActivity mainActivity = this.activity;
        return new LoadQuestionsCoroutine(mainActivity, this.count, this.category, questions, shuffled, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List sources;
        // Started from invoke the result is Unit, so this only throws when resumed with a failed
        // Result.
        ResultKt.throwOnFailure(result);
        // store and api must be set before this runs; a null in either fails here with a
        // NullPointerException.
        if (activity.store.getBootstrap() == null) {
            activity.api.loadBootstrap();
        }
        CbtApiClient cbtApiClient = activity.api;
        String selectedCertification = activity.store.getSelectedCertification();
        // The single "all" entry is the same value SourceFilterListener puts in its set when
        // nothing is picked.
        sources = CollectionsKt.listOf("all");
        return cbtApiClient.startCustomAttempt(selectedCertification, CollectionsKt.emptyList(), CollectionsKt.emptyList(), sources, count, category, questionCount, shuffle);
    }
}
