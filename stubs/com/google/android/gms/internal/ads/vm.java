// Stand-in for Google Mobile Ads internal vm: a flag holder; b.r() reads the flag (off).
package com.google.android.gms.internal.ads;

public final class vm {
    public static final vm b = new vm();

    public Object r() {
        return Boolean.FALSE;
    }
}
