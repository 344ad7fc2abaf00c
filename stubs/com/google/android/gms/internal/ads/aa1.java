// Stand-in for Google Mobile Ads internal aa1: a future callback (u = success, A = failure).
package com.google.android.gms.internal.ads;

public interface aa1<T> {
    void u(T result);

    void A(Throwable t);
}
