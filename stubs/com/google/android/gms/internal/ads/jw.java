// Stand-in for Google Mobile Ads internal jw: a remote ad listener; w(code) = failed to load.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface jw {
    void w(int code) throws RemoteException;
}
