// Stand-in for Google UMP internal e2_2: the retry request's listener; it clears the retry-in-progress flag.
package com.google.android.gms.internal.consent_sdk;

import c5.ConsentFormListener;
import e.ConsentInfoListener;

public final class e2_2 implements ConsentFormListener, ConsentInfoListener {
    public final b3_2 information;

    public e2_2(b3_2 information) {
        this.information = information;
    }

    @Override
    public void onConsentFormRequested() {
        synchronized (information.e) {
            information.h = false;
        }
    }

    @Override
    public void onConsentInfoReady() {
        onConsentFormRequested();
    }
}
