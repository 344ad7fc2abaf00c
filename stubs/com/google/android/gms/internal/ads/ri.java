// Stand-in for Google Mobile Ads internal ri: the content-hash thread (j = started, l = its lock).
package com.google.android.gms.internal.ads;

public class ri extends Thread {
    public boolean j;
    public final Object l = new Object();
}
