/*
 * Wraps one MainActivity in a final field so it can be passed around.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

public final class ActivityHolder {

    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
