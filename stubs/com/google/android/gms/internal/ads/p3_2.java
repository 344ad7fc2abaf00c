// Stand-in for Google Mobile Ads internal p3_2: a font-load callback; a() reports failure.
package com.google.android.gms.internal.ads;

public class p3_2 {
    public void a() {
    }
}
