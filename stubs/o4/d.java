// Stand-in for Google Play services o4.d (GmsClient): t() = the bound service.
package o4;

import android.os.IInterface;

public class d {
    public IInterface t() {
        return null;
    }
}
