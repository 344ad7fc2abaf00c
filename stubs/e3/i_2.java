// Stand-in for Google Mobile Ads internal logger e3.i_2: a(msg), d(msg, t).
package e3;

import android.util.Log;

public final class i_2 {
    public static void a(String message) {
        Log.i("Ads", message);
    }

    public static void d(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
