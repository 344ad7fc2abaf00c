// Stand-in for the Play inline-install HPOA client interface (app.cbt.session.HpoaClient).
package app.cbt.session;

public interface HpoaClient {
}
