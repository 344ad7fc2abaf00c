// Stand-in for a Google Mobile Ads signal task (app.cache.CookieSignalTask).
package app.cache;

import android.content.Context;
import android.webkit.WebView;

public class CookieSignalTask {
    public Context context;
    public WebView webView;
}
