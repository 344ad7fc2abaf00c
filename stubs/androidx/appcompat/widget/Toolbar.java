// Stand-in for androidx.appcompat.widget.Toolbar (appcompat is not on the class path): j = menu view, R = expanded-view presenter.
package androidx.appcompat.widget;

import widget.ToolbarHolder;

public class Toolbar {
    public ActionMenuView j;
    public ToolbarHolder R;
}
