// Stand-in for a Google Play services sign-in result k4.l_2: j = the pending intent of the sign-in UI.
package k4;

import android.app.PendingIntent;

public class l_2 {
    public PendingIntent j;
}
