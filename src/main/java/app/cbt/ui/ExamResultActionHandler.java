/*
 * Implements the callbacks around an exam attempt as one Function1 whose mode, fixed at
 * construction, picks the branch. Mode 0 renders the graded result screen from the result JSON it
 * receives. Modes 4 and 5 finish saving an attempt for offline use or restore progress after an
 * error. Modes 7 and 9 delete a custom preset or an offline copy through SessionStore, and the
 * remaining modes hand the bound JSONObject to a MainActivity navigation method. Mode 0 builds
 * views, so it must run on the main thread as Android requires. Any exception leaves invoke
 * unwrapped through sneakyThrow.
 */
package app.cbt.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.cbt.session.SessionStore;
import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import s2.AdRequest;
import s2.AdSize;
import s2.AdView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class ExamResultActionHandler implements Function1 {
    /**
     * Selects the branch in invoke: values 0 to 9 have their own case, and any other value starts
     * a review.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * The object bound at construction: the attempt in most modes, a question in mode 2, a saved
     * progress snapshot in modes 4 and 5, and the preset whose id is removed in mode 7.
     */
    public final JSONObject attempt;

    public ExamResultActionHandler(int mode, MainActivity activity, JSONObject attempt) {
        this.mode = mode;
        this.activity = activity;
        this.attempt = attempt;
    }

    /**
     * Shortcut for mode 0, the result-screen callback, whose argument is the graded result.
     */
    public ExamResultActionHandler(JSONObject attempt, MainActivity activity) {
        this.mode = 0;
        this.attempt = attempt;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            int mode = this.mode;
            switch (mode) {
                case 0: {
                    // In mode 0 the argument is the grading result and this.attempt is the attempt
                    // being closed. The attempt is marked completed in place, so every holder of
                    // the same object sees the new status.
                    JSONObject result = (JSONObject) p1;
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    attempt.put("status", "completed");
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // Passing null clears the saved in-progress snapshot. If the clear fails, only
                    // the storage error dialog is shown and the result screen is still built.
                    boolean removed = store.saveProgress(null);
                    if (!removed) {
                        activity.showStorageErrorDialog(null);
                    }
                    activity.currentAttempt = null;
                    activity.cancelRefresh();
                    activity.currentScreen = "result";
                    // The total falls back to the attempt's question_count, then to 0. Example:
                    // total 20 and correct 17 give 17 * 100.0 / 20 = 85.0, shown as 85.0 with the
                    // points suffix. A total of 0 shows 0.0 instead of the NaN or Infinity the
                    // division would produce.
                    int total = result.optInt("total", attempt.optInt("question_count", 0));
                    int correct = result.optInt("correct", 0);
                    double score = total > 0 ? correct * 100.0 / total : 0.0;
                    LinearLayout container = activity.createContainer();
                    container.addView(activity.createHeaderRow("채점 결과", true));
                    LinearLayout resultCard = activity.createCardLayout(activity.palette().surface);
                    // Gravity 17 is Gravity.CENTER, used for every centered view built here.
                    resultCard.setGravity(17);
                    TextView scoreText = activity.createLabel(38, String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(score)}, 1)).concat("점"), true);
                    scoreText.setGravity(17);
                    scoreText.setTextColor(activity.palette().accent);
                    resultCard.addView(scoreText);
                    // Shows correct versus total, plus the attempt's active_seconds as formatted
                    // by formatDuration, which defaults to 0 seconds when the key is absent.
                    TextView submittedText = activity.createLabel(15, total + "문항 중 " + correct + "문항 정답 · " + MainActivity.formatDuration(attempt.optInt("active_seconds", 0)), false);
                    submittedText.setGravity(17);
                    resultCard.addView(submittedText);
                    // The study-round line appears only for a positive round; 0 or a missing key
                    // adds nothing.
                    int studyRound = result.optInt("study_round", 0);
                    if (studyRound > 0) {
                        TextView cachedText = activity.createLabel(16, studyRound + "회독 기록 완료", true);
                        cachedText.setGravity(17);
                        resultCard.addView(cachedText);
                    }
                    container.addView(resultCard);
                    TextView incorrectTitle = activity.createLabel(18, "틀린 문항", true);
                    incorrectTitle.setPadding(0, activity.dpToPx(18), 0, activity.dpToPx(8));
                    container.addView(incorrectTitle);
                    // A missing incorrect_details array is treated as empty, so the card saying
                    // every question was answered correctly is shown.
                    JSONArray details = result.optJSONArray("incorrect_details");
                    if (details == null) {
                        details = new JSONArray();
                    }
                    if (details.length() == 0) {
                        container.addView(activity.createInfoCard("모든 문항을 맞혔습니다."));
                    } else {
                        int detailCount = details.length();
                        for (int detailIndex = 0; detailIndex < detailCount; detailIndex = detailIndex + 1) {
                            // getJSONObject throws JSONException for a non-object entry. That
                            // leaves invoke through sneakyThrow, and the screen is never shown.
                            JSONObject detail = details.getJSONObject(detailIndex);
                            JSONObject question = null;
                            // The matching question is found by number in the attempt's questions.
                            // Non-object entries are skipped and the first equal number wins.
                            // optInt gives 0 for a missing number, so a detail without one matches
                            // the first question that also lacks it. The list is rebuilt for every
                            // detail.
                            JSONArray sourceQuestions = attempt.optJSONArray("questions");
                            if (sourceQuestions != null) {
                                IntRange range = RangesKt.until(0, sourceQuestions.length());
                                ArrayList questions = new ArrayList();
                                Iterator iterator = range.iterator();
                                for (;;) {
                                    IntProgressionIterator rangeIterator = (IntProgressionIterator) iterator;
                                    if (!rangeIterator.hasNext()) break;
                                    JSONObject item = sourceQuestions.optJSONObject(rangeIterator.nextInt());
                                    if (item != null) {
                                        questions.add(item);
                                    }
                                }
                                for (Object candidate : questions) {
                                    JSONObject item = (JSONObject) candidate;
                                    if (item.optInt("number") == detail.optInt("number")) {
                                        question = item;
                                        break;
                                    }
                                }
                            }
                            LinearLayout itemCard = activity.createCardLayout(activity.palette().surface);
                            itemCard.addView(activity.createLabel(16, detail.optInt("number") + "번", true));
                            TextView promptText = activity.createLabel(15, detail.optString("prompt"), false);
                            // The label is created with the raw prompt, then its text is replaced
                            // by the fromHtml2 rendering of the same string; the explanation below
                            // is handled the same way.
                            promptText.setText(MainActivity.fromHtml2(detail.optString("prompt")));
                            itemCard.addView(promptText);
                            itemCard.addView(activity.createLabel(14, "정답: " + detail.optString("correct_text"), true));
                            // When explanation is absent, a placeholder saying the explanation is
                            // being prepared is used for both the label and its rendered text.
                            TextView explanationText = activity.createLabel(14, detail.optString("explanation", "상세 해설을 준비 중입니다."), false);
                            explanationText.setText(MainActivity.fromHtml2(detail.optString("explanation", "상세 해설을 준비 중입니다.")));
                            itemCard.addView(explanationText);
                            // The source line and the question-board button appear only when the
                            // detail matched a question. The source title falls back to the
                            // attempt's title, and the button's handler runs mode 2 with that
                            // question.
                            if (question != null) {
                                TextView sourceText = activity.createLabel(12, "근거: " + question.optString("source_title", attempt.optString("title")), false);
                                sourceText.setTextColor(activity.palette().muted);
                                itemCard.addView(sourceText);
                                itemCard.addView(activity.createTextButton("이 문항 질문·답변", new ExamResultActionHandler(2, activity, question)));
                            }
                            container.addView(itemCard);
                        }
                    }
                    // The two closing buttons use SettingsActionHandler kinds 23 and 24, labelled
                    // for solving another round and checking the ranking.
                    container.addView(activity.createActionButton("다른 회차 풀기", new SettingsActionHandler(activity, 23)));
                    container.addView(activity.makeButton("랭킹 확인", new SettingsActionHandler(activity, 24)));
                    View adSlot;
                    // Either branch yields exactly one view for adSlot. It is a 1dp Space when ads
                    // are off; otherwise it is a vertical wrapper (orientation 1) with 24dp
                    // padding above and below and a small ad label on top.
                    if (!activity.adsEnabled) {
                        adSlot = new Space(activity);
                        adSlot.setMinimumHeight(activity.dpToPx(1));
                    } else {
                        LinearLayout adWrap = new LinearLayout(activity);
                        adSlot = adWrap;
                        adWrap.setOrientation(1);
                        adWrap.setGravity(17);
                        int adPadding = activity.dpToPx(24);
                        adWrap.setPadding(0, adPadding, 0, adPadding);
                        // The wrapper is VISIBLE (0) only when an ad has already loaded, otherwise
                        // GONE (8) so it takes no space. Inside this branch adsEnabled is true, so
                        // adLoaded alone decides.
                        adWrap.setVisibility(activity.adsEnabled && activity.adLoaded ? 0 : 8);
                        TextView adLabel = activity.createLabel(11, "광고", false);
                        adLabel.setGravity(17);
                        adLabel.setTextColor(activity.palette().muted);
                        adLabel.setPadding(0, 0, 0, activity.dpToPx(8));
                        adWrap.addView(adLabel);
                        // The wrapper is stored on the activity as container, and a banner cached
                        // in activity.helper is reused across result screens.
                        activity.container = adWrap;
                        View cachedAd = activity.helper;
                        if (cachedAd != null) {
                            // Move the already created banner into the new wrapper
                            ViewParent adParent = cachedAd.getParent();
                            ViewGroup adGroup = null;
                            if (adParent instanceof ViewGroup) {
                                adGroup = (ViewGroup) adParent;
                            }
                            if (adGroup != null) {
                                // A View may have only one parent, so the banner is removed from
                                // the previous wrapper first; addView would otherwise throw
                                // IllegalStateException.
                                adGroup.removeView(cachedAd);
                            }
                            adWrap.addView(cachedAd);
                        } else {
                            // The banner width in dp is the screen width minus 32dp of margin,
                            // divided by density and truncated, with a floor of 320. Example: a
                            // 1080px screen at density 3 where dpToPx(32) returns 96 gives (1080 -
                            // 96) / 3 = 328, while a result such as 300 becomes 320.
                            int adWidth = (int) ((activity.getResources().getDisplayMetrics().widthPixels - activity.dpToPx(32)) / activity.getResources().getDisplayMetrics().density);
                            if (adWidth < 320) {
                                adWidth = 320;
                            }
                            AdView ad = new AdView(activity);
                            ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            AdSize fixedSize = new AdSize(adWidth, 0);
                            fixedSize.e = 60;
                            fixedSize.d = true;
                            ad.setAdSize(fixedSize);
                            ad.setAdListener(new BannerAdListener(1, activity, ad));
                            // The banner fills the wrapper's width (-1 is MATCH_PARENT) with
                            // content height (-2 is WRAP_CONTENT), centered.
                            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(-1, -2);
                            margins.gravity = 17;
                            ad.setLayoutParams(margins);
                            // Caching the new banner on the activity before loadAd lets later
                            // result screens reuse it through the branch above instead of building
                            // another.
                            activity.helper = ad;
                            adWrap.addView(ad);
                            s2.e_2 requestBuilder = new s2.e_2(3);
                            ad.loadAd(new AdRequest(requestBuilder));
                        }
                    }
                    container.addView(adSlot);
                    // The finished layout goes inside a scroll view, since the list of wrong
                    // answers can be taller than the screen.
                    activity.showScreen(activity.wrapInScrollView(container));
                    return Unit.INSTANCE;
                }
                case 1: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    // Mode 1 starts a new attempt, passing a MenuActionTask of kind 10 bound to
                    // this attempt.
                    activity.startNewAttempt(new MenuActionTask(10, activity, attempt));
                    return Unit.INSTANCE;
                }
                case 2: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    activity.openQuestionBoard(attempt);
                    return Unit.INSTANCE;
                }
                case 3: {
                    // Mode 3 receives a message string. It shows this attempt's wrong answers,
                    // then toasts the message.
                    String it = (String) p1;
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    activity.showWrongAnswers(attempt);
                    activity.showToast(it);
                    return Unit.INSTANCE;
                }
                case 4: {
                    // Mode 4 receives the attempt to store, while this.attempt holds the progress
                    // snapshot. The snapshot is written back whether or not saveAttempt succeeds,
                    // and loading is cleared before the dialog or the toast appears.
                    JSONObject attempt = (JSONObject) p1;
                    MainActivity activity = this.activity;
                    JSONObject progress = this.attempt;
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    boolean mainSaved = store.saveAttempt(attempt, true);
                    if (!mainSaved) {
                        SessionStore progressStore = activity.store;
                        if (progressStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        progressStore.saveProgress(progress);
                        activity.setLoading(false);
                        activity.showStorageErrorDialog(null);
                    } else {
                        SessionStore store1 = activity.store;
                        if (store1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        store1.saveProgress(progress);
                        activity.setLoading(false);
                        // Only on success are figures cached and the toast shown, using
                        // question_count from the saved attempt, about keeping the questions on
                        // the device for 30 days.
                        activity.cacheFigures(attempt);
                        activity.showToast("문항 " + attempt.optInt("question_count") + "개를 기기에 30일간 저장했습니다.");
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    // Mode 5 restores the progress snapshot, clears loading and shows the message
                    // it receives.
                    String it = (String) p1;
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    SessionStore mainStore = activity.store;
                    if (mainStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    mainStore.saveProgress(attempt);
                    activity.setLoading(false);
                    activity.showToast(it);
                    return Unit.INSTANCE;
                }
                case 6: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    activity.showCustomSetup(attempt);
                    return Unit.INSTANCE;
                }
                case 7: {
                    MainActivity activity = this.activity;
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // Mode 7 rebuilds the preset list without any entry whose id equals this
                    // object's id. All duplicates with that id are dropped, and so are non-object
                    // entries, since optJSONObject returns null for them.
                    String attemptId = this.attempt.optString("id");
                    Intrinsics.checkNotNullExpressionValue(attemptId, "optString(...)");
                    JSONArray remaining = new JSONArray();
                    JSONArray existing = store.getCustomPresets();
                    int limit = existing.length();
                    for (int i = 0; i < limit; i = i + 1) {
                        JSONObject item = existing.optJSONObject(i);
                        if (item != null) {
                            if (!Intrinsics.areEqual(item.optString("id"), attemptId)) {
                                remaining.put(item);
                            }
                        }
                    }
                    // The filtered array is committed as a whole through PresetSaver. Only on
                    // success does sync start and the custom setup screen reopen with null.
                    boolean saved = store.commitEdit("맞춤 CBT 설정", new PresetSaver(remaining, 0));
                    if (!saved) {
                        activity.showStorageErrorDialog(null);
                    } else {
                        activity.startSync();
                        activity.showCustomSetup(null);
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    // The round trip through toString makes a deep copy, so changes made through
                    // the started attempt cannot reach the object held here.
                    activity.startAttempt(new JSONObject(attempt.toString()));
                    return Unit.INSTANCE;
                }
                case 9: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // Offline entries are keyed as post_id:mode, so post 412 in the default exam
                    // mode gives 412:exam. A missing post_id reads as 0.
                    int postId = attempt.optInt("post_id");
                    String attemptMode = attempt.optString("mode", "exam");
                    Intrinsics.checkNotNullExpressionValue(attemptMode, "optString(...)");
                    store.migrateOfflineCache();
                    AttemptCacheHelper cacheHelper = (AttemptCacheHelper) store.helper;
                    boolean droppedFromCache = cacheHelper.deleteAttempt(postId + ":" + attemptMode);
                    boolean alreadyMigrated = ((SharedPreferences) store.prefs).getBoolean("offline_cache_db_migrated", false);
                    // Before the migration the attempt also lives in the preferences copy
                    if (!alreadyMigrated && droppedFromCache) {
                        JSONObject offlineStore = store.readJsonPref("offline_attempts", "오프라인 회차");
                        if (offlineStore == null) {
                            offlineStore = new JSONObject();
                        }
                        offlineStore.remove(postId + ":" + attemptMode);
                        // If the preferences map is missing, an empty one is used before the
                        // removal. A failed commit of the reduced map turns the whole deletion
                        // into a failure, which the storage error dialog reports.
                        droppedFromCache = store.commitEdit("오프라인 회차", new AttemptStoreAction(offlineStore, 4));
                    }
                    if (!droppedFromCache) {
                        activity.showStorageErrorDialog(null);
                    } else {
                        activity.showOfflineScreen();
                        activity.showToast("오프라인 저장본을 삭제했습니다.");
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    MainActivity activity = this.activity;
                    JSONObject attempt = this.attempt;
                    // Any other mode starts a review from a new object holding only the attempt's
                    // integer id, or 0 when it is missing.
                    JSONObject review = new JSONObject().put("id", attempt.optInt("id"));
                    Intrinsics.checkNotNullExpressionValue(review, "put(...)");
                    activity.startReview(review);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // keeps its type and stack trace. The RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
