package app.cbt.ui;

import android.view.View;

import kr.co.jalsanix.cbt.MainActivity;

/**
 * Opens the zoom dialog with the figure's image URL and caption fixed when the listener was built.
 */
public final class ZoomDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String imageUrl;
    public final String caption;

    public ZoomDialogClickListener(MainActivity mainActivity, String imageUrl, String caption) {
        this.activity = mainActivity;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showZoomDialog(this.imageUrl, this.caption);
    }
}
