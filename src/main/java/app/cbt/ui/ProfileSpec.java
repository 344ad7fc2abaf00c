/*
 * An AppException that only passes its message and int to the parent.
 */
package app.cbt.ui;

public final class ProfileSpec extends AppException {

    public ProfileSpec(String message, int d) {
        super(message, d);
    }
}
