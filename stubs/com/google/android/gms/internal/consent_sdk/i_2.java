// Stand-in for Google UMP internal i_2: runs one named JS action on a handler; the stand-in handles none.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Callable;
import org.json.JSONObject;

public final class i_2 implements Callable<Boolean> {
    public i_2(int kind, i0_2 handler, String action, JSONObject args) {
    }

    @Override
    public Boolean call() {
        return Boolean.FALSE;
    }
}
