// Stand-in for Google Play services com.google.android.gms.common.api.internal.TaskApiCall, made by its Builder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public final class TaskApiCall {
    public final Builder builder;

    private TaskApiCall(Builder builder) {
        this.builder = builder;
    }

    // Stand-in for TaskApiCall.Builder: a = features, d = remote call, c = method key, b() = new builder, a() = build.
    public static final class Builder {
        public Feature[] a;
        public RemoteCall d;
        public int c;

        public static Builder b() {
            return new Builder();
        }

        /**
         * Builds even with d null; Play services rejects a missing call.
         */
        public TaskApiCall a() {
            return new TaskApiCall(this);
        }
    }
}
