/*
 * Runs the API call that starts a custom attempt as a one-shot coroutine. invoke copies the lambda
 * onto a new continuation and runs it at once, and invokeSuspend returns startCustomAttempt's
 * result as the coroutine's own result.
 */
package app.cbt.ui;

import java.util.Set;

import app.api.CbtApiClient;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Starts a custom attempt for the attempt's slug. The selected, correct and marked id sets pass
 * through CollectionsKt.toList, and values come from the two callback holders.
 */
public final class ExamSubmitCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final MainActivity activity;
    public final JSONObject attempt;
    public final Set selectedIds;
    public final Set correctIds;
    public final Set markedIds;
    /**
     * Both holders are read only when the body runs, so the values present at launch time are
     * sent, not those present at construction.
     */
    public final Ref.IntRef onProgress;
    public final Ref.ObjectRef callbackResult;

    public ExamSubmitCoroutine(MainActivity activity, JSONObject attempt, Set selectedIds, Set correctIds, Set markedIds, Ref.IntRef onProgress, Ref.ObjectRef callbackResult, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.attempt = attempt;
        this.selectedIds = selectedIds;
        this.correctIds = correctIds;
        this.markedIds = markedIds;
        this.onProgress = onProgress;
        this.callbackResult = callbackResult;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        return new ExamSubmitCoroutine(this.activity, this.attempt, this.selectedIds, this.correctIds, this.markedIds, this.onProgress, this.callbackResult, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        ResultKt.throwOnFailure(p1);
        CbtApiClient api = this.activity.api;
        if (api != null) {
            String slug = this.attempt.optString("slug");
            Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
            // toList copies each set into a new list, so later edits to the sets do not change
            // this request. callbackResult's element must be a String or null; otherwise the cast
            // throws ClassCastException.
            return api.startCustomAttempt(slug, CollectionsKt.toList(this.selectedIds), CollectionsKt.toList(this.correctIds), CollectionsKt.toList(this.markedIds), this.onProgress.element, (String) this.callbackResult.element, 0, true);
        }
        // Without a configured api the call fails with UninitializedPropertyAccessException naming
        // api.
        Intrinsics.throwUninitializedPropertyAccessException("api");
        throw null;
    }
}
