// Stand-in for Google Mobile Ads internal p00: an event listener that drops events.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class p00 implements br {
    @Override
    public void a(String name, Map params) {
    }
}
