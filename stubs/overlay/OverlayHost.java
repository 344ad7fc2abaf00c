// Stand-in for the Google Mobile Ads overlay host (overlay.OverlayHost).
package overlay;

import android.app.Activity;

public class OverlayHost {
    public boolean finishPending;
    public Activity activity;
}
