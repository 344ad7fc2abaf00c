// Stand-in for a Google Mobile Ads loader wrapper (ads.AdLoader).
package ads;

public class AdLoader {
    public InterstitialLoader loader;
}
