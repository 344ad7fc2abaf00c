// Stand-in for a Google Mobile Ads cache entry (app.cache.CacheEntry).
package app.cache;

import java.util.HashSet;

public final class CacheEntry {
    public final Long time;
    public final String value;
    public final HashSet users;

    public CacheEntry(Long time, String value, HashSet users) {
        this.time = time;
        this.value = value;
        this.users = users;
    }
}
