// Stand-in for Google Mobile Ads internal signal generator l3.i_2: u = context, M = retry counter, L = success flag, a4() = retry.
package l3;

import android.content.Context;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class i_2 {
    public Context u;
    public final AtomicInteger M = new AtomicInteger();
    public final AtomicBoolean L = new AtomicBoolean();

    public void a4() {
    }
}
