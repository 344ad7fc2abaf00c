// Stand-in for Google Mobile Ads internal zs1: the provider interface (c() gives the value).
package com.google.android.gms.internal.ads;

public interface zs1 {
    Object c();
}
