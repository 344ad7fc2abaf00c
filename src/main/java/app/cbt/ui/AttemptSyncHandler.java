/*
 * Runs one of three attempt actions for the main activity, chosen by mode: reconciling a remote
 * attempt with the local one, picking a home shortcut from a dialog, or saving and opening an
 * attempt at a given question. Each action reads the activity's fields and its SessionStore, so it
 * must run after the store is set up; an unset store raises UninitializedPropertyAccessException.
 * The merge path compares answer counts, active seconds and current question to decide whose
 * progress wins. It then saves a merged result only when the store already knows the attempt, and
 * pushes it with syncAttempt. Checked JSON exceptions leave invoke unwrapped through rethrow.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;

import app.cbt.session.SessionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttemptSyncHandler implements Function1 {
    // Selects which action this instance runs.
    public final int mode;
    public final MainActivity activity;
    /**
     * Read differently per mode: in mode 0 the id the local attempt must carry, in mode 1 the
     * zero-based shortcut slot, and otherwise the requested 1-based question number.
     */
    public final int questionIndex;

    public AttemptSyncHandler(MainActivity mainActivity, int i, int i2) {
        this.mode = i2;
        this.activity = mainActivity;
        this.questionIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            int i = this.mode;
            int i2 = this.questionIndex;
            MainActivity mainActivity = this.activity;
            switch (i) {
                case 0:
                    JSONObject jSONObject = (JSONObject) obj;
                    int i3 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(jSONObject, "remote");
                    JSONObject jSONObject2 = mainActivity.currentAttempt;
                    if (jSONObject2 == null) {
                        return unit;
                    }
                    // The local attempt is used only when it is the one this handler was built
                    // for; with no current attempt, or one with another id, the remote data is
                    // dropped and nothing on screen changes.
                    if (jSONObject2.optInt("id") != i2) {
                        jSONObject2 = null;
                    }
                    if (jSONObject2 == null) {
                        return unit;
                    }
                    JSONObject optJSONObject = jSONObject2.optJSONObject("answers");
                    JSONObject jSONObject3 = new JSONObject();
                    // A missing answers object on either side counts as empty, so its length
                    // compares as 0 below.
                    if (optJSONObject == null) {
                        optJSONObject = jSONObject3;
                    }
                    JSONObject optJSONObject2 = jSONObject.optJSONObject("answers");
                    if (optJSONObject2 != null) {
                        jSONObject3 = optJSONObject2;
                    }
                    int optInt = jSONObject2.optInt("id");
                    int optInt2 = jSONObject.optInt("id");
                    int length = optJSONObject.length();
                    int length2 = jSONObject3.length();
                    int optInt3 = jSONObject2.optInt("active_seconds");
                    int optInt4 = jSONObject.optInt("active_seconds");
                    int optInt5 = jSONObject2.optInt("current_question", 1);
                    int optInt6 = jSONObject.optInt("current_question", 1);
                    Pair mergeQuizItems;
                    // Remote wins unless the local id is positive, equals the remote id, and local
                    // is ahead: more answers, or more active seconds, or equal on both with a
                    // later current question. Example: local 7 answers, 300 s, question 8 against
                    // remote 5 answers, 400 s, so local merges on answer count. Local 7, 300 s,
                    // question 8 against remote 7, 300 s, question 6 also merges. Against remote 8
                    // answers, 300 s, the remote is kept.
                    if (optInt <= 0 || optInt != optInt2 || (length <= length2 && optInt3 <= optInt4 && (length != length2 || optInt3 != optInt4 || optInt5 <= optInt6))) {
                        mergeQuizItems = new Pair(jSONObject, Boolean.FALSE);
                    } else {
                        // Local progress is ahead: lay it over a copy of the remote attempt.
                        JSONObject merged = new JSONObject(jSONObject.toString());
                        JSONObject mergedAnswers = merged.optJSONObject("answers");
                        if (mergedAnswers == null) {
                            mergedAnswers = new JSONObject();
                            merged.put("answers", mergedAnswers);
                        }
                        // Local answers overwrite remote ones with the same key, while answers
                        // only the remote has stay; local {1,2,3} over remote {2,4} gives
                        // {1,2,3,4}, with 2 taken from local.
                        Iterator<String> answerKeys = optJSONObject.keys();
                        while (answerKeys.hasNext()) {
                            String answerKey = answerKeys.next();
                            mergedAnswers.put(answerKey, optJSONObject.get(answerKey));
                        }
                        // Position and time come from the local side, since the branch was only
                        // reached because local is ahead on these counts.
                        merged.put("current_question", jSONObject2.optInt("current_question", 1));
                        merged.put("active_seconds", jSONObject2.optInt("active_seconds", 0));
                        // Each list is rebuilt from its JSON text, so the merged attempt holds its
                        // own parsed arrays and objects rather than the local ones; a list missing
                        // locally keeps the remote value.
                        for (String arrayKey : (List<String>) ArraysKt.asList(new String[]{"revealed_questions", "flagged_questions"})) {
                            JSONArray localArray = jSONObject2.optJSONArray(arrayKey);
                            if (localArray != null) {
                                merged.put(arrayKey, new JSONArray(localArray.toString()));
                            }
                        }
                        JSONObject questionTimes = jSONObject2.optJSONObject("question_times");
                        if (questionTimes != null) {
                            merged.put("question_times", new JSONObject(questionTimes.toString()));
                        }
                        JSONObject practiceFeedback = jSONObject2.optJSONObject("practice_feedback");
                        if (practiceFeedback != null) {
                            merged.put("practice_feedback", new JSONObject(practiceFeedback.toString()));
                        }
                        mergeQuizItems = new Pair(merged, Boolean.TRUE);
                    }
                    boolean booleanValue = (Boolean) mergeQuizItems.getSecond();
                    Object obj2 = mergeQuizItems.getFirst();
                    // A merged result is written to the store only if an attempt for this mode
                    // (default "exam") and post_id already exists there. A failed save shows the
                    // storage error dialog, but the attempt still opens and syncAttempt then sends
                    // the merged progress back.
                    if (booleanValue) {
                        SessionStore sessionStore = mainActivity.store;
                        if (sessionStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        int optInt7 = jSONObject2.optInt("post_id");
                        String optString = jSONObject2.optString("mode", "exam");
                        Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                        if (sessionStore.findAttempt(optString, optInt7) != null) {
                            SessionStore sessionStore2 = mainActivity.store;
                            if (sessionStore2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            } else if (!sessionStore2.saveAttempt((JSONObject) obj2, false)) {
                                mainActivity.showStorageErrorDialog(null);
                            }
                        }
                        mainActivity.startAttempt((JSONObject) obj2);
                        mainActivity.syncAttempt();
                    } else {
                        // When the remote copy wins, only the local practice feedback is carried
                        // over, written into the received remote object itself, and no sync is
                        // started.
                        JSONObject optJSONObject3 = jSONObject2.optJSONObject("practice_feedback");
                        if (optJSONObject3 != null) {
                            ((JSONObject) obj2).put("practice_feedback", new JSONObject(optJSONObject3.toString()));
                        }
                        mainActivity.startAttempt((JSONObject) obj2);
                    }
                    return unit;
                case 1:
                    View view = (View) obj;
                    int i4 = MainActivity.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(view, "it");
                    // Mode 1: every filter key becomes a dialog row through its mode label, in the
                    // same order as allFilterKeys, so a row index maps straight back to a key.
                    List items = QuizFilters.allFilterKeys;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        arrayList.add(MainActivity.getModeLabel((String) it.next()));
                    }
                    SessionStore sessionStore3 = mainActivity.store;
                    if (sessionStore3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    ArrayList homeShortcuts = sessionStore3.getHomeShortcuts();
                    ArrayList<String> arrayList2 = new ArrayList<>(homeShortcuts);
                    // The checked row is the key now stored in this slot, or "wrong" when the slot
                    // is past the end of the shortcut list; indexOf gives -1 for a key not in the
                    // list, which leaves no row checked. The title shows the slot as a 1-based
                    // number.
                    new AlertDialog.Builder(mainActivity).setTitle((i2 + 1) + "번째 홈 바로가기").setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), items.indexOf(i2 >= 0 && i2 < arrayList2.size() ? arrayList2.get(i2) : "wrong"), new ChoiceClickListener(items, arrayList2, i2, mainActivity)).setNegativeButton("취소", null).show();
                    return unit;
                default:
                    JSONObject attempt = (JSONObject) obj;
                    int i5 = MainActivity.DEFAULT_MODE;
                    // Default mode: the attempt is saved with the true flag before its current
                    // question is set and it is opened.
                    Intrinsics.checkNotNullParameter(attempt, "attempt");
                    SessionStore sessionStore4 = mainActivity.store;
                    if (sessionStore4 != null) {
                        sessionStore4.saveAttempt(attempt, true);
                        // The question is clamped to 1..question_count (default 1): 0 becomes 1,
                        // and 25 with 20 questions becomes 20. A question_count below 1 gives an
                        // empty range, and coerceIn then throws.
                        attempt.put("current_question", RangesKt.coerceIn(i2, 1, attempt.optInt("question_count", 1)));
                        mainActivity.startAttempt(attempt);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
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
