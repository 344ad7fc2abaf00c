// Stand-in for Google UMP (User Messaging Platform) internal d: the per-app component graph that c(Context) returns.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class d {
    private static d instance;

    // b: main-thread Handler; c: consent executor (runs each request at once); h: provider of the ConsentInformation.
    // The others are form-building parts that the stand-in never builds (no form is ever required).
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;

    private d() {
        b = new Handler(Looper.getMainLooper());
        c = (Executor) Runnable::run;
        final b3_2 information = new b3_2(this);
        h = e7.a(() -> information);
    }

    public static synchronized d c(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }
}
