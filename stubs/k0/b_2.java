// Stand-in for an androidx.credentials.playservices lambda (k0.b_2): reports that the sign-in UI could not be launched.
package k0;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.GetCredentialUnknownException;

public final class b_2 implements Runnable {
    public final CredentialManagerCallback callback;
    public final int kind;

    public b_2(CredentialManagerCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(new GetCredentialUnknownException("Failed to launch the selector UI."));
    }
}
