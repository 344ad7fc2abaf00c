// Stand-in for a Play inline-install prewarm entry (app.remote.PrewarmEntry), sent in a Parcel.
package app.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class PrewarmEntry implements Parcelable {
    public final String packageName;
    public final String uri;
    public final IBinder windowToken;

    public PrewarmEntry(String packageName, String uri, IBinder windowToken) {
        this.packageName = packageName;
        this.uri = uri;
        this.windowToken = windowToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(uri);
        parcel.writeStrongBinder(windowToken);
    }
}
