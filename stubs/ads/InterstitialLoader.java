// Stand-in for a Google Mobile Ads loader (ads.InterstitialLoader) holding its load listener.
package ads;

public class InterstitialLoader {
    public LoadCallback listener;
}
