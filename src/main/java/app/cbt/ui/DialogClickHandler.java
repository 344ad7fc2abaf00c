/*
 * Handles the buttons of the main activity's dialogs, with the action picked by mode. The actions
 * are starting Google sign-in, resetting personal settings, choosing the default study mode, and
 * opening the data deletion page. The others are deleting the account, confirming a pending dialog
 * action, and opening storage settings. Most paths read or write the activity's SessionStore,
 * which must already be set, and several restart sync or redraw screens afterwards.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.cbt.session.PreferencesReset;
import app.cbt.session.SessionStore;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

import app.cbt.reminder.ReminderScheduler;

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
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The client id comes from this literal, or from google_client_id in the bootstrap
                // data when the literal is blank.
                String googleClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
                // Falls back to the client id delivered with the bootstrap data.
                if (StringsKt.isBlank("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")) {
                    JSONObject bootstrap = sessionStore.getBootstrap();
                    String str = null;
                    if (bootstrap != null) {
                        str = bootstrap.optString("google_client_id");
                    }
                    if (str == null) {
                        str = "";
                    }
                    googleClientId = str;
                }
                // With no usable id, sign-in is not attempted and the login screen shows the
                // configuration error instead.
                if (StringsKt.isBlank(googleClientId)) {
                    mainActivity.showLogin("Google 로그인 설정을 불러오지 못했습니다. 다시 연결해 주세요.", false);
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GoogleSignInJob(googleClientId, mainActivity, null));
                }
                return;
            case 1:
                SessionStore sessionStore2 = mainActivity.store;
                if (sessionStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                } else if (!sessionStore2.commitEdit("개인 설정", new PreferencesReset(6))) {
                    mainActivity.showStorageErrorDialog(null);
                } else {
                    ReminderScheduler.setEnabled(mainActivity, false);
                    mainActivity.resetScreenFlags();
                    mainActivity.startSync();
                    SessionStore sessionStore3 = mainActivity.store;
                    if (sessionStore3 != null) {
                        // The reopen flag is set before recreate so the rebuilt activity can
                        // return to settings after the restart.
                        sessionStore3.setReopenSettingsAfterThemeChange(true);
                        mainActivity.recreate();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                }
                return;
            case 2:
                SessionStore sessionStore4 = mainActivity.store;
                if (sessionStore4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Only the first choice (index 0) means practice; any other index selects exam,
                // and the study profile is reset to standard with it.
                sessionStore4.setDefaultStudyMode(i == 0 ? "practice" : "exam");
                SessionStore sessionStore5 = mainActivity.store;
                if (sessionStore5 != null) {
                    sessionStore5.setStudyProfile("standard");
                    mainActivity.startSync();
                    dialogInterface.dismiss();
                    mainActivity.showSettings();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("store");
                throw null;
            case 3:
                int i3 = MainActivity.DEFAULT_MODE;
                mainActivity.openInBrowser("https://license.example/data-deletion/");
                return;
            case 4:
                int i4 = MainActivity.DEFAULT_MODE;
                // The loading screen is shown before the deletion request starts; handlers 18 and
                // 19 are passed to launchRequest as its callbacks.
                mainActivity.showLoading("계정과 학습 기록을 삭제하고 있습니다.", null);
                mainActivity.launchRequest(new CatalogSyncCoroutine(mainActivity, null, 0), new MainActivityClickHandler(mainActivity, 18), new MainActivityClickHandler(mainActivity, 19), true);
                return;
            case 5:
                int i5 = MainActivity.DEFAULT_MODE;
                mainActivity.handleDialogConfirm();
                return;
            default:
                int i6 = MainActivity.DEFAULT_MODE;
                // If no activity can handle the storage settings intent, the exception is caught
                // and turned into a discarded failure result, so the click does nothing visible.
                try {
                    mainActivity.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return;
        }
    }
}
