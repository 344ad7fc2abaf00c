// Stand-in for a Google Play services callback stub o4.a_2 completing a task source.
package o4;

import com.google.android.gms.tasks.TaskCompletionSource;

public class a_2 extends g_2 {
    public final TaskCompletionSource source;

    public a_2(TaskCompletionSource source, int kind) {
        this.source = source;
    }
}
