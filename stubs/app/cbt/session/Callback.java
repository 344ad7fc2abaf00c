// Stand-in for a Play inline-install connection-manager callback (app.cbt.session.Callback).
package app.cbt.session;

public final class Callback implements Runnable {
    public final ListItemAction manager;
    public final int kind;

    public Callback(ListItemAction manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
