/*
 * Binder-side receiver that completes a TaskCompletionSource when a get-credential result arrives.
 * TaskUtil sets the result on a successful Status or fails the task with an ApiException carrying
 * that Status. The constructor registers the object under the callbacks interface descriptor, so
 * queryLocalInterface with that name returns it. The create, save and clear callbacks throw
 * UnsupportedOperationException.
 */
package app.identity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import k4.l_2;
import k4.q_2;

import kotlin.jvm.internal.Intrinsics;

public final class IdentityCredentialCallbackStub extends o4.g_2 implements IdentityCredentialCallback {
    public final TaskCompletionSource callback;

    public IdentityCredentialCallbackStub(TaskCompletionSource callback) {
        super();
        this.callback = callback;
        attachInterface(this, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks");
    }

    @Override
    public final void onGetCredential(Status status, l_2 result) {
        // A null status throws before the task is touched.
        Intrinsics.checkNotNullParameter(status, "status");
        TaskUtil.setResultOrApiException(status, result, this.callback);
    }

    @Override
    public void onCreateCredential(Status status, k4.f_2 result) {
        Intrinsics.checkNotNullParameter(status, "status");
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSaveCredential(Status status, k4.b_2 result) {
        Intrinsics.checkNotNullParameter(status, "status");
        throw new UnsupportedOperationException();
    }

    @Override
    public void onClearCredential(Status status, q_2 result) {
        Intrinsics.checkNotNullParameter(status, "status");
        throw new UnsupportedOperationException();
    }
}
