/*
 * Holds two static checks used around credential requests: whether a request asks for Sign in with
 * Google, and whether a cancellation signal has fired, logging under the PlayServicesImpl tag.
 */
package credentials.playservices;

import android.os.CancellationSignal;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;

import androidx.credentials.CredentialOption;
import androidx.credentials.GetCredentialRequest;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CredentialUtils {
    /**
     * Scans the request's options in order and stops at the first GetSignInWithGoogleOption; an
     * empty list returns false.
     */
    public static final boolean hasGoogleIdOption(GetCredentialRequest credentialRequest) {
        boolean found;
        Intrinsics.checkNotNullParameter(credentialRequest, "request");
        List<CredentialOption> list = credentialRequest.getCredentialOptions();
        Iterator<CredentialOption> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = false;
                break;
            }
            if (it.next() instanceof GetSignInWithGoogleOption) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * A null signal counts as not cancelled, so callers without a signal always proceed.
     */
    public static final boolean isCanceled(CancellationSignal cancellationSignal) {
        boolean isCanceled = false;
        if (cancellationSignal != null) {
            // A signal that has fired is logged and reported as cancelled; otherwise false is
            // returned without logging.
            if (cancellationSignal.isCanceled()) {
                android.util.Log.i("PlayServicesImpl", "the flow has been canceled");
                return true;
            }
            return false;
        }
        android.util.Log.i("PlayServicesImpl", "No cancellationSignal found");
        return isCanceled;
    }
}
