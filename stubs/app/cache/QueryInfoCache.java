// Stand-in for the Google Mobile Ads query-info cache (app.cache.QueryInfoCache).
package app.cache;

import android.content.Context;
import android.util.Pair;
import java.util.HashMap;

public class QueryInfoCache {
    public Context context;
    public final HashMap cachedByCookie = new HashMap();
    public final HashMap pendingByCookie = new HashMap();

    public void deliver(CachedQueryInfo info, Pair pair, boolean cached) {
    }
}
