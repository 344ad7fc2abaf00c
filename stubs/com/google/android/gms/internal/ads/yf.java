// Stand-in for Google Mobile Ads internal yf: a ConnectivityManager network callback.
package com.google.android.gms.internal.ads;

import android.net.ConnectivityManager;

public class yf extends ConnectivityManager.NetworkCallback {
}
