// Stand-in for androidx.appcompat.widget.DropDownListView: pending hover-resolve runnable.
package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Its drawableStateChanged ignores pendingStateUpdate and just defers to ListView.
 */
public class ScrollListView extends ListView {
    public Runnable pendingStateUpdate;

    public ScrollListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
