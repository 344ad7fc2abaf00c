// Stand-in for a Google Mobile Ads event bridge (app.ads.events.AdEventBridge).
package app.ads.events;

public class AdEventBridge {
    public Object listener;
}
