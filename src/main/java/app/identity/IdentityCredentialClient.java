/*
 * A GoogleApi client for the IdentityCredentials API. getCredential wraps a GetCredentialRequest
 * in a TaskApiCall that declares one required Feature, sends it as a read call and returns the
 * pending Task for the caller to observe.
 */
package app.identity;

import android.content.Context;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

import f2.i_2;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.tasks.Task;

public final class IdentityCredentialClient extends GoogleApi {
    public static final Api API;

    static {
        // The API descriptor is built once when the class loads and is shared by every client
        // instance.
        Api.ClientKey clientKey = new Api.ClientKey();
        Api.AbstractClientBuilder clientBuilder = new Api.AbstractClientBuilder(1);
        API = new Api("IdentityCredentials.API", clientBuilder, clientKey);
    }

    public IdentityCredentialClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }

    public final Task getCredential(GetCredentialRequest getCredentialRequest) {
        TaskApiCall.Builder callBuilder = TaskApiCall.Builder.b();
        callBuilder.a = new Feature[]{s4.b_2.a};
        callBuilder.d = new i_2(14, getCredentialRequest);
        callBuilder.c = 32701;
        Task task = b(0, callBuilder.a());
        Intrinsics.checkNotNullExpressionValue(task, "doRead(...)");
        return task;
    }
}
