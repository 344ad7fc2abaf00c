// Stand-in for Google UMP internal j0_2: c(x) is a not-null precondition.
package com.google.android.gms.internal.consent_sdk;

public final class j0_2 {
    public static void c(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
