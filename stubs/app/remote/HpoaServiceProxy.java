// Stand-in for the Play inline-install Hpoa service proxy (app.remote.HpoaServiceProxy).
package app.remote;

import android.os.IBinder;
import com.google.android.gms.internal.ads.vh;

public class HpoaServiceProxy extends vh implements HpoaService {
    public final IBinder remote;

    public HpoaServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
