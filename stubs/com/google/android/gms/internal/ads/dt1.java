// Stand-in for Google Mobile Ads internal dt1: a provider (c() gives the value).
package com.google.android.gms.internal.ads;

public interface dt1 extends zs1 {
}
