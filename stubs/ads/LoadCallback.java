// Stand-in for a Google Mobile Ads remote load listener (ads.LoadCallback).
package ads;

import android.os.RemoteException;

public interface LoadCallback {
    void onAdFailedToLoad(int code) throws RemoteException;
}
