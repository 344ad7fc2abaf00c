// Stand-in for androidx.appcompat.widget.ActionMenuView (appcompat is not on the class path): B = its presenter.
package androidx.appcompat.widget;

import widget.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter B;
}
