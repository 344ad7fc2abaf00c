/*
 * Routes results of catalog sync, onboarding, login and screen callbacks back into the main
 * activity, one action per mode value. The main success path takes a sync response and does
 * several things in turn. It summarises how much the catalog grew and stores the catalog with a
 * sync timestamp. It clears a selected certification that no longer exists and saves learning
 * data. It starts pending diagnostic and daily session uploads, then re-renders the current screen
 * or asks for login. Failure modes fall back to the cached catalog or show the error on the
 * matching screen. Every store access needs the activity's store to be set, and checked JSON
 * exceptions pass through rethrow unwrapped.
 */
package app.cbt.ui;

import android.content.SharedPreferences;
import android.view.View;


import app.cbt.session.SessionStore;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class CatalogSyncHandler implements Function1 {
    // Selects which action this instance runs.
    public final int mode;
    public final MainActivity activity;

    public CatalogSyncHandler(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            String str = null;
            MainActivity mainActivity = this.activity;
            // Modes 0 to 15 each pick one action; any other value runs the default branch, which
            // refreshes the screen and shows the given text.
            switch (this.mode) {
                case 0:
                    View view = (View) obj;
                    int i = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view, "it");
                    mainActivity.openOnboarding();
                    return unit;
                case 1:
                    // Mode 1 handles a successful sync response; loading and error state are
                    // cleared first so any screen drawn below sees a finished, error-free load.
                    JSONObject jSONObject = (JSONObject) obj;
                    mainActivity.loading = false;
                    mainActivity.errorMessage = null;
                    Pair countSessions = MainActivity.countSessions(mainActivity.cachedData);
                    // A response without a "catalog" object throws JSONException here, before any
                    // state beyond the loading and error fields is changed.
                    JSONObject jSONObject2 = jSONObject.getJSONObject("catalog");
                    Pair countSessions2 = MainActivity.countSessions(jSONObject2);
                    // Describe how many certifications and sessions the new catalog adds.
                    if (((Number) countSessions.getFirst()).intValue() > 0) {
                        int intValue = ((Number) countSessions.getFirst()).intValue();
                        int intValue2 = ((Number) countSessions.getSecond()).intValue();
                        int intValue3 = ((Number) countSessions2.getFirst()).intValue();
                        int intValue4 = ((Number) countSessions2.getSecond()).intValue();
                        // Shrinking counts are clamped to 0 so a smaller catalog never reports
                        // negative additions. Example: old 3 certifications and 40 sessions, new 4
                        // and 46, gives 1 and 6.
                        int i2 = intValue3 - intValue;
                        if (i2 < 0) {
                            i2 = 0;
                        }
                        int i3 = intValue4 - intValue2;
                        if (i3 < 0) {
                            i3 = 0;
                        }
                        // Both counts positive gives the combined message, one positive gives only
                        // that part, and none leaves the text null. No message is built when the
                        // old catalog had no certifications, as on a first sync.
                        if (i2 <= 0 || i3 <= 0) {
                            if (i2 > 0) {
                                str = "새 자격증 " + i2 + "개 반영";
                            } else if (i3 > 0) {
                                str = "새 회차 " + i3 + "개 반영";
                            }
                        } else {
                            str = "새 자격증 " + i2 + "개 · 새 회차 " + i3 + "개 반영";
                        }
                    }
                    // The summary text is kept in pendingUrl and shown as a toast at the end, only
                    // on the path where Google is connected.
                    mainActivity.pendingUrl = str;
                    mainActivity.cachedData = jSONObject2;
                    SessionStore sessionStore = mainActivity.store;
                    if (sessionStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // The new catalog and its sync time are written asynchronously with apply, so
                    // the in-memory cachedData set just above is what the rest of this branch
                    // reads.
                    SharedPreferences prefs = (SharedPreferences) sessionStore.prefs;
                    Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                    SharedPreferences.Editor catalogEdit = prefs.edit();
                    catalogEdit.putString("catalog", jSONObject2 != null ? jSONObject2.toString() : null);
                    catalogEdit.apply();
                    SessionStore sessionStore2 = mainActivity.store;
                    if (sessionStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    long plus = System.currentTimeMillis();
                    SharedPreferences syncPrefs = (SharedPreferences) sessionStore2.prefs;
                    Intrinsics.checkNotNullExpressionValue(syncPrefs, "prefs");
                    SharedPreferences.Editor edit = syncPrefs.edit();
                    // A negative clock reading is stored as 0.
                    edit.putLong("last_catalog_synced_at", plus < 0L ? 0L : plus);
                    edit.apply();
                    SessionStore certStore = mainActivity.store;
                    if (certStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // A selected certification that the new catalog no longer contains is cleared,
                    // and another sync is started with the empty selection.
                    if (!StringsKt.isBlank(certStore.getSelectedCertification()) && mainActivity.findCurrentExam() == null) {
                        SessionStore sessionStore3 = mainActivity.store;
                        if (sessionStore3 != null) {
                            sessionStore3.setSelectedCertification("");
                            mainActivity.startSync();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                    }
                    // Learning data is optional in the response; when missing, the previous
                    // attemptData and stored home learning stay as they were.
                    JSONObject optJSONObject = jSONObject.optJSONObject("learning");
                    if (optJSONObject != null) {
                        mainActivity.attemptData = optJSONObject;
                        SessionStore sessionStore4 = mainActivity.store;
                        if (sessionStore4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        sessionStore4.setHomeLearning(optJSONObject);
                    }
                    SessionStore sessionStore5 = mainActivity.store;
                    if (sessionStore5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // A diagnostic record still stored under pending_diagnostic is uploaded on the
                    // activity's lifecycle scope, so the job is tied to that lifecycle.
                    JSONObject readJsonPref = sessionStore5.readJsonPref("pending_diagnostic", "진단 기록");
                    if (readJsonPref != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiagnosticUpload(mainActivity, readJsonPref, null, 8));
                    }
                    SessionStore sessionStore6 = mainActivity.store;
                    if (sessionStore6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    } else if (sessionStore6.getBootstrap() != null && mainActivity.isOnline()) {
                        // A report needs bootstrap data and a network connection. It is also sent
                        // when the stored time is later than now, so a clock set backwards does
                        // not block reporting. Example: reported at T, now T plus 23 hours skips;
                        // T plus 24 hours reports.
                        long currentTimeMillis = System.currentTimeMillis();
                        SessionStore sessionStore7 = mainActivity.store;
                        if (sessionStore7 != null) {
                            long prefLong = ((SharedPreferences) sessionStore7.prefs).getLong("app_session_reported_at", 0L);
                            // Report the app session at most once a day.
                            if (currentTimeMillis > 0L && (prefLong <= 0L || currentTimeMillis < prefLong || currentTimeMillis - prefLong >= 86400000L)) {
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionReportJob(mainActivity, currentTimeMillis, null));
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                    }
                    // Without a Google connection the login flow replaces any screen refresh, and
                    // the catalog summary toast is not shown.
                    if (!mainActivity.isGoogleConnected()) {
                        mainActivity.requestLogin(false);
                    } else {
                        String str2 = mainActivity.currentScreen;
                        // The visible screen is redrawn with the new data; "certifications" is
                        // redrawn as home, and any other screen name is left as it is.
                        switch (str2) {
                            case "cbt":
                                mainActivity.showCbtHome();
                                break;
                            case "home":
                                mainActivity.showHome(false);
                                break;
                            case "onboarding":
                                mainActivity.showOnboarding();
                                break;
                            case "certifications":
                                mainActivity.showHome(false);
                                break;
                            default:
                                break;
                        }
                        String str3 = mainActivity.pendingUrl;
                        if (str3 != null) {
                            mainActivity.showToast(str3);
                        }
                    }
                    return unit;
                case 2:
                    // Mode 2 handles a sync failure; the message becomes the error only when there
                    // is no cached catalog, otherwise the error is cleared because str is still
                    // null here.
                    String str4 = (String) obj;
                    int i4 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(str4, "message");
                    mainActivity.loading = false;
                    JSONObject jSONObject3 = mainActivity.cachedData;
                    mainActivity.errorMessage = jSONObject3 == null ? str4 : str;
                    // With a cached catalog the failure is reduced to a toast and the screen keeps
                    // showing the offline copy.
                    if (jSONObject3 != null) {
                        mainActivity.showToast("오프라인 저장본을 표시합니다.");
                        return unit;
                    }
                    // Without a cache, known screens are redrawn so they can show errorMessage;
                    // here both home and certifications go to the certification list, unlike the
                    // success path.
                    String str5 = mainActivity.currentScreen;
                    switch (str5) {
                        case "cbt":
                            mainActivity.showCbtHome();
                            return unit;
                        case "home":
                            mainActivity.showCertifications(false);
                            return unit;
                        case "onboarding":
                            mainActivity.showOnboarding();
                            return unit;
                        case "certifications":
                            mainActivity.showCertifications(false);
                            return unit;
                        default:
                            break;
                    }
                    // Only for an unrecognised screen is the raw message shown as a toast.
                    mainActivity.showToast(str4);
                    return unit;
                case 3:
                    // Mode 3 saves the given attempt with the true flag and opens it at once.
                    JSONObject jSONObject4 = (JSONObject) obj;
                    int i5 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(jSONObject4, "attempt");
                    SessionStore sessionStore8 = mainActivity.store;
                    if (sessionStore8 != null) {
                        sessionStore8.saveAttempt(jSONObject4, true);
                        mainActivity.startAttempt(jSONObject4);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                case 4:
                    // Mode 4 takes a whole catalog object, not a response wrapper, stores it with
                    // a fresh sync time and returns to onboarding without a change summary.
                    JSONObject jSONObject5 = (JSONObject) obj;
                    int i6 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(jSONObject5, "fresh");
                    mainActivity.cachedData = jSONObject5;
                    SessionStore sessionStore9 = mainActivity.store;
                    if (sessionStore9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    SharedPreferences prefs2 = (SharedPreferences) sessionStore9.prefs;
                    Intrinsics.checkNotNullExpressionValue(prefs2, "prefs");
                    SharedPreferences.Editor catalogEdit2 = prefs2.edit();
                    catalogEdit2.putString("catalog", jSONObject5.toString());
                    catalogEdit2.apply();
                    SessionStore sessionStore10 = mainActivity.store;
                    if (sessionStore10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    long plus2 = System.currentTimeMillis();
                    SharedPreferences syncPrefs2 = (SharedPreferences) sessionStore10.prefs;
                    Intrinsics.checkNotNullExpressionValue(syncPrefs2, "prefs");
                    SharedPreferences.Editor edit2 = syncPrefs2.edit();
                    edit2.putLong("last_catalog_synced_at", plus2 < 0L ? 0L : plus2);
                    edit2.apply();
                    mainActivity.loading = false;
                    mainActivity.errorMessage = null;
                    mainActivity.showOnboarding();
                    return unit;
                case 5:
                    // Mode 5 is the onboarding failure path: the message is kept as the error and
                    // onboarding is redrawn to show it.
                    String str6 = (String) obj;
                    int i7 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(str6, "message");
                    mainActivity.loading = false;
                    mainActivity.errorMessage = str6;
                    mainActivity.showOnboarding();
                    return unit;
                case 6:
                    // The state object is only checked for null; handleStateAction does not
                    // receive it.
                    JSONObject jSONObject6 = (JSONObject) obj;
                    int i8 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(jSONObject6, "it");
                    mainActivity.handleStateAction();
                    return unit;
                case 7:
                    // Home is shown before the toast, so the message appears over the home screen.
                    String str7 = (String) obj;
                    int i9 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(str7, "it");
                    mainActivity.showHome(false);
                    mainActivity.showToast(str7);
                    return unit;
                case 8:
                    String str8 = (String) obj;
                    int i10 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(str8, "message");
                    mainActivity.showLogin(str8, false);
                    return unit;
                case 9:
                    // Mode 9 redraws the question screen and then schedules the next refresh.
                    View view2 = (View) obj;
                    int i11 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view2, "it");
                    mainActivity.refreshQuestionScreen(null);
                    mainActivity.scheduleRefresh();
                    return unit;
                case 10:
                    View view3 = (View) obj;
                    int i12 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view3, "it");
                    mainActivity.showHome(false);
                    return unit;
                case 11:
                    // Mode 11 opens custom setup with no preset passed.
                    View view4 = (View) obj;
                    int i13 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view4, "it");
                    mainActivity.showCustomSetup(null);
                    return unit;
                case 12:
                    View view5 = (View) obj;
                    int i14 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view5, "it");
                    mainActivity.openOnboarding();
                    return unit;
                case 13:
                    // Modes 0, 12, 13 and 14 all open onboarding from a click.
                    View view6 = (View) obj;
                    int i15 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view6, "it");
                    mainActivity.openOnboarding();
                    return unit;
                case 14:
                    View view7 = (View) obj;
                    int i16 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view7, "it");
                    mainActivity.openOnboarding();
                    return unit;
                case 15:
                    View view8 = (View) obj;
                    int i17 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view8, "it");
                    mainActivity.showGoogleLinkDialog();
                    return unit;
                default:
                    // Default mode redraws whatever screen is current, then shows the given text
                    // as a toast.
                    String str9 = (String) obj;
                    int i18 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(str9, "it");
                    mainActivity.refreshCurrentScreen();
                    mainActivity.showToast(str9);
                    return unit;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
