// Stand-in for a Google Play services task result (task.TaskResult).
package task;

public class TaskResult {
    public void complete() {
    }
}
