// Stand-in for Google Mobile Ads internal k10: a native ad listener callback.
package com.google.android.gms.internal.ads;

public interface k10 {
    void i(String placementId, int itemCount, String title, boolean isEmpty);
}
