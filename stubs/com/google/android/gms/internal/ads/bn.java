// Stand-in for Google Mobile Ads internal bn: a flag holder; j.r() reads the flag (off).
package com.google.android.gms.internal.ads;

public final class bn {
    public static final bn j = new bn();

    public Object r() {
        return Boolean.FALSE;
    }
}
