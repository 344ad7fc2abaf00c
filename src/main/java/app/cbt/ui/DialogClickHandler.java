package app.cbt.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.cbt.session.SessionStore;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

import reminder.ReminderScheduler;

/**
 * Dialog button handler for MainActivity. The mode picks the action, and i is the clicked button
 * or list index.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    // Selects which action this instance runs.
    public final int mode;
    public final MainActivity activity;

    public DialogClickHandler(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            case 0:
                SessionStore sessionStore = mainActivity.store;
                if (sessionStore == null) {
                    t5.h.g("store");
                    throw null;
                }
                String googleClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
                // Falls back to the client id delivered with the bootstrap data.
                if (a6.f_2.S("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")) {
                    JSONObject bootstrap = sessionStore.getBootstrap();
                    String str = null;
                    if (bootstrap != null) {
                        str = bootstrap.optString("google_client_id");
                    }
                    // A missing bootstrap leaves str null. The empty string passed on instead
                    // still goes through the check below.
                    if (str == null) {
                        str = "";
                    }
                    googleClientId = str;
                }
                // If no usable client id remains, the login screen shows an error instead of
                // starting sign-in.
                if (a6.f_2.S(googleClientId)) {
                    mainActivity.showLogin("Google 로그인 설정을 불러오지 못했습니다. 다시 연결해 주세요.", false);
                } else {
                    c6.z_2.n(z0.g0_2.e(mainActivity), null, null, new GoogleSignInJob(googleClientId, mainActivity, null), 3);
                }
                return;
            case 1:
                // Nothing further runs unless commitEdit reports success. A failed commit only
                // opens the storage error dialog.
                SessionStore sessionStore2 = mainActivity.store;
                if (sessionStore2 == null) {
                    t5.h.g("store");
                    throw null;
                } else if (!sessionStore2.commitEdit("개인 설정", new c6.r_2(6))) {
                    mainActivity.showStorageErrorDialog(null);
                } else {
                    // The reopen-settings flag is written before recreate(), so it is already
                    // stored when the activity is rebuilt.
                    ReminderScheduler.setEnabled(mainActivity, false);
                    mainActivity.resetScreenFlags();
                    mainActivity.startSync();
                    SessionStore sessionStore3 = mainActivity.store;
                    if (sessionStore3 != null) {
                        sessionStore3.setReopenSettingsAfterThemeChange(true);
                        mainActivity.recreate();
                    } else {
                        t5.h.g("store");
                        throw null;
                    }
                }
                return;
            case 2:
                SessionStore sessionStore4 = mainActivity.store;
                if (sessionStore4 == null) {
                    t5.h.g("store");
                    throw null;
                }
                // List index 0 selects practice and any other index selects exam. The study
                // profile is reset to standard at the same time.
                sessionStore4.setDefaultStudyMode(i == 0 ? "practice" : "exam");
                SessionStore sessionStore5 = mainActivity.store;
                if (sessionStore5 != null) {
                    sessionStore5.setStudyProfile("standard");
                    mainActivity.startSync();
                    // The dialog is dismissed before settings are shown again, so the settings
                    // reflect the new default.
                    dialogInterface.dismiss();
                    mainActivity.showSettings();
                    return;
                }
                t5.h.g("store");
                throw null;
            case 3:
                int i3 = MainActivity.DEFAULT_MODE;
                mainActivity.openInBrowser("https://license.example/data-deletion/");
                return;
            case 4:
                int i4 = MainActivity.DEFAULT_MODE;
                // The loading message goes up before the request starts, so it covers the whole
                // deletion.
                mainActivity.showLoading("계정과 학습 기록을 삭제하고 있습니다.", null);
                mainActivity.launchRequest(new CatalogSyncCoroutine(mainActivity, null, 0), new ActivityAction(mainActivity, 18), new ActivityAction(mainActivity, 19), true);
                return;
            case 5:
                int i5 = MainActivity.DEFAULT_MODE;
                mainActivity.handleDialogConfirm();
                return;
            default:
                int i6 = MainActivity.DEFAULT_MODE;
                // A failure to start the settings screen is caught here, so the click never
                // throws.
                try {
                    mainActivity.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                } catch (Throwable th) {
                    g4.a_2.i(th);
                }
                return;
        }
    }
}
