// Stand-in for Google UMP internal r_2: the consent form loader (a form builder provider, executor, form spec, form).
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class r_2 {
    public f7 a;
    public Executor b;
    public final AtomicReference<Object> c = new AtomicReference<>();
    public final AtomicReference<Object> d = new AtomicReference<>();

    // Loads the next form: none is ever needed here.
    public void a() {
    }
}
