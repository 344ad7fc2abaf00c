// Stand-in for Google Mobile Ads internal zl: the flag registry; a(ctx) sets it up; each flag is its default value.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zl {
    public static final Object eb = Boolean.FALSE;
    public static final Object fb = Integer.valueOf(0);
    public static final Object Cc = Boolean.FALSE;

    public static void a(Context context) {
    }
}
