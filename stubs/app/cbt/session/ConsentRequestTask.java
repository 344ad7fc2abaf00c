// Stand-in for Google UMP internal ConsentRequestTask: the consent-info update; it finds consent not required and reports success on the main thread.
package app.cbt.session;

import com.google.android.ump.ConsentRequestParameters;
import android.app.Activity;
import android.os.Handler;
import c5.ConsentFormListener;
import com.google.android.gms.internal.consent_sdk.d;
import e.ConsentInfoListener;

public final class ConsentRequestTask implements Runnable {
    public final d component;
    public final ConsentFormListener success;

    public ConsentRequestTask(d component, Activity activity, ConsentRequestParameters parameters, ConsentFormListener success, ConsentInfoListener failure, int kind) {
        this.component = component;
        this.success = success;
    }

    @Override
    public void run() {
        ((Handler) component.b).post(success::onConsentFormRequested);
    }
}
