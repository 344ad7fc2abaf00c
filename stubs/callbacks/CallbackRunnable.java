// Stand-in for the androidx.credentials executor lambdas (kind 6/7) that deliver a result to a callback.
package callbacks;

import androidx.credentials.CredentialManagerCallback;

public class CallbackRunnable implements Runnable {
    public final int kind;
    public final CredentialManagerCallback callback;
    public final Object result;

    public CallbackRunnable(int kind, CredentialManagerCallback callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
