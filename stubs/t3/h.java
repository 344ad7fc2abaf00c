// Stand-in for Google Mobile Ads t3.h: a Parcelable request description.
package t3;

import android.os.Parcel;
import android.os.Parcelable;

public class h implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
