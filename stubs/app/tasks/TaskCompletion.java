// Stand-in for a Play inline-install completion callback (app.tasks.TaskCompletion).
package app.tasks;

public interface TaskCompletion {
}
