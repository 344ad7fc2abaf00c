// Stand-in for the Google Play services IIdentityCredentialService AIDL interface (app.identity.IdentityCredentialService).
package app.identity;

public interface IdentityCredentialService {
}
