/*
 * Dispatches many MainActivity callbacks through one Function1, picking the branch by the
 * caseIndex fixed at construction. The argument's type depends on the branch: click branches cast
 * it to View, message branches to String and response branches to JSONObject, so pairing an index
 * with the wrong argument fails with ClassCastException. Several branches flip a flag in the
 * session's SharedPreferences and then redraw a settings screen. Others open dialogs, switch the
 * daily reminder, drive the ad-consent flow, save weekly goals, or wipe stored account data. Every
 * branch returns Unit.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.gms.internal.consent_sdk.b3_2;
import com.google.android.gms.internal.consent_sdk.e2_2;
import com.google.android.gms.internal.consent_sdk.e7;
import com.google.android.gms.internal.consent_sdk.h0_2;
import com.google.android.gms.internal.consent_sdk.j_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import java.util.concurrent.Executor;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kr.co.jalsanix.cbt.MainActivity;
import app.cbt.reminder.ReminderScheduler;
import app.cbt.session.ConsentRequestTask;
import app.cbt.session.PreferencesReset;
import com.google.android.ump.ConsentRequestParameters;
import app.cbt.session.SessionStore;
import s2.AdView;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivityClickHandler implements Function1 {
    /**
     * Indexes 0 to 28 each have their own case; any other value falls to default, which opens
     * onboarding.
     */
    public final int caseIndex;
    public final MainActivity activity;

    public MainActivityClickHandler(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Some branches are duplicates: 15 and 19 match, 17 and 21 match, and 20 and 25 match.
        switch (this.caseIndex) {
            case 0: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                // Throws NullPointerException when the callback receives null.
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore sessionStore = activity.store;
                // store is assigned later by the activity; before that this throws
                // UninitializedPropertyAccessException, and the throw null is unreachable.
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                SharedPreferences prefs = (SharedPreferences) sessionStore.prefs;
                // The flag defaults to true, so the first tap on a fresh install stores false and
                // the next tap stores true.
                boolean z = !prefs.getBoolean("show_timer", true);
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_timer", z);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new value when showSettings reads it.
                editor.apply();
                activity.showSettings();
                return Unit.INSTANCE;
            }
            case 1: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore sessionStore = activity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                SharedPreferences prefs = (SharedPreferences) sessionStore.prefs;
                // Same toggle as show_timer, also defaulting to true.
                boolean z = !prefs.getBoolean("show_progress", true);
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_progress", z);
                editor.apply();
                activity.showSettings();
                return Unit.INSTANCE;
            }
            case 2: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.toggleScreenLock();
                return Unit.INSTANCE;
            }
            case 3: {
                String message = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "message");
                JSONObject currentExam = activity.findCurrentExam();
                // optString returns an empty string for a missing key, so null here only means
                // there is no current exam; both cases end as "".
                String boardUrl = currentExam == null ? null : currentExam.optString("board_url");
                if (boardUrl == null) {
                    boardUrl = "";
                }
                LinearLayout container = activity.createContainer();
                container.addView(activity.createHeaderRow("학습 게시판", true));
                container.addView(activity.createInfoCard(message));
                // The board button is added only when the URL contains non-whitespace text.
                if (!StringsKt.isBlank(boardUrl)) {
                    container.addView(activity.makeButton("사이트 게시판 열기", new ViewClickHandler(3, boardUrl, activity)));
                }
                // The container is wrapped in a scroll view before it is shown, so long messages
                // can scroll.
                activity.showScreen(activity.wrapInScrollView(container));
                return Unit.INSTANCE;
            }
            case 4: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore sessionStore = activity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The current state comes from isStudyScreenLocked, and its negation is written
                // under study_screen_lock.
                boolean z = !sessionStore.isStudyScreenLocked();
                SharedPreferences prefs = (SharedPreferences) sessionStore.prefs;
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("study_screen_lock", z);
                editor.apply();
                // Redraws the lock settings so the switch shows the new value.
                activity.showLockSettings();
                return Unit.INSTANCE;
            }
            case 5: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Labels run from Sunday to Saturday, so array index n lines up with bit n of the
                // mask.
                String[] strArr = {"일", "월", "화", "수", "목", "금", "토"};
                boolean[] zArr = new boolean[7];
                // When the key is missing the mask defaults to 127, with all seven bits set. For
                // example, a normalized mask of 5 (binary 101) checks only indexes 0 and 2.
                for (int day = 0; day < 7; day++) {
                    SessionStore sessionStore = activity.store;
                    if (sessionStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // Bit n of the stored mask marks weekday n (Sunday first)
                    zArr[day] = (QuizFilters.normalizeMask(((SharedPreferences) sessionStore.prefs).getInt("reminder_days", 127)) & 1 << day) != 0;
                }
                // The same zArr array goes to both the multi-choice listener and the apply
                // listener. Cancel has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(activity).setTitle("학습 알림 요일").setMultiChoiceItems((CharSequence[]) strArr, zArr, new MultiChoiceListener(zArr, 1)).setNegativeButton("취소", null).setPositiveButton("적용", new MultiPurposeDialogListener(zArr, activity, 4)).show();
                return Unit.INSTANCE;
            }
            case 6: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                ReminderTimeListener reminderTimeListener = new ReminderTimeListener(activity);
                SessionStore sessionStore = activity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The stored hour is clamped to 0 through 23 and defaults to 20, so a stored 25
                // opens the picker at 23.
                int hour = RangesKt.coerceIn(((SharedPreferences) sessionStore.prefs).getInt("reminder_hour", 20), 0, 23);
                SessionStore sessionStore2 = activity.store;
                if (sessionStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The minute is clamped to 0 through 59. The final false asks TimePickerDialog for
                // a 12-hour view.
                new TimePickerDialog(activity, reminderTimeListener, hour, RangesKt.coerceIn(((SharedPreferences) sessionStore2.prefs).getInt("reminder_minute", 0), 0, 59), false).show();
                return Unit.INSTANCE;
            }
            case 7: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore sessionStore = activity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Turning the reminder off never needs a permission check: it clears the flag,
                // unschedules, and redraws.
                if (sessionStore.isDailyReminder()) {
                    SessionStore sessionStore2 = activity.store;
                    if (sessionStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    sessionStore2.setDailyReminder(false);
                    ReminderScheduler.setEnabled(activity, false);
                    activity.refreshCurrentScreen();
                } else if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.pendingMode = "daily";
                    activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                } else {
                    // Below API 33, or with the grant already held, the reminder is enabled and
                    // scheduled right away.
                    SessionStore sessionStore2 = activity.store;
                    if (sessionStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    sessionStore2.setDailyReminder(true);
                    ReminderScheduler.setEnabled(activity, true);
                    activity.refreshCurrentScreen();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                String url = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(url, "url");
                // Loading stops before the browser opens, so the spinner is not left running
                // behind it.
                activity.setLoading(false);
                activity.openInBrowser(url);
                return Unit.INSTANCE;
            }
            case 9: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                // Fallback when automatic connection fails: stop loading, show a toast, and open
                // the site's login page in the browser.
                activity.setLoading(false);
                activity.showToast("자동 연결을 완료하지 못해 사이트 로그인 화면을 엽니다.");
                activity.openInBrowser("https://portal.example/my/");
                return Unit.INSTANCE;
            }
            case 10: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                b3_2 consentInfo = activity.consentInformation;
                // While consent information is unavailable, StartupJob is launched at most once,
                // because finishing is checked and set before the launch; the toast still shows on
                // every tap.
                if (consentInfo == null) {
                    if (!activity.finishing) {
                        activity.finishing = true;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupJob(activity, null, 0));
                    }
                    activity.showToast("광고 개인정보 상태를 확인하고 있습니다.");
                } else if (consentInfo.b() != 3) {
                    activity.showToast("대한민국 이용 기준으로 변경할 추가 광고 동의 항목이 없습니다.");
                } else {
                    ConsentResultHandler consentResultHandler = new ConsentResultHandler(activity, 0);
                    // The rest of this branch either posts p_2 with consentResultHandler and an
                    // int code to h0_2.a, passes the handler to form.a, or starts a
                    // ConsentRequestTask.
                    com.google.android.gms.internal.consent_sdk.r_2 formLoader = (com.google.android.gms.internal.consent_sdk.r_2) ((e7) com.google.android.gms.internal.consent_sdk.d.c(activity).e).c();
                    formLoader.getClass();
                    h0_2.a();
                    b3_2 currentInfo = (b3_2) ((e7) com.google.android.gms.internal.consent_sdk.d.c(activity).h).c();
                    if (currentInfo == null) {
                        h0_2.a.post(new p_2(consentResultHandler, 0));
                    } else if (currentInfo.c.c.get() != null || currentInfo.b() == 2) {
                        if (currentInfo.b() == 2) {
                            h0_2.a.post(new p_2(consentResultHandler, 2));
                        } else {
                            com.google.android.gms.internal.consent_sdk.m_2 form = (com.google.android.gms.internal.consent_sdk.m_2) formLoader.d.get();
                            if (form == null) {
                                h0_2.a.post(new p_2(consentResultHandler, 3));
                            } else {
                                form.a(activity, consentResultHandler);
                                formLoader.b.execute(new j_2(1, formLoader));
                            }
                        }
                    } else {
                        h0_2.a.post(new p_2(consentResultHandler, 1));
                        // The ConsentRequestTask runs on consentComponent.c only when
                        // currentInfo.c() is true and h was false. h is set to true first, under
                        // the lock on e, before the task is built.
                        if (currentInfo.c()) {
                            boolean z4 = false;
                            synchronized (currentInfo.e) {
                                z4 = currentInfo.h;
                            }
                            if (!z4) {
                                synchronized (currentInfo.e) {
                                    currentInfo.h = true;
                                }
                                com.google.android.gms.internal.consent_sdk.d consentComponent = currentInfo.b;
                                ConsentRequestParameters requestParameters = currentInfo.i;
                                e2_2 successListener = new e2_2(currentInfo);
                                e2_2 failureListener = new e2_2(currentInfo);
                                consentComponent.getClass();
                                ConsentRequestTask consentRequestTask = new ConsentRequestTask(consentComponent, activity, requestParameters, successListener, failureListener, 1);
                                ((Executor) consentComponent.c).execute(consentRequestTask);
                                // Returns early so the warning below is logged only when no task
                                // was started.
                                return Unit.INSTANCE;
                            }
                        }
                        boolean c2 = currentInfo.c();
                        boolean z5 = false;
                        synchronized (currentInfo.e) {
                            z5 = currentInfo.h;
                        }
                        // Records both values that kept the task from starting.
                        Log.w("UserMessagingPlatform", "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + c2 + ", retryRequestIsInProgress=" + z5);
                    }
                }
                return Unit.INSTANCE;
            }
            case 11: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.openInBrowser("https://portal.example/privacy-policy/");
                return Unit.INSTANCE;
            }
            case 12: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The dialog has three buttons. Cancel has no listener and only dismisses. The
                // neutral and positive buttons use DialogClickHandler with indexes 3 and 4.
                new AlertDialog.Builder(activity).setTitle("계정 및 학습 기록 삭제").setMessage("계정 연결 정보, CBT 응시 기록, 목표, 즐겨찾기와 랭킹 정보가 삭제됩니다. 이 작업은 되돌릴 수 없습니다.").setNegativeButton("취소", null).setNeutralButton("웹 안내", new DialogClickHandler(activity, 3)).setPositiveButton("모두 삭제", new DialogClickHandler(activity, 4)).show();
                return Unit.INSTANCE;
            }
            case 13: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.openInBrowser("https://portal.example/data-deletion/");
                return Unit.INSTANCE;
            }
            case 14: {
                JSONObject response = (JSONObject) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(response, "response");
                JSONObject goals = response.optJSONObject("goals");
                // A response without goals skips the merge but still stops loading and shows the
                // saved toast.
                if (goals != null) {
                    try {
                        JSONObject data = activity.attemptData;
                        // With no cached attempt data, a new object is started and holds only the
                        // insights.
                        if (data == null) {
                            data = new JSONObject();
                        }
                        JSONObject insights = data.optJSONObject("insights");
                        if (insights == null) {
                            insights = new JSONObject();
                            data.put("insights", insights);
                        }
                        // Re-parsing the text makes an independent copy, so later changes to the
                        // response object do not reach the stored insights.
                        insights.put("goals", new JSONObject(goals.toString()));
                        activity.attemptData = data;
                        SessionStore sessionStore = activity.store;
                        if (sessionStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        // Persists the whole merged object, not just the goals.
                        sessionStore.setHomeLearning(data);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
                activity.setLoading(false);
                activity.showToast("주간 목표를 저장했습니다.");
                return Unit.INSTANCE;
            }
            case 15: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                // The screen is redrawn before the toast, so the message appears over the settings
                // screen.
                activity.showSettings();
                activity.showToast(str);
                return Unit.INSTANCE;
            }
            case 16: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.showSettings();
                return Unit.INSTANCE;
            }
            case 17: {
                JSONObject jSONObject = (JSONObject) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                activity.startAttempt(jSONObject);
                return Unit.INSTANCE;
            }
            case 18: {
                JSONObject jSONObject = (JSONObject) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                // Teardown stops refreshing, unschedules the reminder and cancels the resume
                // notification, then destroys the ad view before its reference is dropped.
                activity.cancelRefresh();
                ReminderScheduler.setEnabled(activity, false);
                activity.cancelResumeNotification();
                AdView sessionHandle = activity.helper;
                if (sessionHandle != null) {
                    sessionHandle.destroy();
                }
                // Clears every in-memory copy of session data, so screens drawn afterwards cannot
                // show the deleted records.
                activity.helper = null;
                activity.container = null;
                activity.helperStarted = false;
                activity.currentAttempt = null;
                activity.attemptData = null;
                activity.cachedData = null;
                SessionStore sessionStore = activity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                SQLiteOpenHelper attemptCacheHelper = (AttemptCacheHelper) sessionStore.helper;
                attemptCacheHelper.getClass();
                Object result;
                try {
                    // A delete with a null where clause removes every row and returns the count,
                    // so any completed delete yields true. Any thrown error is captured as a
                    // Result failure.
                    result = attemptCacheHelper.getWritableDatabase().delete("attempts", null, null) >= 0;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                // A failed delete counts as not cleared
                boolean attemptsCleared = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
                // Resets the preferences through PreferencesReset(7), and the returned flag
                // reports whether the commit succeeded.
                boolean prefsCleared = sessionStore.commitEdit("앱 데이터 삭제", new PreferencesReset(7));
                // If either step fails, an error dialog is shown, but the screen reset and toast
                // below still run.
                if (!attemptsCleared || !prefsCleared) {
                    activity.showStorageErrorDialog(null);
                }
                // Runs whether or not the wipe fully succeeded.
                activity.restoreScreen();
                activity.showToast("계정과 학습 기록을 모두 삭제했습니다.");
                return Unit.INSTANCE;
            }
            case 19: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                activity.showSettings();
                activity.showToast(str);
                return Unit.INSTANCE;
            }
            case 20: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                activity.setLoading(false);
                activity.showToast(str);
                return Unit.INSTANCE;
            }
            case 21: {
                JSONObject jSONObject = (JSONObject) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                activity.startAttempt(jSONObject);
                return Unit.INSTANCE;
            }
            case 22: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                // Returns to the CBT home screen before showing the message.
                activity.showCbtHome();
                activity.showToast(str);
                return Unit.INSTANCE;
            }
            case 23: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.showMoreMenu();
                return Unit.INSTANCE;
            }
            case 24: {
                JSONObject data = (JSONObject) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(data, "data");
                activity.showWrongAnswers(data);
                return Unit.INSTANCE;
            }
            case 25: {
                String str = (String) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(str, "it");
                activity.setLoading(false);
                activity.showToast(str);
                return Unit.INSTANCE;
            }
            case 26: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Passes true to requestLogin.
                activity.requestLogin(true);
                return Unit.INSTANCE;
            }
            case 27: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.showGoogleLinkDialog();
                return Unit.INSTANCE;
            }
            case 28: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.openInBrowser("https://portal.example/privacy-policy/");
                return Unit.INSTANCE;
            }
            // Reached for any caseIndex other than 0 to 28, and it still expects a View argument.
            default: {
                View view = (View) obj;
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.openOnboarding();
                return Unit.INSTANCE;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged. The method never returns normally; its RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
