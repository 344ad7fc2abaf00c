/*
 * Defers one credential callback action to a Runnable, chosen by an integer kind when it is built.
 * Kinds 0 to 6 pass the stored callback to separate static helpers in
 * CredentialProviderPlayServicesImpl, while kind 7 and every other value treat the callback as a
 * SignalAdapter and report a fixed error through onError.
 */
package credentials.playservices;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import androidx.credentials.CredentialManagerCallback;

import credentialerrors.ErrorResult;

import app.signal.SignalAdapter;

public final class ResultRunnable implements Runnable {
    // Selects which callback action run() performs.
    public final int kind;
    public final CredentialManagerCallback target;

    public ResultRunnable(CredentialManagerCallback executorCallback, int i) {
        this.kind = i;
        this.target = executorCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each kind maps to exactly one action; kinds beyond 7, including negatives, reach the
        // default branch.
        switch (this.kind) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$hCjUIdJpkFZZ_R4jPEVDfW9xTXk(this.target);
                return;
            case 1:
                CredentialProviderPlayServicesImpl.$r8$lambda$v5kLi_w59Ybz8Cu6DmJc3hm3YW4(this.target);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$ZmeORH0b9a1FJ17DY04w0WU6DDE(this.target);
                return;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$27hAKj8hhFiHQnNA1lTKsiG_Oxw(this.target);
                return;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$e26_TJ45BetGQtJZIcAQ5s9rm3c(this.target);
                return;
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$v2_cK85gsZZQw32xnN1qU13GbKQ(this.target);
                return;
            case 6:
                CredentialProviderPlayServicesImpl.$r8$lambda$eKxW_gs1lUPICybr1syVFaQsVp0(this.target);
                return;
            // The cast requires the stored callback to be a SignalAdapter; any other callback type
            // throws ClassCastException when the runnable runs.
            case 7:
                SignalAdapter signalAdapter = (SignalAdapter) this.target;
                // The message and the numeric code are fixed, so every kind-7 run reports the same
                // error.
                ErrorResult updateErrorResult = new ErrorResult("No provider data returned.", 4);
                signalAdapter.onError(updateErrorResult);
                return;
            // Same error path as kind 7 but with a message about launching the selector UI.
            default:
                SignalAdapter signalAdapter2 = (SignalAdapter) this.target;
                ErrorResult updateErrorResult2 = new ErrorResult("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 4);
                signalAdapter2.onError(updateErrorResult2);
                return;
        }
    }
}
