// Stand-in for Google UMP internal e7: a lazy provider; a(factory) wraps a factory, c() gives its single value.
package com.google.android.gms.internal.consent_sdk;

public final class e7 implements f7 {
    private final f7 factory;
    private Object value;

    private e7(f7 factory) {
        this.factory = factory;
    }

    public static e7 a(f7 factory) {
        return new e7(factory);
    }

    @Override
    public synchronized Object c() {
        if (value == null) {
            value = factory.c();
        }
        return value;
    }
}
