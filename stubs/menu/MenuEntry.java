// Stand-in for androidx.appcompat.view.menu.MenuItemImpl.
package menu;

public class MenuEntry {
    public boolean collapseActionView() {
        // Fixed false; library may collapse.
        return false;
    }
}
