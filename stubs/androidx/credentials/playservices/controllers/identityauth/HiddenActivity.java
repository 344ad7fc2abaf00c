// Stand-in for androidx.credentials.playservices HiddenActivity: would host the Play services sign-in UI; it just closes.
package androidx.credentials.playservices.controllers.identityauth;

import android.app.Activity;
import android.os.Bundle;

public final class HiddenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub finishes at once and returns no result to anyone.
        finish();
    }
}
