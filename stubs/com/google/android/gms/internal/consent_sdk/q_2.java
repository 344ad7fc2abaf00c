// Stand-in for Google UMP internal q_2: the form-loaded callback (or inner factory pair).
package com.google.android.gms.internal.consent_sdk;

public final class q_2 {
    public final Object first;
    public final Object second;

    public q_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
