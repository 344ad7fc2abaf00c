// Stand-in for Google UMP internal c_2: the form builder, holding its component j.
package com.google.android.gms.internal.consent_sdk;

public final class c_2 {
    public d j;
}
