// Stand-in for Google Mobile Ads internal yv1: a Runnable chosen by kind; the stand-in has nothing to run.
package com.google.android.gms.internal.ads;

public final class yv1 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public yv1(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
