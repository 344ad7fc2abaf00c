// Stand-in for the androidx callback entry kept by ToggleGroup: requested and active flags and its owner.
package app.cbt.toggle;

import app.cbt.session.SessionStore;

public class ToggleEntry {
    public boolean requested;
    public boolean active;
    public SessionStore store;
}
