package app.cbt.ui;

import android.view.View;

import kr.co.jalsanix.cbt.MainActivity;

/**
 * Opens the zoom dialog with the section and topic fixed when the listener was built.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public final String section;
    public final String topic;

    public ActionClickListener2(MainActivity mainActivity, String str, String str2) {
        this.activity = mainActivity;
        this.section = str;
        this.topic = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showZoomDialog(this.section, this.topic);
    }
}
