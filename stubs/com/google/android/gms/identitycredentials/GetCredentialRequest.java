// Stand-in for Google Play services com.google.android.gms.identitycredentials.GetCredentialRequest.
package com.google.android.gms.identitycredentials;

public final class GetCredentialRequest {
}
