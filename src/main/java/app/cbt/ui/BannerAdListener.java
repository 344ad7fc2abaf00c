/*
 * Records that the banner ad loaded and makes the activity's ad container visible. The flag is set
 * even while no container exists, and the null check keeps that case from failing.
 */
package app.cbt.ui;

import android.view.View;
import kr.co.jalsanix.cbt.MainActivity;
import s2.AdListener;
import s2.AdView;

/** The result screen's banner listener: once an ad is loaded, its slot (hidden until then) is shown. */
public final class BannerAdListener extends AdListener {
    public final int kind;
    public final MainActivity activity;
    public final AdView ad;

    public BannerAdListener(int kind, MainActivity activity, AdView ad) {
        this.kind = kind;
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        activity.adLoaded = true;
        if (activity.container != null) activity.container.setVisibility(View.VISIBLE);
    }
}
