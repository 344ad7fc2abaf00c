// Stand-in for Google Play services com.google.android.gms.common.api.internal.TaskUtil: completes a task from a status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskUtil {
    /**
     * Empty here; Play services completes the source.
     */
    public static void setResultOrApiException(Status status, Object result, TaskCompletionSource source) {
    }
}
