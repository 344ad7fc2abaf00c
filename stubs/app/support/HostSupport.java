// Stand-in for the Play inline-install host check (app.support.HostSupport): no hosting Play services here.
package app.support;

import android.app.Activity;

public final class HostSupport {
    public static boolean isAvailable(Activity activity) {
        return false;
    }
}
