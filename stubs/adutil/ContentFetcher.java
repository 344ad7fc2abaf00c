// Stand-in for the Google Mobile Ads content fetcher (adutil.ContentFetcher); disabled.
package adutil;

import com.google.android.gms.internal.ads.ri;

public class ContentFetcher {
    public boolean enabled;
    public final Object lock = new Object();
    public ri hashThread;

    public boolean isContentReady() {
        return false;
    }

    public boolean isContentHashed() {
        return false;
    }
}
