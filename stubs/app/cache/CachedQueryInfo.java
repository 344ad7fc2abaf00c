// Stand-in for a Google Mobile Ads cached query-info entry (app.cache.CachedQueryInfo).
package app.cache;

public class CachedQueryInfo {
    public long expiresAtMillis;
}
