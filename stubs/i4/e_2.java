// Stand-in for Google Play services i4.e_2: w(status, result, source) completes a task from a status.
package i4;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class e_2 {
    public static void w(Status status, Object result, TaskCompletionSource source) {
    }
}
