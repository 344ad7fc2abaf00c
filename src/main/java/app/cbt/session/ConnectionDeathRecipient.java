/*
 * When the remote binder dies, logs at info level, drops every queued call, then passes a Callback
 * with code 1 to the manager's runTask.
 */
package app.cbt.session;

import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public final class ConnectionDeathRecipient implements IBinder.DeathRecipient {
    public final ListItemAction connection;

    public ConnectionDeathRecipient(ListItemAction manager) {
        this.connection = manager;
    }

    @Override
    public final void binderDied() {
        ListItemAction manager = this.connection;
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "Binder has died: ".concat(manager.serviceName));
        }
        ArrayList pendingCalls = manager.pendingCalls;
        // The clear happens under the list's own lock, so it cannot interleave with other code
        // that locks the same list.
        synchronized (pendingCalls) {
            pendingCalls.clear();
        }
        manager.runTask(new Callback(manager, 1));
    }
}
