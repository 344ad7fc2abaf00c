/*
 * Clears the activity's bookkeeping for a dialog once that dialog is dismissed. Mode 0 handles the
 * confirm-dialog pair of fields, and every other mode handles the general dialog pair.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kr.co.jalsanix.cbt.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(MainActivity mainActivity, AlertDialog alertDialog, int i8) {
        this.mode = i8;
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                AlertDialog alertDialog = this.dialog;
                MainActivity mainActivity = this.activity;
                // The reference is cleared only if it still points at this dialog. Dismissing an
                // older dialog after a newer one was stored therefore leaves the newer one in
                // place.
                if (mainActivity.confirmDialog == alertDialog) {
                    mainActivity.confirmDialog = null;
                }
                // The showing flag is reset no matter which dialog the field holds.
                mainActivity.confirmShowing = false;
                break;
            default:
                AlertDialog alertDialog2 = this.dialog;
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2.currentDialog == alertDialog2) {
                    mainActivity2.currentDialog = null;
                }
                mainActivity2.dialogShown = false;
                break;
        }
    }
}
