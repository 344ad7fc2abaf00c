// Stand-in for a Google Mobile Ads compat helper (app.compat.CookieManagerCompat): the CookieManager, or null.
package app.compat;

import android.webkit.CookieManager;

public final class CookieManagerCompat {
    public static CookieManager getCookieManager() {
        try {
            return CookieManager.getInstance();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
