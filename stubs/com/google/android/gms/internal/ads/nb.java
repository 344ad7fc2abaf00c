// Stand-in for Google Mobile Ads internal nb: a response callback p(ob).
package com.google.android.gms.internal.ads;

public interface nb {
    void p(ob response);
}
