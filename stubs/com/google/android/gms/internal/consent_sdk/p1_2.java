// Stand-in for Google UMP internal p1_2: builds a FormError from a message and code.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public final class p1_2 {
    private final String message;
    private final int code;

    public p1_2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public FormError a() {
        return new FormError(code, message);
    }
}
