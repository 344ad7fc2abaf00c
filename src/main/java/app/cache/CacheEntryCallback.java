/*
 * Handles the result of a cache request: a non-null response is stored as a new entry under the
 * fixed key in the shared PageCache. The entry is stamped with the current time, holds the
 * response's b value and an empty set, and is followed by the cache's b and c methods run with the
 * held callback.
 */
package app.cache;

import com.google.android.gms.internal.ads.aa0;
import com.google.android.gms.internal.ads.re0;

import java.util.HashSet;

public final class CacheEntryCallback implements aa0 {

    public final re0 callback;

    public final PageCache cache;

    public final String key;

    public CacheEntryCallback(final re0 callback, final PageCache pageCache, final String str) {
        this.callback = callback;
        this.cache = pageCache;
        this.key = str;
    }

    @Override
    public final void d(final String str) {
        // Failures are ignored.
    }

    @Override
    public final void e(final CacheResponse cacheResponse) {
        if (cacheResponse == null) {
            return;
        }
        final PageCache pageCache = this.cache;
        final String str = this.key;
        final re0 callback = this.callback;
        final String str2 = cacheResponse.b;
        // All three cache steps run under the cache's lock, so other code synchronized on the same
        // cache cannot run between the put and the follow-up calls.
        synchronized (pageCache) {
            y2.k_2.C.k.getClass();
            final Long valueOf = Long.valueOf(System.currentTimeMillis());
            final HashSet hashSet = new HashSet();
            final CacheEntry cacheEntry = new CacheEntry(valueOf, str2, hashSet);
            pageCache.e.put(str, cacheEntry);
            pageCache.b();
            pageCache.c(callback);
        }
    }
}
