// Stand-in for a Google Play services client builder (client.ClientBuilder).
package client;

public class ClientBuilder {
}
