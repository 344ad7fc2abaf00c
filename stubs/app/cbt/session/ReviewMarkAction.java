// Stand-in for the Play inline-install HPOA client interface (app.cbt.session.ReviewMarkAction).
package app.cbt.session;

public interface ReviewMarkAction {
}
