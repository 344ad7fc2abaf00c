/*
 * Runs one of many UI actions for the main activity through a single Function1, where the integer
 * id fixed at construction selects what invoke does with its argument. Depending on the id, the
 * argument is cast to a View for button clicks, a JSONObject for loaded data, or a String for
 * messages and links, so passing the wrong type fails with a ClassCastException. Most branches
 * either open a single-choice AlertDialog, whose selection is handled by a separate listener class
 * given the same key or value array, or call MainActivity methods that navigate, sync, store
 * settings or show a toast. Many branches read MainActivity.store and throw if it has not been
 * assigned yet, so the handler must only be invoked after the activity has set up its store.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.cbt.session.SessionStore;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Function1 interface, so invoke takes and returns Object and one class can
 * serve as many different callbacks, each chosen by its id.
 */
public final class SettingsActionHandler implements Function1 {
    /**
     * Selects the switch branch in invoke; ids 0 to 28 have their own case, and any other value
     * falls to the default branch, which opens the content density dialog.
     */
    public final int actionId;
    /**
     * Target of every action; its store field holds the persisted settings that most branches read
     * or write.
     */
    public final MainActivity activity;

    /**
     * Arguments come in the order activity, then id, which is the reverse of the field declaration
     * order.
     */
    public SettingsActionHandler(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Whatever the branch does, the return value is Unit.INSTANCE, and exceptions thrown by the
     * activity or by JSON access propagate to the caller.
     */
    @Override
    public final Object invoke(Object p1) {
        int action = this.actionId;
        MainActivity mainActivity = this.activity;
        // Never reassigned, so every branch returns the same Unit value.
        Object result = Unit.INSTANCE;
        switch (action) {
            case 0: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                // Throws if the clicked view is null, reporting the parameter under the name "it";
                // the same check opens nearly every branch.
                Intrinsics.checkNotNullParameter(view, "it");
                // Asks before resetting personal settings; only the positive button acts, through
                // DialogClickHandler with id 1, while the negative button has a null listener and
                // just dismisses.
                new AlertDialog.Builder(mainActivity).setTitle("개인 설정을 초기화할까요?").setMessage("학습 유형, 맞춤 CBT 저장값, 홈 바로가기, 화면, 알림과 잠금화면 설정을 기본값으로 되돌립니다. 학습 기록과 계정은 삭제하지 않습니다.").setNegativeButton("취소", null).setPositiveButton("초기화", new DialogClickHandler(mainActivity, 1)).show();
                break;
            }
            case 1: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Opens a fixed license page in the browser; the clicked view itself is not used.
                mainActivity.openInBrowser("https://license.example/cbt-app/");
                break;
            }
            case 2: {
                // Case 2 receives the loaded learning data and rebuilds the whole history screen
                // from it.
                JSONObject data = (JSONObject) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(data, "it");
                // Keeps the latest response on the activity before anything is drawn.
                mainActivity.attemptData = data;
                SessionStore store = mainActivity.store;
                if (store == null) {
                    // Throws when the store has not been assigned; the following throw null is
                    // never reached and only ends the branch for the compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Persists the response as the home learning data before the screen is built, so
                // the saved copy matches what is shown.
                store.setHomeLearning(data);
                LinearLayout createContainer = mainActivity.createContainer();
                createContainer.addView(mainActivity.createHeaderRow("기록", false));
                // A missing learner object becomes an empty one, so the name label falls back to
                // its default text and the account flag reads false.
                JSONObject learner = data.optJSONObject("learner");
                if (learner == null) {
                    learner = new JSONObject();
                }
                ViewGroup cardLayout = mainActivity.createCardLayout(mainActivity.palette().cardBackground);
                cardLayout.addView(mainActivity.createLabel(20, learner.optString("display_name", "학습자"), true));
                String accountText;
                // The account message depends on one boolean, which optBoolean reports as false
                // when the key is absent or not a boolean.
                if (learner.optBoolean("google_connected")) {
                    accountText = "Google 계정에 웹·앱 기록이 함께 저장됩니다.";
                } else {
                    accountText = "이 기기의 익명 기록입니다. 로그인하면 계정에 합쳐집니다.";
                }
                cardLayout.addView(mainActivity.createLabel(14, accountText, false));
                // The connect button is added only for learners who are not connected; it runs
                // CatalogSyncHandler with id 15.
                if (!learner.optBoolean("google_connected")) {
                    cardLayout.addView(mainActivity.createActionButton("Google 계정 연결", new CatalogSyncHandler(mainActivity, 15)));
                }
                createContainer.addView(cardLayout);
                // insights, weekly and goals each default to an empty object, so every optInt
                // below reads 0 instead of throwing when data is absent.
                JSONObject insights = data.optJSONObject("insights");
                if (insights == null) {
                    insights = new JSONObject();
                }
                JSONObject weekly = insights.optJSONObject("weekly");
                if (weekly == null) {
                    weekly = new JSONObject();
                }
                JSONObject goals = insights.optJSONObject("goals");
                if (goals == null) {
                    goals = new JSONObject();
                }
                ViewGroup cardLayout2 = mainActivity.createCardLayout(mainActivity.palette().cardBackground);
                cardLayout2.addView(mainActivity.createLabel(18, "학습 요약", true));
                cardLayout2.addView(mainActivity.createLabel(15, "연속 학습 " + insights.optInt("streak_days") + "일 · 최고 " + insights.optDouble("best_score") + "%", false));
                cardLayout2.addView(mainActivity.createLabel(15, "즐겨찾기 " + insights.optInt("favorites_count") + "문항 · 최단 " + MainActivity.formatDuration(insights.optInt("shortest_seconds")), false));
                // Goal values default to 5 attempts and 500 questions; for example, 3 weekly
                // attempts and 120 questions with no goals object give "이번 주 3/5회 · 120/500문항".
                cardLayout2.addView(mainActivity.createLabel(15, "이번 주 " + weekly.optInt("attempts") + "/" + goals.optInt("weekly_attempt_goal", 5) + "회 · " + weekly.optInt("questions") + "/" + goals.optInt("weekly_question_goal", 500) + "문항", false));
                createContainer.addView(cardLayout2);
                TextView heading = mainActivity.createLabel(18, "10회독 진행표 · 점수와 시간", true);
                heading.setPadding(0, mainActivity.dpToPx(18), 0, mainActivity.dpToPx(8));
                createContainer.addView(heading);
                // A missing history array is treated as empty rather than aborting the screen.
                JSONArray history = data.optJSONArray("history");
                if (history == null) {
                    history = new JSONArray();
                }
                // With no history, an info card names the current exam, or a generic label when
                // none is found, and the loop below runs zero times.
                if (history.length() == 0) {
                    JSONObject currentExam = mainActivity.findCurrentExam();
                    createContainer.addView(mainActivity.createInfoCard("아직 저장된 " + (currentExam != null ? currentExam.optString("name", "자격증") : "자격증") + " CBT 기록이 없습니다."));
                }
                int repeatCount = history.length();
                for (int index = 0; index < repeatCount; index++) {
                    JSONObject item;
                    try {
                        // getJSONObject throws when an entry is not an object; the checked
                        // exception is rethrown unwrapped, so one bad entry aborts the whole
                        // screen build.
                        item = history.getJSONObject(index);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                    ViewGroup itemView = mainActivity.createCardLayout(mainActivity.palette().cardBackground);
                    String title = item.optString("title");
                    Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                    itemView.addView(mainActivity.createLabel(16, title, true));
                    String roundText;
                    // The label has three forms: a completed standard attempt shows round, score
                    // and time; any other completed attempt shows the custom CBT label; every
                    // other status, including a missing one, shows in-progress with time only. A
                    // missing attempt_type counts as standard.
                    if (Intrinsics.areEqual(item.optString("status"), "completed")
                            && Intrinsics.areEqual(item.optString("attempt_type", "standard"), "standard")) {
                        roundText = item.optInt("study_round") + "회독 · " + item.optDouble("score") + "% · " + MainActivity.formatDuration(item.optInt("active_seconds"));
                    } else if (Intrinsics.areEqual(item.optString("status"), "completed")) {
                        roundText = "맞춤 CBT · " + item.optDouble("score") + "% · " + MainActivity.formatDuration(item.optInt("active_seconds"));
                    } else {
                        roundText = "진행 중 · " + MainActivity.formatDuration(item.optInt("active_seconds"));
                    }
                    itemView.addView(mainActivity.createLabel(14, roundText, false));
                    // The resume button needs both the in_progress status and a positive id; an
                    // entry with some other status therefore gets the in-progress label but no
                    // button.
                    if (Intrinsics.areEqual(item.optString("status"), "in_progress") && item.optInt("id") > 0) {
                        // ExamResultActionHandler with id 10 receives the history entry itself, so
                        // resuming works from that item's data.
                        itemView.addView(mainActivity.createActionButton("이어 풀기", new ExamResultActionHandler(10, mainActivity, item)));
                    }
                    createContainer.addView(itemView);
                }
                // The container is fully built before it is wrapped in a scroll view and shown, so
                // the screen appears in a single step.
                mainActivity.showScreen(mainActivity.wrapInScrollView(createContainer));
                break;
            }
            case 3: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // Returns to the search screen first and then shows the passed message as a toast.
                mainActivity.showSearchScreen();
                mainActivity.showToast(message);
                break;
            }
            case 4: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Cases 4 and 23 both request unlocking; they differ only in the boolean passed,
                // false here and true there.
                mainActivity.requestUnlock(false);
                break;
            }
            case 5: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // Unlike case 4, this branch also shows the passed message after requesting the
                // unlock.
                mainActivity.requestUnlock(false);
                mainActivity.showToast(message);
                break;
            }
            case 6: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Cases 6 and 7 both go to the CBT home screen.
                mainActivity.showCbtHome();
                break;
            }
            case 7: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                mainActivity.showCbtHome();
                break;
            }
            case 8: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Calls resetOnboarding with true.
                mainActivity.resetOnboarding(true);
                break;
            }
            case 9: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Case 9 lets the user pick the certification to study from the loaded list.
                JSONArray certifications = mainActivity.getCertifications();
                // An empty list shows a toast asking the user to load the list first, and no
                // dialog opens.
                if (certifications.length() == 0) {
                    mainActivity.showToast("자격증 목록을 먼저 불러와 주세요.");
                } else {
                    int count = certifications.length();
                    String[] labels = new String[count];
                    for (int index = 0; index < count; index++) {
                        // A non-object entry becomes an empty object, which yields a label with an
                        // empty name and 0 sessions.
                        JSONObject certification = certifications.optJSONObject(index);
                        if (certification == null) {
                            certification = new JSONObject();
                        }
                        String text = certification.optString("name");
                        JSONArray sessions = certification.optJSONArray("sessions");
                        // session_count takes priority and the sessions array length is only the
                        // fallback; for example, an entry named "A" with no session_count and 12
                        // sessions gives the label "A · 12회차".
                        labels[index] = text + " · " + certification.optInt("session_count", sessions != null ? sessions.length() : 0) + "회차";
                    }
                    // Find the position of the currently selected certification, if any.
                    Iterator objectIterator = RangesKt.until(0, certifications.length()).iterator();
                    // Walks indices 0 through length minus 1, comparing each entry's slug with the
                    // stored selection and stopping at the first equal one; when none match, match
                    // is left null. The store is checked again on every pass.
                    Object match;
                    String slug;
                    SessionStore store;
                    do {
                        IntProgressionIterator rangeIterator = (IntProgressionIterator) objectIterator;
                        if (!rangeIterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = rangeIterator.next();
                        JSONObject certification = certifications.optJSONObject(((Number) match).intValue());
                        slug = certification != null ? certification.optString("slug") : null;
                        store = mainActivity.store;
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                    } while (!Intrinsics.areEqual(slug, store.getSelectedCertification()));
                    Integer matchIndex = (Integer) match;
                    // -1 tells the dialog to open with no item checked.
                    int checkedItem = matchIndex != null ? matchIndex.intValue() : -1;
                    // MultiPurposeDialogListener with id 1 gets the same certifications array, so
                    // the chosen position maps back to the entry that the label was built from.
                    new AlertDialog.Builder(mainActivity).setTitle("공부할 자격증").setSingleChoiceItems((CharSequence[]) labels, checkedItem, new MultiPurposeDialogListener(mainActivity, certifications, 1)).setNegativeButton("닫기", null).show();
                }
                break;
            }
            case 10: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Cases 10 and 11 both call applyLoadState, with false here and true there.
                mainActivity.applyLoadState(false);
                break;
            }
            case 11: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                mainActivity.applyLoadState(true);
                break;
            }
            case 12: {
                // Case 12 neither casts nor checks its argument, so any value, null included, is
                // accepted.
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // A blank selection, either empty or whitespace only, blocks finishing setup and
                // shows a toast instead.
                if (StringsKt.isBlank(store.getSelectedCertification())) {
                    mainActivity.showToast("준비할 자격증을 선택해 주세요.");
                } else {
                    store = mainActivity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    SharedPreferences sharedPref = (SharedPreferences) store.prefs;
                    Intrinsics.checkNotNullExpressionValue(sharedPref, "prefs");
                    // Marks initial setup as completed with apply(), which writes to disk
                    // asynchronously, and only then starts sync and restores the previous screen.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("initial_setup_completed", true);
                    editor.apply();
                    mainActivity.startSync();
                    mainActivity.restoreScreen();
                }
                break;
            }
            case 13: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // Reloads data, schedules a refresh, redraws the question screen, syncs the
                // attempt and finally shows the passed message, in that order.
                mainActivity.launchLoadJob();
                mainActivity.scheduleRefresh();
                mainActivity.refreshQuestionScreen(null);
                mainActivity.syncAttempt();
                mainActivity.showToast(message);
                break;
            }
            case 14: {
                String url = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(url, "it");
                // The argument is a URL string and is opened unchanged in the browser.
                mainActivity.openInBrowser(url);
                break;
            }
            case 15: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Case 15 opens the search screen.
                mainActivity.showSearchScreen();
                break;
            }
            case 16: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The profile keys line up with the labels below by index, so position i in the
                // dialog stands for key i.
                String[] strArr = new String[]{"quick", "standard", "exam"};
                String[] labels = new String[]{"빠른 복습 · 20문항 연습 랜덤", "기본 학습 · 50문항 연습 순차", "실전 대비 · 100문항 실전 순차"};
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // A stored profile that is not in the list gives -1, and the dialog then
                // preselects position 1, the standard profile.
                int profileIndex = ArraysKt.indexOf(strArr, store.getStudyProfile());
                // ChoiceClickHandler receives the key array so that it can turn the chosen
                // position back into a profile key.
                new AlertDialog.Builder(mainActivity).setTitle("학습 유형").setSingleChoiceItems((CharSequence[]) labels, profileIndex < 0 ? 1 : profileIndex, new ChoiceClickHandler(strArr, mainActivity)).setNegativeButton("취소", null).show();
                break;
            }
            case 17: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Any stored mode other than "practice" preselects the second item; for example,
                // "exam" checks position 1. The choice is handled by DialogClickHandler with id 2.
                new AlertDialog.Builder(mainActivity).setTitle("기본 풀이 방식").setSingleChoiceItems((CharSequence[]) new String[]{"연습 · 답 확정 후 해설", "실전 · 마지막에 채점"}, !store.getDefaultStudyMode().equals("practice") ? 1 : 0, new DialogClickHandler(mainActivity, 2)).setNegativeButton("취소", null).show();
                break;
            }
            case 18: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The offered counts are 20, 50 and 100, and each label is the count followed by
                // the question suffix.
                List legacyCounts = ArraysKt.asList(new Integer[]{20, 50, 100});
                // collectionSizeOrDefault returns the list size, here 3, as the initial capacity.
                ArrayList labelsList = new ArrayList(CollectionsKt.collectionSizeOrDefault(legacyCounts, 10));
                Iterator divIterator = legacyCounts.iterator();
                while (divIterator.hasNext()) {
                    labelsList.add(((Number) divIterator.next()).intValue() + "문항");
                }
                CharSequence[] displayArray = (CharSequence[]) labelsList.toArray(new String[0]);
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // A stored count that is not in the list, for example 30, gives indexOf -1, so
                // nothing is checked. ChoiceDialogListener with id 1 receives the list to map the
                // chosen position back to a count.
                new AlertDialog.Builder(mainActivity).setTitle("기본 문항 수").setSingleChoiceItems(displayArray, legacyCounts.indexOf(Integer.valueOf(store.getDefaultQuestionCount())), new ChoiceDialogListener(mainActivity, legacyCounts, 1)).setNegativeButton("취소", null).show();
                break;
            }
            case 19: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Flips the stored random-order flag, then sets the study profile to standard,
                // restarts sync and redraws settings so the new value appears.
                store.setDefaultRandomOrder(!store.isDefaultRandomOrder());
                store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store.setStudyProfile("standard");
                mainActivity.startSync();
                mainActivity.showSettings();
                break;
            }
            case 20: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Starts at the current date and time; the picker opens there unless a stored exam
                // date replaces it.
                Calendar calendar = Calendar.getInstance();
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // A stored value of 0, the default when the key is absent, means no exam date, so
                // only positive values move the calendar.
                if (((SharedPreferences) store.prefs).getLong("exam_date_millis", 0L) > 0L) {
                    store = mainActivity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    calendar.setTimeInMillis(((SharedPreferences) store.prefs).getLong("exam_date_millis", 0L));
                }
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH, as
                // DatePickerDialog expects; ExamDateListener handles the chosen date.
                new DatePickerDialog(mainActivity, new ExamDateListener(mainActivity), calendar.get(1), calendar.get(2), calendar.get(5)).show();
                break;
            }
            case 21: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // Case 21 only shows the passed message.
                mainActivity.showToast(message);
                break;
            }
            case 22: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // The passed message is not shown; this branch always shows the same fixed notice
                // that work can continue with the copy saved on the device.
                mainActivity.showToast("서버 연결이 불안정하지만 기기 저장본으로 계속할 수 있습니다.");
                break;
            }
            case 23: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                mainActivity.requestUnlock(true);
                break;
            }
            case 24: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Opens the ranking screen with the fixed arguments "rounds" and "7d".
                mainActivity.showRankingScreen("rounds", "7d");
                break;
            }
            case 25: {
                JSONObject attempt = (JSONObject) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(attempt, "it");
                // The argument is the attempt JSON and is passed unchanged to startAttempt.
                mainActivity.startAttempt(attempt);
                break;
            }
            case 26: {
                String message = (String) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(message, "it");
                // Opens custom setup with a null argument, then shows the message.
                mainActivity.showCustomSetup(null);
                mainActivity.showToast(message);
                break;
            }
            case 27: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The mode keys line up with the three labels by index; an unknown stored mode
                // gives -1, so nothing is checked. ChoiceClickHandler with id 2 maps the choice
                // back to a key.
                String[] themeModes = new String[]{"system", "light", "dark"};
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                new AlertDialog.Builder(mainActivity).setTitle("화면 모드").setSingleChoiceItems((CharSequence[]) new String[]{"시스템 설정", "밝게", "어둡게"}, ArraysKt.indexOf(themeModes, store.getThemeMode()), new ChoiceClickHandler(mainActivity, themeModes, 2)).setNegativeButton("취소", null).show();
                break;
            }
            case 28: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                String[] sizeLabels = new String[]{"아주 작게", "기본", "조금 크게", "크게", "아주 크게"};
                // The scales line up with the five labels by index, with 1.0 as the default at
                // position 1.
                float[] floatArray = new float[]{0.85f, 1.0f, 1.1f, 1.2f, 1.35f};
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("글자 크기");
                // Pick the scale closest to the stored text scale.
                IntProgressionIterator rangeIterator = (IntProgressionIterator) new IntProgression(0, 4, 1).iterator();
                // Finds the index with the smallest distance between its scale and the stored text
                // scale, over indices 0 to 4 inclusive, starting from index 0. For example, a
                // stored scale of 1.3 is 0.05 from 1.35 and 0.1 from 1.2, so index 4 wins.
                Object nearest;
                if (!rangeIterator.hasNext()) {
                    nearest = null;
                } else {
                    nearest = rangeIterator.next();
                    if (rangeIterator.hasNext()) {
                        float scale = floatArray[((Number) nearest).intValue()];
                        SessionStore store = mainActivity.store;
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        // The store is read and checked again for every candidate, and each read
                        // throws if it has not been assigned.
                        float bestDistance = Math.abs(scale - store.getTextScale());
                        do {
                            Object candidate = rangeIterator.next();
                            float candidateScale = floatArray[((Number) candidate).intValue()];
                            SessionStore candidateStore = mainActivity.store;
                            if (candidateStore == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            float distance = Math.abs(candidateScale - candidateStore.getTextScale());
                            // Only a strictly smaller distance replaces the current best, so on a
                            // tie the lower index is kept.
                            if (Float.compare(bestDistance, distance) > 0) {
                                nearest = candidate;
                                bestDistance = distance;
                            }
                        } while (rangeIterator.hasNext());
                    }
                }
                Integer nearestIndex = (Integer) nearest;
                // MultiPurposeDialogListener with id 3 receives the scale array to turn the chosen
                // position back into a scale value.
                builder.setSingleChoiceItems((CharSequence[]) sizeLabels, nearestIndex != null ? nearestIndex.intValue() : 1, new MultiPurposeDialogListener(mainActivity, floatArray, 3)).setNegativeButton("취소", null).show();
                break;
            }
            default: {
                View view = (View) p1;
                int defaultMode = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Reached for every id outside 0 to 28; the density keys line up with the two
                // labels by index.
                String[] densities = new String[]{"comfortable", "compact"};
                SessionStore store = mainActivity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // An unknown stored density gives -1, so nothing is checked; ChoiceClickHandler
                // with id 1 maps the choice back to a key.
                new AlertDialog.Builder(mainActivity).setTitle("화면 여백").setSingleChoiceItems((CharSequence[]) new String[]{"넓게 · 읽기 편하게", "좁게 · 한 화면에 많이"}, ArraysKt.indexOf(densities, store.getContentDensity()), new ChoiceClickHandler(mainActivity, densities, 1)).setNegativeButton("취소", null).show();
                break;
            }
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked at runtime, so the original checked exception
        // propagates unwrapped; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
