// Stand-in for androidx.fragment.app.Fragment: root view, ensureAnimationInfo and o = onActivityResult.
package androidx.fragment.app;

import android.content.Intent;
import android.view.View;

public class Fragment {
    public View rootView;

    public Object animationInfo() {
        // Always null here, while the real ensureAnimationInfo creates one when it is missing.
        return null;
    }

    public void o(int requestCode, int resultCode, Intent data) {
    }
}
