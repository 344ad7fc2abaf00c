// Stand-in for Google UMP internal n_2: the consent form factory (never asked for a form here).
package com.google.android.gms.internal.consent_sdk;

public final class n_2 implements f7 {
    public n_2(b6_2 application, e7 handler, e7 base, e7 executor, b6_2 spec, q_2 inner, e7 component) {
    }

    @Override
    public Object c() {
        return new m_2();
    }
}
