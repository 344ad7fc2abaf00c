// Stand-in for the Play inline-install Hsdp service proxy (app.remote.HsdpServiceProxy).
package app.remote;

import android.os.IBinder;
import com.google.android.gms.internal.ads.vh;

public class HsdpServiceProxy extends vh implements HsdpService {
    public final IBinder remote;

    public HsdpServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
