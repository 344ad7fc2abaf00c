/*
 * Records each tick or untick in a multi-choice dialog into a shared boolean array, at the clicked
 * item's index, so the array's owner can read the choices afterwards. Every mode performs the same
 * write. which must be within the array's bounds.
 */
package app.cbt.ui;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int mode;
    public final boolean[] checked;

    public MultiChoiceListener(boolean[] checked, int mode) {
        this.mode = mode;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        int mode = this.mode;
        boolean[] flags = this.checked;
        switch (mode) {
            case 0:
                flags[which] = isChecked;
                break;
            case 1:
                flags[which] = isChecked;
                break;
            default:
                flags[which] = isChecked;
                break;
        }
    }
}
