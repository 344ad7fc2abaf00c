// Stand-in for a Google Mobile Ads holder of a completion callback (ads.CompletionListener).
package ads;

import com.google.android.gms.internal.ads.tq;

public class CompletionListener {
    public tq listener;
}
