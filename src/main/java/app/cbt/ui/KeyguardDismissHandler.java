/*
 * Handles the result of a keyguard dismiss request. Cancellation and error both rerun the
 * activity's keyguard check, and success shows the saved notice.
 */
package app.cbt.ui;

import android.app.KeyguardManager;

import kr.co.jalsanix.cbt.MainActivity;

public final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {

    public final MainActivity activity;

    public KeyguardDismissHandler(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public final void onDismissCancelled() {
        MainActivity.checkKeyguard(this.activity);
    }

    @Override
    public final void onDismissError() {
        MainActivity.checkKeyguard(this.activity);
    }

    @Override
    public final void onDismissSucceeded() {
        int mode = MainActivity.DEFAULT_MODE;
        this.activity.showSavedNotice();
    }
}
