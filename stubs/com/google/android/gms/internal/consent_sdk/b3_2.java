// Stand-in for Google UMP internal b3_2 (ConsentInformation): consent is not required and ads may be requested.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentRequestParameters;

public final class b3_2 {
    public final d b;
    public r_2 c;
    public final Object d = new Object();
    public final Object e = new Object();
    public final c0_2 f = new c0_2(null, null, null, false);
    public boolean g;
    public boolean h;
    public ConsentRequestParameters i;

    public b3_2(d component) {
        this.b = component;
    }

    // canRequestAds
    public boolean a() {
        return true;
    }

    // consent status: 1 = not required
    public int b() {
        return 1;
    }

    // consentInfoUpdateHasBeenCalled
    public boolean c() {
        return true;
    }
}
