// Stand-in for Google UMP internal c0_2: component object holding the request (f) and form (i) timestamp queues.
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class c0_2 {
    public final AtomicReference<Object> f = new AtomicReference<>(new ConcurrentLinkedQueue<Long>());
    public final AtomicReference<Object> i = new AtomicReference<>(new ConcurrentLinkedQueue<Long>());

    public c0_2(Application application, g0_2 shared, b0_2 value, boolean flag) {
    }
}
