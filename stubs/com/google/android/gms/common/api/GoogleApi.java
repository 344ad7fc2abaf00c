// Stand-in for Google Play services com.google.android.gms.common.api.GoogleApi: b(kind, call) runs a call; without
// Play services the task never completes.
package com.google.android.gms.common.api;

import android.content.Context;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public class GoogleApi {
    public final Context context;

    public GoogleApi(Context context, Api api, Api.ApiOptions options, Settings settings) {
        this.context = context;
    }

    public final Task b(int kind, TaskApiCall call) {
        return new Task<>();
    }

    // Stand-in for GoogleApi.Settings.
    public static class Settings {
    }
}
