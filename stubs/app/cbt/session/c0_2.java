// Stand-in for the Google Mobile Ads query-info Runnable app.cbt.session.c0_2 (no query info offline).
package app.cbt.session;

import android.content.Context;
import o3.a_2;
import s2.f_2;

public final class c0_2 implements Runnable {
    public c0_2(int kind, Context context, f_2 request, a_2 callback) {
    }

    @Override
    public void run() {
    }
}
