// Stand-in for Google Mobile Ads internal j0_2: an LRU cache (a = get, b = put).
package com.google.android.gms.internal.ads;

import android.util.LruCache;

public final class j0_2 extends LruCache<Object, Object> {
    public j0_2(int maxSize) {
        super(maxSize);
    }

    public Object a(Object key) {
        return get(key);
    }

    public Object b(Object key, Object value) {
        return put(key, value);
    }
}
