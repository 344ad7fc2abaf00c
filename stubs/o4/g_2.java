// Stand-in for Google Play services o4.g_2: a Binder stub base that is its own IInterface.
package o4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class g_2 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
