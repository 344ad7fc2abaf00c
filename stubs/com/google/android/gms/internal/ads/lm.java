// Stand-in for Google Mobile Ads internal lm: a WebView-side query-info callback.
package com.google.android.gms.internal.ads;

public abstract class lm extends o3.a_2 {
}
