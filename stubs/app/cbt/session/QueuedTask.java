// Stand-in for a Play inline-install queued task (app.cbt.session.QueuedTask).
package app.cbt.session;

public class QueuedTask {
    public void runPending() {
    }
}
