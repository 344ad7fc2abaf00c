// Stand-in for Google Mobile Ads internal vh: a Binder proxy base (V0 = obtain a parcel, c1 = send it); never bound here.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

public class vh {
    public Parcel V0() {
        return Parcel.obtain();
    }

    public void c1(Parcel parcel, int code) throws RemoteException {
        parcel.recycle();
    }
}
