// Stand-in for a Google Play services API client (client.ApiClient).
package client;

import connection.ClientLogger;

public class ApiClient {
    public ClientLogger logger;

    public void onSignOut() {
    }
}
