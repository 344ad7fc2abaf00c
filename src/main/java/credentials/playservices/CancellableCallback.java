/*
 * Adapts a static helper in CredentialProviderPlayServicesImpl to a one-argument Kotlin function.
 * The cancellation signal, executor and credential callback are captured at construction, and each
 * invoke() passes them along with the incoming value to that helper.
 */
package credentials.playservices;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import androidx.credentials.CredentialManagerCallback;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.Executor;

public final class CancellableCallback implements Function1 {
    public final CredentialManagerCallback callback;
    public final CancellationSignal signal;
    public final Executor executor;

    public CancellableCallback(CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback executorCallback) {
        this.signal = cancellationSignal;
        this.executor = executor;
        this.callback = executorCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to Void, so callers must pass null or a Void; any other object
        // throws ClassCastException.
        Void value = (Void) obj;
        return CredentialProviderPlayServicesImpl.$r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(this.signal, this.executor, this.callback, value);
    }
}
