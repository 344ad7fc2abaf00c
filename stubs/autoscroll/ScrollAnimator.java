// Stand-in for androidx.core.widget.AutoScrollHelper (its ScrollAnimationRunnable state).
package autoscroll;

import android.widget.ListView;
import widget.ScrollListView;

public class ScrollAnimator {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollListView listView;
    public ScrollFling scroller;
    public ListView targetList;

    public boolean canScroll() {
        return false;
    }
}
