package app.cbt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

// Sets a click listener on the dialog's positive button, delegating to the bound ZoomImageView.
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ZoomImageView target;

    public DialogShowListener(AlertDialog dialog, ZoomImageView target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface iface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new ClickDelegate(0, target));
    }
}
