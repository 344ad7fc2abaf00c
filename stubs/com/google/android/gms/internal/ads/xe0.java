// Stand-in for Google Mobile Ads internal xe0: an event sink (a = base params, b(map) records them).
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class xe0 {
    public final Map<String, String> a = new HashMap<>();

    public void b(Map params) {
    }
}
