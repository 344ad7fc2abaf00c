// Stand-in for Google Mobile Ads internal tq: a remote completion callback e3(list).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import java.util.List;

public interface tq {
    void e3(List list) throws RemoteException;
}
