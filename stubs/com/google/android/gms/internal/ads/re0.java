// Stand-in for Google Mobile Ads internal re0: a cache key/callback object.
package com.google.android.gms.internal.ads;

public final class re0 {
}
