/*
 * Turns a view click into one of several actions on a stored target object, chosen by an int tag
 * fixed at construction. The tag decides which type run-time casts expect, so a mismatched pair
 * fails with ClassCastException on click.
 */
package app.cbt.session;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import menu.MenuEntry;
import overlay.OverlayController;
import widget.ToolbarButton;
import widget.ToolbarHolder;

public final class ClickDispatcher implements View.OnClickListener {
    public final int tag;
    public final Object target;

    public ClickDispatcher(int tag, final Object target) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Uses tag 3, which no case lists, so clicks go to the default branch. The anchorView
     * dereference fails fast on a null view.
     */
    public ClickDispatcher(ToolbarButton target) {
        this.tag = 3;
        this.target = target;
        target.anchorView.getContext();
    }

    public ClickDispatcher(final app.api.CbtApiClient client) {
        this.tag = 0;
        // A null client throws here at construction rather than later on a click.
        Objects.requireNonNull(client);
        this.target = client;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0:
                ((app.api.CbtApiClient) target).hideLoading();
                return;
            case 1: {
                OverlayController controller = (OverlayController) target;
                // The close reason is stored before finish() is called, so it is already set while
                // the activity is finishing.
                controller.closeReason = 2;
                controller.activity.finish();
                return;
            }
            case 2: {
                ToolbarHolder toolbarHolder = ((Toolbar) target).R;
                // Any null link in the chain means there is nothing to collapse, and the click
                // does nothing.
                MenuEntry menuEntry = toolbarHolder == null ? null : toolbarHolder.expandedItem;
                if (menuEntry != null) {
                    menuEntry.collapseActionView();
                }
                return;
            }
            default: {
                ToolbarButton toolbarButton = (ToolbarButton) target;
                if (toolbarButton.clickListener != null) {
                    toolbarButton.getClass();
                }
                return;
            }
        }
    }
}
