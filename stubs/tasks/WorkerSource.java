// Stand-in for Google Play services TaskCompletionSource (tasks.WorkerSource) and its task.
package tasks;

public final class WorkerSource {
    public final Worker2 worker = new Worker2();
}
