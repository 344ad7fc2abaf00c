/*
 * An Exception carrying an int code, which is 0 when the message-only constructor is used.
 */
package app.cbt.ui;

public class AppException extends Exception {
    public final int code;

    public AppException(String str) {
        super(str);
        this.code = 0;
    }

    public AppException(String str, int i) {
        super(str);
        this.code = i;
    }
}
