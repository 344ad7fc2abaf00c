/*
 * Coroutine body that sends the activity's diagnostics payload through the shared API client and
 * returns its response as the coroutine's result. invoke builds a fresh copy through create and
 * runs it at once. Variant 0 requires a non-null payload, while variant 1 passes the payload as
 * is.
 */
package app.cbt.ui;

import app.api.CbtApiClient;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SuspendApiCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int variant;
   public final MainActivity activity;
   public final JSONObject payload;

   public SuspendApiCall(int variant, Continuation continuation, MainActivity activity, JSONObject payload) {
      // Arity 2 matches the (scope, continuation) signature of invoke.
      super(2, continuation);
      this.variant = variant;
      this.activity = activity;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      int variant = this.variant;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation continuation = (Continuation) completion;
      switch (variant) {
         case 0:
            // The scope argument is only passed through create; the new copy runs with the given
            // continuation.
            return ((SuspendApiCall) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((SuspendApiCall) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      switch (variant) {
         case 0:
            // Each copy keeps the same variant, activity and payload, so re-running produces the
            // same request.
            return new SuspendApiCall(0, continuation, this.activity, this.payload);
         default:
            return new SuspendApiCall(1, continuation, this.activity, this.payload);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int variant = this.variant;
      JSONObject payload = this.payload;
      MainActivity activity = this.activity;
      switch (variant) {
         case 0: {
            // A failure delivered on resumption is rethrown here before any request is made.
            kotlin.ResultKt.throwOnFailure(result);
            CbtApiClient api = activity.api;
            if (api == null) {
               Intrinsics.throwUninitializedPropertyAccessException("api");
               throw null;
            }

            // A null payload throws here in variant 0. A missing api throws
            // UninitializedPropertyAccessException in both variants.
            Intrinsics.checkNotNull(payload);
            return api.sendDiagnostics(payload);
         }
         default: {
            kotlin.ResultKt.throwOnFailure(result);
            CbtApiClient api = activity.api;
            if (api == null) {
               Intrinsics.throwUninitializedPropertyAccessException("api");
               throw null;
            }

            return api.sendDiagnostics(payload);
         }
      }
   }
}
