// Stand-in for androidx.appcompat.widget.ToolbarWidgetWrapper: its toolbar view and window callback.
package widget;

import android.view.View;
import android.view.Window;

public class ToolbarButton {
    public View anchorView;
    public Window.Callback clickListener;
}
