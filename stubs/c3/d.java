// Stand-in for Google Mobile Ads c3.d: a holder whose listener m is told through w0().
package c3;

public class d {
    public Listener m;

    public interface Listener {
        void w0();
    }
}
