// Stand-in for Google Mobile Ads internal br: an event listener a(name, params).
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface br {
    void a(String name, Map params);
}
