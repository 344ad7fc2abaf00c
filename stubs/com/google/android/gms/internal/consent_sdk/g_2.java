// Stand-in for Google UMP internal g_2: a value type passed between UMP parts.
package com.google.android.gms.internal.consent_sdk;

public final class g_2 {
}
