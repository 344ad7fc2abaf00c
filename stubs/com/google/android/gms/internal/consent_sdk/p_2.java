// Stand-in for Google UMP internal p_2: posts a privacy-options form result by code; unused, as no form is required.
package com.google.android.gms.internal.consent_sdk;

public final class p_2 implements Runnable {
    public final Object listener;
    public final int code;

    public p_2(Object listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
    }
}
