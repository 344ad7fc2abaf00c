// Stand-in for androidx.credentials.playservices.CredentialProviderPlayServicesImpl: answers Google sign-in with a stand-in account's Google ID token.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.util.concurrent.Executor;
import k0.e_2;
import kotlin.Unit;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    public final Context context;

    public CredentialProviderPlayServicesImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        // This stub always returns true, whereas the library class checks whether Google Play
        // services is usable.
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        if (e_2.a(cancellationSignal)) {
            return;
        }
        // A Google sign-in option gets an immediate fixed token with no UI, unlike the library's
        // Play services flow; anything else gets NoCredentialException.
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetSignInWithGoogleOption || option instanceof GetGoogleIdOption) {
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                        .setId("learner@example.com")
                        .setDisplayName("Stand-in Learner")
                        .setIdToken("standin-google-id-token")
                        .build();
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new NoCredentialException("No Google account option in the request.")));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Always fails here, while the library class saves passwords and passkeys through Play
        // services.
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Saving credentials is not supported.")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success without the Play services sign-out the library class performs.
        $r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(cancellationSignal, executor, callback, null);
    }

    // Sign-out succeeded: unless cancelled, the callback gets its (empty) result on the executor.
    public static Unit $r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback callback, Void unused) {
        if (!e_2.a(cancellationSignal)) {
            executor.execute(() -> callback.onResult(null));
        }
        return Unit.INSTANCE;
    }

    // The other bridges each report that the Play services flow could not run.
    private static void fail(CredentialManagerCallback callback) {
        callback.onError(new GetCredentialUnknownException("Play services sign-in is not available."));
    }

    public static void $r8$lambda$hCjUIdJpkFZZ_R4jPEVDfW9xTXk(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$v5kLi_w59Ybz8Cu6DmJc3hm3YW4(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$ZmeORH0b9a1FJ17DY04w0WU6DDE(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$27hAKj8hhFiHQnNA1lTKsiG_Oxw(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$e26_TJ45BetGQtJZIcAQ5s9rm3c(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$v2_cK85gsZZQw32xnN1qU13GbKQ(CredentialManagerCallback callback) {
        fail(callback);
    }

    public static void $r8$lambda$eKxW_gs1lUPICybr1syVFaQsVp0(CredentialManagerCallback callback) {
        fail(callback);
    }
}
