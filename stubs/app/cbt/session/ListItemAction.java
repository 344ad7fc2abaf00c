// Stand-in for the Play inline-install bound-service connection manager (app.cbt.session.ListItemAction); it never binds here.
package app.cbt.session;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import app.binding.BinderAdapter;
import java.util.ArrayList;

public class ListItemAction {
    public final Context context;
    public final String serviceName;
    public final Intent intent;
    public final ArrayList pendingCalls = new ArrayList();
    public IBinder.DeathRecipient deathRecipient;
    public IInterface boundInterface;
    public IInterface service;
    public boolean bound;

    public ListItemAction(Context context, String serviceName, Intent intent, BinderAdapter adapter) {
        this.context = context;
        this.serviceName = serviceName;
        this.intent = intent;
    }

    public void notifyDisconnected() {
    }

    public void runTask(Runnable task) {
        task.run();
    }
}
