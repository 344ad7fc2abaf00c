// Stand-in for a Google Play services task callback (task.TaskCallback): lock and owner.
package task;

public class TaskCallback {
    public final Object lock = new Object();
    public Object owner;
}
