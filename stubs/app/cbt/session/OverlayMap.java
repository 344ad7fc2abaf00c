// Stand-in for the Play inline-install HSDP service holder (app.cbt.session.OverlayMap).
package app.cbt.session;

import android.content.Context;

public class OverlayMap {
    public ListItemAction serviceConnection;
    public Context context;
}
