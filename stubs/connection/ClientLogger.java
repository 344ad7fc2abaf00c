// Stand-in for a Google Play services client connection (connection.ClientLogger): disconnect(reason).
package connection;

public class ClientLogger {
    public void disconnect(String reason) {
    }
}
