/*
 * Routes a click by action code. 0 calls requestUnlock(false); any other code shows the
 * certification list through showCertifications(false). The clicked view itself is ignored.
 */
package app.cbt.ui;

import android.view.View;

import kr.co.jalsanix.cbt.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.requestUnlock(false);
                return;
            default:
                activity.showCertifications(false);
                return;
        }
    }
}
