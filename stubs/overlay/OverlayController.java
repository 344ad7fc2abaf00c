// Stand-in for the Google Mobile Ads overlay controller (overlay.OverlayController).
package overlay;

import android.app.Activity;

public class OverlayController {
    public int closeReason;
    public Activity activity;

    public void finishOverlay() {
        if (activity != null) {
            activity.finish();
        }
    }
}
