// Stand-in for Google Mobile Ads internal ob: a response value.
package com.google.android.gms.internal.ads;

public final class ob {
}
