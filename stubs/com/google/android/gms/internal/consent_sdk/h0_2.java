// Stand-in for Google UMP internal h0_2: main-thread Handler a, the main-thread check a(), shared value b.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

public final class h0_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
    public static final g0_2 b = new g0_2();

    public static void a() {
    }
}
