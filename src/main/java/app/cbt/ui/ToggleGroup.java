/*
 * Keeps a list of toggle entries whose active state is the entry's own request combined with the
 * group's enabled flag. setEnabled recomputes every entry and notifies the store listener of each
 * one that flips. Built from MainActivity, a group starts enabled with kind 0; built from
 * DialogWindow, it starts disabled with kind 1.
 */
package app.cbt.ui;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cbt.dialog.DialogWindow;
import app.cbt.listener.Listener;
import app.cbt.session.SessionStore;
import app.cbt.toggle.ToggleEntry;
import kr.co.jalsanix.cbt.MainActivity;

public final class ToggleGroup {
    public final ArrayList entries = new ArrayList();
    public boolean enabled;
    /**
     * Copy-on-write, so it can be iterated while other threads add or remove callbacks.
     */
    public final CopyOnWriteArrayList callbacks;

    public int kind;

    public Object owner;

    public ToggleGroup(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        ArrayList entries = this.entries;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ToggleEntry entry = (ToggleEntry) entries.get(i);
            // An entry is active only while it is requested and the group is enabled
            boolean active = enabled && entry.requested;
            // Only changed entries notify; an entry with no store, or a store whose prefs is null,
            // changes silently.
            if (entry.active != active) {
                entry.active = active;
                SessionStore store = entry.store;
                if (store != null) {
                    Listener listener = (Listener) store.prefs;
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
        }
    }

    public ToggleGroup(MainActivity activity) {
        this(true);
        this.kind = 0;
        this.owner = activity;
    }

    public ToggleGroup(DialogWindow dialog) {
        this(false);
        this.kind = 1;
        this.owner = dialog;
    }
}
