// Stand-in for Google Mobile Ads internal u5_2: a listener type.
package com.google.android.gms.internal.ads;

public interface u5_2 {
}
