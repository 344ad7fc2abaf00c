/*
 * Reacts to the result of a consent step, with behavior fixed by the mode given at construction.
 * Mode 0 either reports a failure with a toast or redraws the settings screen. Every other mode
 * initializes ads when a() on the activity's consent information returns true.
 */
package app.cbt.ui;

import com.google.android.gms.internal.consent_sdk.b3_2;

import com.google.android.ump.FormError;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

public final class ConsentResultHandler {
    public final int mode;
    public final MainActivity activity;

    public ConsentResultHandler(MainActivity activity, int i8) {
        this.mode = i8;
        this.activity = activity;
    }

    public final void onConsentResult(FormError error) {
        switch (this.mode) {
            case 0:
                if (error != null) {
                    this.activity.showToast("광고 개인정보 설정을 열지 못했습니다.");
                } else if (Intrinsics.areEqual(this.activity.currentScreen, "settings")) {
                    this.activity.showSettings();
                }
                break;
            default:
                MainActivity mainActivity = this.activity;
                b3_2 information = mainActivity.consentInformation;
                // The consent information must be set before this callback runs, or this throws.
                if (information == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
                    throw null;
                }
                if (information.a()) {
                    MainActivity.initializeAds(mainActivity);
                }
                break;
        }
    }
}
