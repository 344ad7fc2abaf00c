// Stand-in for androidx.appcompat.widget.ActionMenuPresenter.
package widget;

public class OverflowPresenter {
    /**
     * Always false; ActionMenuPresenter opens the overflow popup.
     */
    public boolean showOverflowMenu() {
        return false;
    }
}
