// Stand-in for androidx.appcompat.widget.Toolbar.ExpandedActionViewMenuPresenter: the expanded item.
package widget;

import menu.MenuEntry;

public class ToolbarHolder {
    public MenuEntry expandedItem;
}
