// Stand-in for Google Play services com.google.android.gms.common.api.Status.
package com.google.android.gms.common.api;

public final class Status {
}
