// Stand-in for the Play inline-install request registry (app.cbt.session.RequestRegistry).
package app.cbt.session;

import java.util.HashMap;
import java.util.Map;

public class RequestRegistry {
    public final Store store = new Store();

    public static final class Store {
        public final Map<String, Object> entries = new HashMap<>();
    }
}
