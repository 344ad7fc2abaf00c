// Stand-in for androidx.fragment.app.FragmentManager: C = launched IntentSender requests, c = fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> C = new ArrayDeque<>();
    public final FragmentStore c = new FragmentStore();

    /**
     * Always false and runs nothing; androidx executes pending transactions.
     */
    public boolean executePendingActions(boolean allowStateLoss) {
        return false;
    }

    // Stand-in for a pending-action dispatch of FragmentManager.
    public void L() {
    }

    // Stand-in for FragmentManager.LaunchedFragmentInfo: j = fragment who, k = request code.
    public static class LaunchedFragmentInfo {
        public String j;
        public int k;
    }

    // Stand-in for androidx.fragment.app.FragmentStore: p = findFragmentByWho.
    public static class FragmentStore {
        /**
         * Always null; androidx searches stored fragments.
         */
        public Fragment p(String who) {
            return null;
        }
    }
}
