package belnolia;

import coroutines.CoroutineBuilders;
import coroutines.TaskDispatcher;
import coroutines.TrackingJob;

import runtime.Intrinsics;

import trackers.ConstraintTracker;

import work.ConstraintCollector;
import work.WorkLogger;

import workmodel.WorkSpec;

public abstract class ConstraintTrackers {
    public static final String TAG;

    static {
        // TAG is built once when the class loads and is shared with other classes, such as
        // WorkerTask's unregister log.
        String tagWithPrefix = WorkLogger.tagWithPrefix("WorkConstraintsTracker");
        Intrinsics.d(tagWithPrefix, "tagWithPrefix(...)");
        TAG = tagWithPrefix;
    }

    /**
     * Collects constraint changes for workSpec in a new scope on dispatcher. The returned job is
     * the handle for stopping tracking. Unlike the other arguments, workSpec is not null-checked.
     */
    public static final TrackingJob launchTracking(ConstraintTracker constraintTracker, WorkSpec workSpec, TaskDispatcher dispatcher, ConstraintListener listener) {
        Intrinsics.e(constraintTracker, "<this>");
        Intrinsics.e(dispatcher, "dispatcher");
        Intrinsics.e(listener, "listener");
        return CoroutineBuilders.launch(CoroutineBuilders.createScope(dispatcher), null, null, new ConstraintCollector(constraintTracker, workSpec, listener, null, 5), 3);
    }
}
