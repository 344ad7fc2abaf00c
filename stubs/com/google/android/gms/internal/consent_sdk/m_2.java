// Stand-in for Google UMP internal m_2 (ConsentForm): a(activity, listener) shows it, b(ok, err) loads it; never built here.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

public final class m_2 {
    public boolean n;

    public void a(Activity activity, Object dismissedListener) {
    }

    public void b(q_2 loaded, b6_2 failed) {
    }
}
