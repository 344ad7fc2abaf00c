// Stand-in for Google UMP internal s_2: a consent form spec value.
package com.google.android.gms.internal.consent_sdk;

public final class s_2 {
}
