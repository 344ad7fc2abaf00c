// Stand-in for a Google Play services connection holder (client.ServiceHolder); callbacks receive the outcome.
package client;

import status.ConnectionOutcome;

public class ServiceHolder {
    public Callbacks callbacks;

    public interface Callbacks {
        void deliver(ConnectionOutcome outcome);
    }
}
