// Stand-in for the Play inline-install ServiceConnection (app.cbt.session.ManagedServiceConnection).
package app.cbt.session;

public class ManagedServiceConnection {
    public ListItemAction manager;
}
