/*
 * Starts coroutine-based constraint tracking and holds the shared log tag that the network
 * callback cleanup in WorkerTask also logs under. The tag is built once in the static initializer.
 * launchTracking wraps a ConstraintTracker, a WorkSpec and a listener in a ConstraintCollector and
 * launches it on the given dispatcher.
 */
package belnolia;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import trackers.ConstraintTracker;

import work.ConstraintCollector;
import androidx.work.Logger;

import workmodel.WorkSpec;

public abstract class ConstraintTrackers {
    public static final String TAG;

    static {
        String tagWithPrefix = Logger.tagWithPrefix("WorkConstraintsTracker");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(...)");
        // Assigned only after the null check, so TAG is never null once the class is loaded.
        TAG = tagWithPrefix;
    }

    public static final Job launchTracking(ConstraintTracker constraintTracker, WorkSpec workSpec, CoroutineDispatcher dispatcher, ConstraintListener listener) {
        Intrinsics.checkNotNullParameter(constraintTracker, "<this>");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A fresh scope is built from the dispatcher alone, so the returned Job is the only handle
        // for cancelling this tracking; with CoroutineStart.DEFAULT the collector is scheduled at
        // once. workSpec is not null-checked here.
        return BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConstraintCollector(constraintTracker, workSpec, listener, null, 5));
    }
}
