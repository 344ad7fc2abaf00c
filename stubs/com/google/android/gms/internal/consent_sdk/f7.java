// Stand-in for Google UMP internal f7: the provider interface (c() gives the value).
package com.google.android.gms.internal.consent_sdk;

public interface f7 {
    Object c();
}
