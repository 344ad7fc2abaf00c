// Stand-in for Google UMP internal a_2: a consent result holder (b = status).
package com.google.android.gms.internal.consent_sdk;

public final class a_2 {
    public int b;
}
