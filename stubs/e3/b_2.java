// Stand-in for Google Mobile Ads internal e3.b_2: b = the background executor.
package e3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class b_2 {
    public static final Executor b = Executors.newSingleThreadExecutor();
}
