// Stand-in for a Play inline-install helper (app.common.PrewarmUris): the prewarm URI of a target app.
package app.common;

import android.net.Uri;
import java.util.HashMap;

public final class PrewarmUris {
    public static Uri buildPrewarmUri(String packageName, String referrer, HashMap params) {
        return new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", packageName).appendQueryParameter("referrer", referrer).build();
    }
}
