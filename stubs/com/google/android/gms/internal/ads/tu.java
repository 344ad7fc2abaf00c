// Stand-in for Google Mobile Ads internal tu: the query-info task; q(callback) starts it (no query info offline).
package com.google.android.gms.internal.ads;

import android.content.Context;
import o3.a_2;

public final class tu {
    public tu(int kind, Context context, Object details) {
    }

    public void q(a_2 callback) {
    }
}
