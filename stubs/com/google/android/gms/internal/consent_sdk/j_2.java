// Stand-in for Google UMP internal j_2: a Runnable by kind (consent callback post, form loader step); nothing to do here.
package com.google.android.gms.internal.consent_sdk;

public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
