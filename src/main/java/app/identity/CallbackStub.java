/*
 * Abstract base combining o4.g_2 with IdentityCredentialService, exposing a constant DEFAULT_FLAGS
 * of 0.
 */
package app.identity;

public abstract class CallbackStub extends o4.g_2 implements IdentityCredentialService {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
