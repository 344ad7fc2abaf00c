// Stand-in for the Google Play services parcel helper o4.h: c(parcel, value) writes a Parcelable with its presence flag.
package o4;

import android.os.Parcel;
import android.os.Parcelable;

public final class h {
    public static void c(Parcel parcel, Parcelable value) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
