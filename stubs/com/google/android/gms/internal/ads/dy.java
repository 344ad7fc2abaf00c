// Stand-in for Google Mobile Ads internal dy: a response sink b(ob).
package com.google.android.gms.internal.ads;

public class dy {
    public void b(ob response) {
    }
}
