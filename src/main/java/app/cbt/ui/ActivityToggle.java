package app.cbt.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.co.jalsanix.cbt.MainActivity;

/**
 * When enabled is true it syncs records, otherwise it shows the Google link dialog. Either way it
 * returns Unit.INSTANCE.
 */
public final class ActivityToggle implements Function0 {

    public final boolean enabled;
    public final MainActivity activity;

    public ActivityToggle(MainActivity activity, boolean enabled) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = MainActivity.DEFAULT_MODE;
        boolean enabled = this.enabled;
        MainActivity activity = this.activity;
        if (enabled) {
            activity.syncRecords();
        } else {
            activity.showGoogleLinkDialog();
        }

        return Unit.INSTANCE;
    }
}
