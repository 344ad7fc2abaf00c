/*
 * Coroutine body that serves two background jobs for MainActivity, picked by kind. Kind 0 takes a
 * String, loads the bootstrap first if the store has none, and returns the api's handoff URL for
 * that string. Any other kind takes a JSONArray and starts a practice attempt filtered to wrong
 * answers for the selected certification. invoke builds a fresh instance bound to the given
 * continuation and runs it at once.
 */
package app.cbt.ui;

import java.util.List;

import app.api.CbtApiClient;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import app.cbt.session.SessionStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONArray;

public final class PracticeLoader extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final Object input;
    public final int kind;

    public PracticeLoader(MainActivity mainActivity, Object input, Continuation continuation, int i) {
        super(1, continuation);
        this.kind = i;
        this.activity = mainActivity;
        this.input = input;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Continuation continuation = (Continuation) obj;
        switch (i) {
            case 0:
                // The input is cast to the type its kind expects, so a mismatched input fails with
                // ClassCastException here.
                return new PracticeLoader(this.activity, (String) this.input, continuation, 0).invokeSuspend(Unit.INSTANCE);
            default:
                return new PracticeLoader(this.activity, (JSONArray) this.input, continuation, 1).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.kind;
        Object value = this.input;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // Rethrows if the resumed result is a failure.
                ResultKt.throwOnFailure(result);
                SessionStore sessionStore = mainActivity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The bootstrap load comes before the handoff request and is skipped when the
                // store already holds one.
                if (sessionStore.getBootstrap() == null) {
                    CbtApiClient cbtApiClient = mainActivity.api;
                    if (cbtApiClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    cbtApiClient.loadBootstrap();
                }
                CbtApiClient handoffApi = mainActivity.api;
                if (handoffApi != null) {
                    return handoffApi.getHandoffUrl((String) value);
                }
                Intrinsics.throwUninitializedPropertyAccessException("api");
                throw null;
            default:
                ResultKt.throwOnFailure(result);
                CbtApiClient practiceApi = mainActivity.api;
                if (practiceApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("api");
                    throw null;
                }
                SessionStore practiceStore = mainActivity.store;
                if (practiceStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                String selectedCertification = practiceStore.getSelectedCertification();
                List filters = CollectionsKt.listOf("wrong");
                JSONArray jSONArray = (JSONArray) value;

                // Between 10 and 20 questions
                int min = Math.min(20, jSONArray.length());
                if(min<10){
                    min=10;
                }


                // Both category lists are empty, so only the "wrong" filter and the count narrow
                // the attempt; this call's return value is the coroutine's result.
                return practiceApi.startCustomAttempt(selectedCertification, CollectionsKt.emptyList(), CollectionsKt.emptyList(), filters, min,  "practice",0,true);


        }
    }
}
