// Stand-in for Google Play services GoogleSignInOptions: b(json) parses stored options.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInOptions {
    private GoogleSignInOptions() {
    }

    public static GoogleSignInOptions b(String json) throws JSONException {
        // Parsed fields are discarded; Play services keeps them.
        new JSONObject(json);
        return new GoogleSignInOptions();
    }
}
