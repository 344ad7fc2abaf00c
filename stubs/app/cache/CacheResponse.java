// Stand-in for a Google Mobile Ads cache response (app.cache.CacheResponse).
package app.cache;

public class CacheResponse {
    public String b;
}
