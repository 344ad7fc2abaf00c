// Stand-in for androidx.fragment.app.DialogFragment: its dialog and dismiss listener.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment extends Fragment {
    public Dialog dialog;
    public DialogInterface.OnDismissListener dismissListener;
}
