// Stand-in for Google Mobile Ads AdListener: the banner's load callbacks.
package s2;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(Object error) {
    }
}
