/*
 * Binder interface with one completion callback per credential operation, each receiving the
 * call's Status and an operation-specific result.
 */
package app.identity;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import k4.l_2;
import k4.q_2;

public interface IdentityCredentialCallback extends IInterface {
    void onClearCredential(Status status, q_2 result);

    void onCreateCredential(Status status, k4.f_2 result);

    void onGetCredential(Status status, l_2 result);

    void onSaveCredential(Status status, k4.b_2 result);
}
