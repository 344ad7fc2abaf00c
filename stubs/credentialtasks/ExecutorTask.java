// Stand-in for the androidx.credentials executor lambda that reports an error to a callback.
package credentialtasks;

import androidx.credentials.CredentialManagerCallback;
import credentialerrors.ResultHolder;

public class ExecutorTask implements Runnable {
    public final CredentialManagerCallback callback;
    public final ResultHolder error;
    public final int kind;

    public ExecutorTask(CredentialManagerCallback callback, ResultHolder error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
