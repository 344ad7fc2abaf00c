// Stand-in for androidx.fragment.app.DialogFragment: its dialog and dismiss listener.
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogHost {
    public Dialog dialog;
    public DialogInterface.OnDismissListener dismissListener;
}
