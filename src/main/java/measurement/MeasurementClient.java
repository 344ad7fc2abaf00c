/*
 * Wraps the platform MeasurementManager in suspend-style calls that Kotlin callers can await. Each
 * method turns the caller's Continuation into a CancellableContinuationImpl, enables cancellation,
 * passes the manager an OutcomeReceiver that resumes that continuation, and returns getResult(),
 * which is either the completed value or the suspension marker.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.core.os.OutcomeReceiverKt;

import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest;
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest;
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class MeasurementClient {
    public final MeasurementManager manager;

    public MeasurementClient(Context context) {
        Object systemService = context.getSystemService(MeasurementManager.class);
        // Throws if the system service is unavailable, so a constructed client always has a
        // non-null manager.
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService…:class.java\n            )");
        this.manager = (MeasurementManager) systemService;
    }
    
    /**
     * The API status comes back as whatever the OutcomeReceiver resumes the continuation with.
     */
    public Object getMeasurementApiStatus(Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Cancellability must be set up before the platform call so that cancelling the coroutine
        // affects this pending request.
        suspendContinuationImpl.initCancellability();
        // Runnable::run makes the executor run the outcome on the thread the manager calls back
        // on, with no extra hop.
        manager.getMeasurementApiStatus(Runnable::run, OutcomeReceiverKt.asOutcomeReceiver(suspendContinuationImpl));
        // If the receiver has not fired yet this returns COROUTINE_SUSPENDED and the value arrives
        // later through the continuation.
        return suspendContinuationImpl.getResult();
    }
    
    /**
     * The value delivered by the manager is discarded; callers only learn that registration
     * finished or failed.
     */
    public Object registerSource(Uri uri, InputEvent inputEvent, Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        suspendContinuationImpl.initCancellability();
        manager.registerSource(uri, inputEvent, Runnable::run, OutcomeReceiverKt.asOutcomeReceiver(suspendContinuationImpl));
        Object result = suspendContinuationImpl.getResult();
        // While suspended the marker must be returned as is; only a call that already completed
        // yields Unit here.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
    
    /**
     * Same suspend pattern as registerSource, but takes only the trigger Uri and no input event.
     */
    public Object registerTrigger(Uri uri, Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        suspendContinuationImpl.initCancellability();
        manager.registerTrigger(uri, Runnable::run, OutcomeReceiverKt.asOutcomeReceiver(suspendContinuationImpl));
        Object result = suspendContinuationImpl.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public Object deleteRegistrations(DeletionRequest deletionRequest, Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        suspendContinuationImpl.initCancellability();
        throw null;
    }

    public Object registerWebSource(WebSourceRegistrationRequest request, Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        suspendContinuationImpl.initCancellability();
        throw null;
    }

    public Object registerWebTrigger(WebTriggerRegistrationRequest request, Continuation continuation) {
        CancellableContinuationImpl suspendContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        suspendContinuationImpl.initCancellability();
        throw null;
    }
}
