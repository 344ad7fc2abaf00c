// Stand-in for Google Play services com.google.android.gms.tasks.Task.
package com.google.android.gms.tasks;

public class Task<TResult> {
}
