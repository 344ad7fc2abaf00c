// Stand-in for Google UMP internal g0_2: a value type passed between UMP parts.
package com.google.android.gms.internal.consent_sdk;

public final class g0_2 {
}
