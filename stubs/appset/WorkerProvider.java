// Stand-in for the Google Play services AppSetIdClient interface (appset.WorkerProvider).
package appset;

import tasks.Worker2;

public interface WorkerProvider {
    Worker2 provideWorker();
}
