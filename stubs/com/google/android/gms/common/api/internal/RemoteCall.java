// Stand-in for Google Play services com.google.android.gms.common.api.internal.RemoteCall: accept(client, completion source).
package com.google.android.gms.common.api.internal;

public interface RemoteCall<A, B> {
    void accept(A client, B source);
}
