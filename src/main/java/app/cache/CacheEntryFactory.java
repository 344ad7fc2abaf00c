/*
 * Builds a new CacheEntryCallback on each c call by asking its three providers for the callback,
 * the PageCache and the key string, in that order.
 */
package app.cache;

import com.google.android.gms.internal.ads.dt1;
import com.google.android.gms.internal.ads.re0;
import com.google.android.gms.internal.ads.ys1;
import com.google.android.gms.internal.ads.zs1;

public final class CacheEntryFactory implements zs1 {

    public final ys1 keyFactory;

    public final dt1 cacheFactory;

    public final ys1 stringFactory;

    public CacheEntryFactory(final ys1 keyFactory, final ys1 cacheFactory, final ys1 stringFactory) {
        this.keyFactory = keyFactory;
        this.cacheFactory = cacheFactory;
        this.stringFactory = stringFactory;
    }

    @Override
    public final Object c() {
        // The casts throw ClassCastException if a provider returns a different type.
        return new CacheEntryCallback((re0) this.keyFactory.c(), (PageCache) this.cacheFactory.c(), (String) this.stringFactory.c());
    }
}
