/*
 * Serves as the callback for consent info, the consent form and a preference result. After consent
 * info arrives, or after a form is requested, ads are initialized when consentInformation.a()
 * returns true. A form request either completes at once through a ConsentResultHandler or builds
 * and loads a form through the consent SDK's internal components. A permission result turns the
 * lock screen resume or the daily reminder on or off, shows a toast, and rebuilds the settings or
 * onboarding screen if it is the current one.
 */
package app.cbt.ui;

import com.google.android.gms.internal.consent_sdk.b3_2;
import com.google.android.gms.internal.consent_sdk.b6_2;
import com.google.android.gms.internal.consent_sdk.c_2;
import com.google.android.gms.internal.consent_sdk.e7;
import com.google.android.gms.internal.consent_sdk.g_2;
import com.google.android.gms.internal.consent_sdk.m_2;
import com.google.android.gms.internal.consent_sdk.q_2;
import com.google.android.gms.internal.consent_sdk.r_2;
import com.google.android.gms.internal.consent_sdk.s_2;

import java.util.Queue;

import c5.ConsentFormListener;
import c5.PreferenceListener;
import e.ConsentInfoListener;
import app.cbt.reminder.ReminderScheduler;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationConsentHandler implements ConsentInfoListener, ConsentFormListener, PreferenceListener {
    public final MainActivity activity;

    public NotificationConsentHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConsentInfoReady() {
        MainActivity mainActivity = activity;
        if (mainActivity.consentInformation.a()) {
            MainActivity.initializeAds(mainActivity);
        }
    }

    @Override
    public void onConsentFormRequested() {
        MainActivity mainActivity = this.activity;
        // Variant 1 of ConsentResultHandler receives the outcome, both through the form callback
        // and the error callback built below.
        ConsentResultHandler consentResultHandler = new ConsentResultHandler(mainActivity, 1);
        com.google.android.gms.internal.consent_sdk.d consentComponent = com.google.android.gms.internal.consent_sdk.d.c(mainActivity);
        // When this check passes, the handler is called with null right away and no form is built.
        if (((b3_2) ((e7) consentComponent.h).c()).a()) {
            consentResultHandler.onConsentResult(null);
        } else {
            ((Queue) ((com.google.android.gms.internal.consent_sdk.c0_2) ((e7) consentComponent.g).c()).i.get()).add(Long.valueOf(System.currentTimeMillis()));
            r_2 formSource = (r_2) ((e7) consentComponent.e).c();
            com.google.android.gms.internal.consent_sdk.h0_2.a();
            q_2 formCallback = new q_2(mainActivity, consentResultHandler);
            b6_2 errorCallback = new b6_2(2, consentResultHandler);
            formSource.getClass();
            com.google.android.gms.internal.consent_sdk.h0_2.a();
            s_2 formSpec = (s_2) formSource.c.get();
            // With no form spec, the error callback receives "No available form can be built."
            // with code 3, and no form is loaded.
            if (formSpec == null) {
                errorCallback.b(new com.google.android.gms.internal.consent_sdk.p1_2("No available form can be built.", 3).a());
            } else {
                c_2 formBuilder = (c_2) formSource.a.c();
                formBuilder.getClass();
                com.google.android.gms.internal.consent_sdk.d formComponent = formBuilder.j;
                b6_2 baseProvider = (b6_2) formComponent.b;
                e7 baseFactory = e7.a(new b6_2(4, baseProvider));
                b6_2 specProvider = new b6_2(8, formSpec);
                b6_2 formProvider = new b6_2(7);
                z2.n_2 innerFactory = new z2.n_2((b6_2) formComponent.b, baseFactory, (e7) formComponent.f, (g_2) formComponent.i, formProvider, (e7) formComponent.c);
                q_2 innerCallback = new q_2(baseFactory, innerFactory);
                e7 formFactory = e7.a(new com.google.android.gms.internal.consent_sdk.n_2((b6_2) formComponent.b, (e7) formComponent.d, baseFactory, (e7) formComponent.c, specProvider, innerCallback, (e7) formComponent.g));
                // formProvider was created just above, so its delegate is unset here; this makes
                // the assignment set-once, and a second assignment would throw
                // IllegalStateException.
                if (((e7) formProvider.k) != null) {
                    throw new IllegalStateException();
                }
                formProvider.k = formFactory;
                m_2 form = (m_2) formProvider.c();
                form.n = true;
                // Loading reports through formCallback or errorCallback, both tied to
                // consentResultHandler.
                form.b(formCallback, errorCallback);
            }
        }
        // This runs right after the form is requested, without waiting for its result, so ads can
        // start on this call if a() is already true.
        MainActivity mainActivity2 = this.activity;
        if (mainActivity2.consentInformation.a()) {
            MainActivity.initializeAds(mainActivity2);
        }
    }

    @Override
    public void onPreferenceChanged(Object result) {
        // The Boolean is read as whether notification permission was granted, matching the
        // messages shown below.
        boolean isChecked = ((Boolean) result).booleanValue();
        MainActivity mainActivity = this.activity;
        // In lock screen mode the resume option is enabled whatever the result; only the toast
        // text depends on it.
        if (Intrinsics.areEqual(mainActivity.pendingMode, "lockscreen")) {
            mainActivity.store.setLockScreenResume(true);
            mainActivity.store.markLockScreenSetupChoice();
            mainActivity.showToast(isChecked ? "잠금화면 문제풀이와 이어 풀기 알림을 켰습니다." : "잠금화면 문제풀이는 켰습니다. 알림 권한이 없어 보조 알림만 표시되지 않습니다.");
            if (Intrinsics.areEqual(mainActivity.currentScreen, "settings")) {
                mainActivity.showSettings();
            } else if (Intrinsics.areEqual(mainActivity.currentScreen, "onboarding")) {
                mainActivity.showOnboarding();
            }
        } else if (isChecked) {
            mainActivity.store.setDailyReminder(true);
            ReminderScheduler.setEnabled(mainActivity, true);
            mainActivity.showToast("선택한 요일 " + mainActivity.reminderTime() + "에 학습 알림을 보냅니다.");
        } else {
            mainActivity.store.setDailyReminder(false);
            ReminderScheduler.setEnabled(mainActivity, false);
            mainActivity.showToast("알림 권한이 없어 학습 알림을 켜지 못했습니다.");
        }
        // The current screen is rebuilt so it reflects the new settings.
        if (Intrinsics.areEqual(mainActivity.currentScreen, "settings")) {
            mainActivity.showSettings();
        } else if (Intrinsics.areEqual(mainActivity.currentScreen, "onboarding")) {
            mainActivity.showOnboarding();
        }
    }
}
