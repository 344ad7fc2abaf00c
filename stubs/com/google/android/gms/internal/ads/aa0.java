// Stand-in for Google Mobile Ads internal aa0: a cache callback (d = failure, e = response).
package com.google.android.gms.internal.ads;

import app.cache.CacheResponse;

public interface aa0 {
    void d(String error);

    void e(CacheResponse response);
}
