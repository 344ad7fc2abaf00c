// Stand-in for Google Mobile Ads internal ys1: an instance provider (c() gives the value it holds).
package com.google.android.gms.internal.ads;

public final class ys1 implements dt1 {
    private final Object value;

    public ys1(Object value) {
        this.value = value;
    }

    @Override
    public Object c() {
        return value;
    }
}
