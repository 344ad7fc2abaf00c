// Stand-in for Google Mobile Ads AdView (s2.AdView): it fetches no ad; "loading" fills it with a plain grey placeholder of the ad size.
package s2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumHeight((int) (adSize.e * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the placeholder and reports it loaded, as a served banner would. */
    public void loadAd(AdRequest request) {
        post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("광고 자리");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.rgb(80, 80, 80));
            placeholder.setBackgroundColor(Color.rgb(224, 224, 224));
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, getMinimumHeight()));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
