// Stand-in for Google UMP internal i0_2: a consent-form JS action handler; a() is its executor.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public interface i0_2 {
    Executor a();
}
