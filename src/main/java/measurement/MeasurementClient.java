package measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import coroutinecontext.Continuation;

import coroutines.SuspendContinuation;

import coroutinestate.CoroutineSingletons;

import coroutineutils.CoroutineUtils;

import credentialapi.ReceiverAdapter;
import credentialapi.RetryAction;

import outcome.ContinuationCallback;

import runtime.Intrinsics;

import values.UnitValue;

public final class MeasurementClient {
    public final MeasurementManager manager;

    /**
     * Each suspending method below wraps one MeasurementManager call in a SuspendContinuation. The
     * callback resumes it, and the method returns what await() gives.
     */
    public MeasurementClient(Context context) {
        Object systemService = context.getSystemService(MeasurementManager.class);
        Intrinsics.d(systemService, "context.getSystemService…:class.java\n            )");
        this.manager = (MeasurementManager) systemService;
    }
    
    /**
     * The await() result is returned unchanged. The caller gets either COROUTINE_SUSPENDED or the
     * status value itself.
     */
    public Object getMeasurementApiStatus(Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        manager.getMeasurementApiStatus(new ReceiverAdapter(0), new ContinuationCallback(suspendContinuationImpl));
        return suspendContinuationImpl.await();
    }
    
    public Object registerSource(Uri uri, InputEvent inputEvent, Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        manager.registerSource(uri, inputEvent, new ReceiverAdapter(0), new ContinuationCallback(suspendContinuationImpl));
        Object result = suspendContinuationImpl.await();
        // COROUTINE_SUSPENDED must be passed through unchanged so the caller suspends. Any other
        // result becomes UnitValue.INSTANCE, because a registration yields no value.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }
    
    /**
     * Uses the same suspension handling as registerSource.
     */
    public Object registerTrigger(Uri uri, Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        manager.registerTrigger(uri, new ReceiverAdapter(0), new ContinuationCallback(suspendContinuationImpl));
        Object result = suspendContinuationImpl.await();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    public Object deleteRegistrations(DeletionRequest deletionRequest, Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        RetryAction.deleteRegistrations();
        throw null;
    }

    public Object registerWebSource(WebSourceParams webSourceParams, Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        RetryAction.registerWebSource();
        throw null;
    }

    public Object registerWebTrigger(WebTriggerParams webTriggerParams, Continuation continuation) {
        SuspendContinuation suspendContinuationImpl = new SuspendContinuation(1, CoroutineUtils.intercepted(continuation));
        suspendContinuationImpl.start();
        RetryAction.registerWebTrigger();
        throw null;
    }
}
