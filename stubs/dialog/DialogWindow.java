// Stand-in for androidx.fragment.app.FragmentManager: execPendingActions.
package dialog;

public class DialogWindow {
    public boolean executePendingActions(boolean allowStateLoss) {
        return false;
    }
}
