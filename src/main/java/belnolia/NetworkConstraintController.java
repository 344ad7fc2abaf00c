package belnolia;

import android.net.ConnectivityManager;

import channels.OverflowPolicy;

import controllers.ConstraintController;

import coroutinecontext.CoroutineDefaults;

import flows.BufferedFlow;

import runtime.Intrinsics;

import work.ConstraintCollector;
import work.Constraints;
import work.NetworkType;

import workmodel.WorkSpec;

public final class NetworkConstraintController implements ConstraintController {
    public final ConnectivityManager connectivityManager;

    public NetworkConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
    
    @Override // controllers.ConstraintController
    public final boolean isNetworkConstrained(WorkSpec workSpec) {
        Intrinsics.e(workSpec, "workSpec");
        return workSpec.constraints.getRequiredNetworkRequest() != null || workSpec.constraints.requiredNetworkType != NetworkType.NOT_REQUIRED;
    }
    
    @Override // controllers.ConstraintController
    public final BufferedFlow observeConstraints(Constraints constraints) {
        Intrinsics.e(constraints, "constraints");
        ConstraintCollector constraintCollector = new ConstraintCollector(constraints, this, null, 4);
        OverflowPolicy overflowPolicy = OverflowPolicy.SUSPEND;
        CoroutineDefaults coroutineDefaults = CoroutineDefaults.INSTANCE;
        // With SUSPEND, a full buffer makes the producer wait rather than drop constraint updates.
        return new BufferedFlow(constraintCollector, coroutineDefaults, -2, overflowPolicy);
    }
}
