// Stand-in for the androidx change listener ToggleGroup notifies when an entry's active flag flips.
package app.cbt.listener;

public interface Listener {
    void onChanged();
}
