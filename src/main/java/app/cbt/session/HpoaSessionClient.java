/*
 * Keeps the activity and, only when HostSupport.isAvailable accepts it, a ListItemAction built
 * from the application context, the name HpoaService, the intent and BinderAdapter(1); otherwise
 * service is null.
 */
package app.cbt.session;

import android.app.Activity;
import android.content.Intent;

import app.binding.BinderAdapter;
import app.support.HostSupport;

public final class HpoaSessionClient implements HpoaClient {
    public final Activity activity;
    public final ListItemAction service;

    public HpoaSessionClient(Intent intent, Activity activity) {
        this.activity = activity;
        if (HostSupport.isAvailable(activity)) {
            this.service = new ListItemAction(activity.getApplicationContext(), "HpoaService", intent, new BinderAdapter(1));
        } else {
            this.service = null;
        }
    }
}
