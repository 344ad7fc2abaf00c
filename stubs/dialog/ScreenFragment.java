// Stand-in for androidx.fragment.app.Fragment: root view and ensureAnimationInfo.
package dialog;

import android.view.View;

public class ScreenFragment {
    public View rootView;

    public Object animationInfo() {
        return null;
    }
}
