// Stand-in for Google Mobile Ads internal u5_2: a remote ad listener, told when no ad loaded.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface u5_2 {
    void onAdFailedToLoad(int code) throws RemoteException;
}
