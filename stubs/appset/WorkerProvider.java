// Stand-in for the Google Play services AppSetIdClient interface (appset.WorkerProvider).
package appset;

import com.google.android.gms.tasks.Task;

public interface WorkerProvider {
    Task<?> provideWorker();
}
