// Stand-in for a Play inline-install HSDP overlay (app.cbt.session.Overlay).
package app.cbt.session;

public class Overlay {
    public void close(int reason) {
    }
}
