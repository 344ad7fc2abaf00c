// Stand-in for the Google Mobile Ads runtime services singleton (app.ads.runtime.AdsServices).
package app.ads.runtime;

import app.web.WebViewHelper;

public final class AdsServices {
    public static final AdsServices instance = new AdsServices();

    public final WebViewHelper webViewHelper = new WebViewHelper();
    public final Object clock = new Object();
}
