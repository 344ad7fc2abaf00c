/*
 * Wraps a remote IBinder as an IdentityCredentialService; its only behaviour here is returning
 * that same binder from asBinder.
 */
package app.identity;

import android.os.IBinder;
import android.os.IInterface;

public final class CallbackProxy implements IdentityCredentialService, IInterface {
    public final IBinder remote;

    public CallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
