// Stand-in for the Google Play services app-set-ID exception (app.api.AppSetException).
package app.api;

public class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
