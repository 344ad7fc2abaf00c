package app.cbt.ui;

import java.util.Set;

import app.api.CbtApiClient;
import e5.Unit;
import i5.Continuation;
import k5.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;
import s5.Function1;
import t5.Intrinsics;

/**
 * Starts a custom attempt for the attempt's slug. The selected, correct and marked id sets pass
 * through f5.k_2.k0, and values come from the two callback holders.
 */
public final class ExamSubmitCoroutine extends SuspendLambda implements Function1 {
    public final MainActivity activity;
    public final JSONObject attempt;
    public final Set selectedIds;
    public final Set correctIds;
    public final Set markedIds;
    public final t5.l_2 onProgress;
    public final t5.m_2 callbackResult;

    public ExamSubmitCoroutine(MainActivity activity, JSONObject attempt, Set selectedIds, Set correctIds, Set markedIds, t5.l_2 onProgress, t5.m_2 callbackResult, Continuation continuation) {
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
        g4.a_2.w(p1);
        CbtApiClient api = this.activity.api;
        if (api != null) {
            String slug = this.attempt.optString("slug");
            Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
            // The last two arguments are fixed at 0 and true for every submission.
            return api.startCustomAttempt(slug, f5.k_2.k0(this.selectedIds), f5.k_2.k0(this.correctIds), f5.k_2.k0(this.markedIds), this.onProgress.j, (String) this.callbackResult.j, 0, true);
        }
        // Throws when api is not set yet; no request is made.
        Intrinsics.throwUninitializedPropertyAccessException("api");
        throw null;
    }
}
