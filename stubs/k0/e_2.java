// Stand-in for androidx.credentials.playservices CredentialProviderPlayServicesImpl.Companion.cancellationReviewer (k0.e_2.a): true when cancelled.
package k0;

import android.os.CancellationSignal;

public final class e_2 {
    public static boolean a(CancellationSignal cancellationSignal) {
        return cancellationSignal != null && cancellationSignal.isCanceled();
    }
}
