// Stand-in for androidx.credentials.exceptions.GetCredentialUnknownException (message, error kind).
package credentialerrors;

import androidx.credentials.exceptions.GetCredentialException;

public class ErrorResult extends GetCredentialException {
    /**
     * Extra field the real exception lacks.
     */
    public final int kind;

    public ErrorResult(String message, int kind) {
        super("android.credentials.GetCredentialException.TYPE_UNKNOWN", message);
        this.kind = kind;
    }
}
