/*
 * Decides whether a WorkSpec depends on the network and exposes the network constraint as a Flow.
 * isNetworkConstrained reads only the spec's constraints, while observeConstraints hands the
 * constraints and this controller to a ConstraintCollector and turns it into a callback-driven
 * Flow through FlowKt.callbackFlow.
 */
package belnolia;

import android.net.ConnectivityManager;

import kotlinx.coroutines.channels.BufferOverflow;

import controllers.ConstraintController;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.jvm.internal.Intrinsics;

import work.ConstraintCollector;
import work.Constraints;
import androidx.work.NetworkType;

import workmodel.WorkSpec;

public final class NetworkConstraintController implements ConstraintController {
    public final ConnectivityManager connectivityManager;

    public NetworkConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
    
    @Override // controllers.ConstraintController
    public final boolean isNetworkConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.getRequiredNetworkRequest() != null || workSpec.constraints.requiredNetworkType != NetworkType.NOT_REQUIRED;
    }
    
    @Override // controllers.ConstraintController
    public final Flow observeConstraints(Constraints constraints) {
        Intrinsics.checkNotNullParameter(constraints, "constraints");
        ConstraintCollector constraintCollector = new ConstraintCollector(constraints, this, null, 4);
        BufferOverflow overflowPolicy = BufferOverflow.SUSPEND;
        EmptyCoroutineContext coroutineDefaults = EmptyCoroutineContext.INSTANCE;
        // The collector receives this controller, so the flow it produces can reach the
        // ConnectivityManager held in the field.
        return FlowKt.callbackFlow(constraintCollector);
    }
}
