package app.identity;

import android.content.Context;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

import f2.i_2;

import kotlin.jvm.internal.Intrinsics;

import y3.j_2;

import com.google.android.gms.tasks.Task;

public final class IdentityCredentialClient extends j_2 {
    /**
     * Built once at class load and shared by every client.
     */
    public static final y3.e_2 API;

    static {
        y3.d _clientBuilder = new y3.d();
        c4.b_2 _clientConverter = new c4.b_2(1);
        API = new y3.e_2("IdentityCredentials.API", _clientConverter, _clientBuilder);
    }

    public IdentityCredentialClient(Context context, y3.e_2 api, y3.b_2 options, y3.i_2 settings) {
        super(context, api, options, settings);
    }

    /**
     * Sends the request as a single call with the listed feature and returns its task.
     */
    public final Task getCredential(GetCredentialRequest getCredentialRequest) {
        z3.j_2 _clientBuilder = z3.j_2.b();
        _clientBuilder.a = new x3.d[]{s4.b_2.a};
        _clientBuilder.d = new i_2(14, getCredentialRequest);
        _clientBuilder.c = 32701;
        Task task = b(0, _clientBuilder.a());
        // The check rejects a null task; its message names the call doRead.
        Intrinsics.checkNotNullExpressionValue(task, "doRead(...)");
        return task;
    }
}
