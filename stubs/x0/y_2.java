// Stand-in for androidx.fragment.app.FragmentManager: C = launched IntentSender requests, c = fragment store.
package x0;

import android.content.Intent;
import java.util.ArrayDeque;

public class y_2 {
    public final ArrayDeque<v_2> C = new ArrayDeque<>();
    public final Store c = new Store();

    // Stand-in for a pending-action dispatch of FragmentManager.
    public void L() {
    }

    // Stand-in for androidx.fragment.app.FragmentStore: p = findFragmentByWho.
    public static class Store {
        public Fragment p(String who) {
            return null;
        }
    }

    // Stand-in for androidx.fragment.app.Fragment: o = onActivityResult.
    public static class Fragment {
        public void o(int requestCode, int resultCode, Intent data) {
        }
    }
}
