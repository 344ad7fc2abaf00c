// Stand-in for a Google Play services service proxy o4.k_2 (W = obtain a parcel, Z = send it); never bound here.
package o4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class k_2 implements IInterface {
    public Parcel W() {
        return Parcel.obtain();
    }

    public void Z(Parcel parcel, int code) {
        parcel.recycle();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
