// Stand-in for Google Mobile Ads j3.d: a native media view holder whose delegate k takes z0(wrapped scale type).
package j3;

import android.os.RemoteException;
import com.google.android.gms.dynamic.ObjectWrapper;

public class d {
    public Delegate k;

    public interface Delegate {
        void z0(ObjectWrapper wrapped) throws RemoteException;
    }
}
