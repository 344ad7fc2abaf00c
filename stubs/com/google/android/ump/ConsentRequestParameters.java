// Stand-in for Google UMP com.google.android.ump.ConsentRequestParameters, as the app builds it by kind.
package com.google.android.ump;

public class ConsentRequestParameters {
    public final int kind;

    public ConsentRequestParameters(int kind) {
        this.kind = kind;
    }
}
