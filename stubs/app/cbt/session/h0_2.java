// Stand-in for the Google Mobile Ads event logger app.cbt.session.h0_2: E(context, event, pairs...).
package app.cbt.session;

import android.content.Context;
import android.util.Pair;

public final class h0_2 {
    public static void E(Context context, String event, Pair... pairs) {
    }
}
