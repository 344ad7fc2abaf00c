// Stand-in for Google Play services com.google.android.gms.tasks.TaskCompletionSource: it holds its task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }
}
