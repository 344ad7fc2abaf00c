// Stand-in for Google UMP internal b6_2: a provider or callback chosen by kind; k is what it holds or delegates to.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public final class b6_2 implements f7 {
    public final int kind;
    public Object k;

    public b6_2(int kind) {
        this.kind = kind;
    }

    public b6_2(int kind, Object k) {
        this.kind = kind;
        this.k = k;
    }

    @Override
    public Object c() {
        return k instanceof f7 ? ((f7) k).c() : k;
    }

    // Form-error callback: the stand-in never builds a form, so there is no error to hand on.
    public void b(FormError error) {
    }
}
