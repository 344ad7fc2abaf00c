// Stand-in for the Play inline-install HSDP client (app.cbt.session.HsdpClient) and its open overlays.
package app.cbt.session;

import java.util.HashMap;
import java.util.Map;

public class HsdpClient {
    public final Map<Object, Overlay> overlays = new HashMap<>();
}
