// Stand-in for Google UMP c5.c_2 (FormError): an error code and message.
package c5;

public final class c_2 {
    public final int code;
    public final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
