// Stand-in for Google Play services ConnectionResult (status.ConnectionOutcome).
package status;

import android.app.PendingIntent;

/**
 * Unlike ConnectionResult, this stub has no hasResolution or startResolutionForResult.
 */
public final class ConnectionOutcome {
    public final int code;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionOutcome(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }
}
