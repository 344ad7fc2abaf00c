// Stand-in for a Google Mobile Ads cache (app.cache.PageCache): e = entries, b() = trim, c(cb) = notify.
package app.cache;

import com.google.android.gms.internal.ads.re0;
import java.util.HashMap;
import java.util.Map;

public class PageCache {
    public final Map<String, CacheEntry> e = new HashMap<>();

    public void b() {
    }

    public void c(re0 callback) {
    }
}
