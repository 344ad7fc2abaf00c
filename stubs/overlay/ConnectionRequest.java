// Stand-in for a Google Play services connection request (overlay.ConnectionRequest) holding its client.
package overlay;

public class ConnectionRequest {
    public Object client;
}
