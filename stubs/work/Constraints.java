// Stand-in for androidx.work.Constraints as the newer tracker reads it (work-runtime 2.9.1 has no network request here).
package work;

import android.net.NetworkRequest;
import androidx.work.NetworkType;

public class Constraints {
    public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

    public NetworkRequest getRequiredNetworkRequest() {
        return null;
    }
}
