/*
 * Runs one question-screen or menu action as a Kotlin Function0, with the action number chosen at
 * construction and a JSON payload describing the current question set or exam post. invoke()
 * switches on that number. Some branches build dialogs (question grid, text size, random mode),
 * one toggles a SessionStore preference, and the rest hand off to MainActivity to open screens,
 * start attempts or launch requests paired with handler objects. Every branch returns Unit, and
 * branches that read mainActivity.store throw if it was never initialized.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Set;

import app.cbt.session.SessionStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntProgression;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuActionTask implements Function0 {
    public final int action;
    public final MainActivity activity;
    public final JSONObject payload;

    public MenuActionTask(int i8, MainActivity mainActivity, JSONObject jSONObject) {
        this.action = i8;
        this.activity = mainActivity;
        this.payload = jSONObject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        JSONObject jSONObject = this.payload;
        switch (this.action) {
            case 0: {
                // Without a questions array nothing is shown, and the action still returns Unit.
                JSONArray questions = jSONObject.optJSONArray("questions");
                if (questions != null) {
                    // Answers are keyed by question number as a string. A missing object is
                    // treated as no answers at all.
                    JSONObject answers = jSONObject.optJSONObject("answers");
                    if (answers == null) {
                        answers = new JSONObject();
                    }
                    Set flagged = MainActivity.parseIntSet(jSONObject.optJSONArray("flagged_questions"));
                    JSONObject current = questions.optJSONObject(mainActivity.questionIndex);
                    // The current question's number falls back to its 1-based position when the
                    // entry is missing or has no number field; for example, index 4 gives 5.
                    int currentNumber = current != null ? current.optInt("number", mainActivity.questionIndex + 1) : mainActivity.questionIndex + 1;
                    // -1 marks that the current question has no stored answer.
                    int currentAnswer = answers.has(String.valueOf(currentNumber)) ? answers.optInt(String.valueOf(currentNumber)) : -1;
                    LinearLayout layout = new LinearLayout(mainActivity);
                    // 1 is LinearLayout.VERTICAL, so the summary sits above the grid.
                    layout.setOrientation(1);
                    layout.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(4), mainActivity.dpToPx(16), mainActivity.dpToPx(8));
                    // The counts come straight from the payload: answered entries, parsed flagged
                    // numbers, and the total number of questions.
                    TextView summary = mainActivity.createLabel(13, "답 확정 " + answers.length() + " · 검토 " + flagged.size() + " · 전체 " + questions.length(), false);
                    summary.setTextColor(mainActivity.palette().textSecondary);
                    summary.setPadding(0, 0, 0, mainActivity.dpToPx(10));
                    layout.addView(summary);
                    GridLayout grid = new GridLayout(mainActivity);
                    // Five buttons per row, so 23 questions fill four full rows and three cells of
                    // a fifth.
                    grid.setColumnCount(5);
                    // The holder lets every button listener reach the dialog. The dialog is
                    // created only after the loop and is stored in the holder before show().
                    ObjectRef dialogRef = new ObjectRef();
                    int length = questions.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject question = questions.optJSONObject(i);
                        int number;
                        if (question != null) {
                            number = question.optInt("number", i + 1);
                        } else {
                            number = i + 1;
                        }
                        // Current is decided by position in the array, while flagged and answered
                        // are decided by question number.
                        boolean isCurrent = i == mainActivity.questionIndex;
                        boolean isFlagged = flagged.contains(number);
                        boolean isAnswered = answers.has(String.valueOf(number));
                        // Color priority is current, then flagged, then answered, then plain. A
                        // question that is both flagged and answered, but not current, gets the
                        // flagged colors.
                        int fillColor = isCurrent ? mainActivity.palette().accent : isFlagged ? mainActivity.palette().flaggedFill : isAnswered ? mainActivity.palette().answeredFill : mainActivity.palette().surface;
                        int strokeColor = isCurrent ? mainActivity.palette().accent : isFlagged ? mainActivity.palette().flaggedStroke : isAnswered ? mainActivity.palette().answeredStroke : mainActivity.palette().border;
                        Button button = new Button(mainActivity);
                        // Flagged numbers get a trailing dot marker, so flagged question 3 reads
                        // "3 •".
                        button.setText(isFlagged ? number + " •" : String.valueOf(number));
                        button.setTextSize(12.0f);
                        button.setAllCaps(false);
                        // -1 is opaque white, used for contrast on the accent fill of the current
                        // question.
                        button.setTextColor(isCurrent ? -1 : mainActivity.palette().textPrimary);
                        button.setBackground(mainActivity.roundedBackground(fillColor, strokeColor, 10));
                        // The spoken label also ranks flagged above answered, matching the colors.
                        button.setContentDescription(number + " 번" + (isFlagged ? " 검토 표시" : isAnswered ? " 답 확정" : " 미응답"));
                        // The listener receives the dialog holder, the current question's number
                        // and answer, and this button's array index.
                        button.setOnClickListener(new DismissDialogClick(dialogRef, mainActivity, currentNumber, currentAnswer, i));
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.width = mainActivity.dpToPx(52);
                        params.height = mainActivity.dpToPx(48);
                        params.setMargins(mainActivity.dpToPx(3), mainActivity.dpToPx(3), mainActivity.dpToPx(3), mainActivity.dpToPx(3));
                        grid.addView(button, params);
                    }
                    layout.addView(grid);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("문항 목록");
                    ScrollView scrollView = new ScrollView(mainActivity);
                    // The scroll view lets a long question list grow past the screen height.
                    scrollView.addView(layout);
                    Dialog dialog = builder.setView(scrollView).setNegativeButton("닫기", null).create();
                    Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                    // Filled before show(), so a tap on any button finds the dialog already set.
                    dialogRef.element = dialog;
                    dialog.show();
                }
                return unit;
            }
            case 1:
                mainActivity.openQuestionBoard(jSONObject);
                return unit;
            case 2: {
                SessionStore sessionStore = mainActivity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Reads the stored lock state and writes its negation, so each call toggles it.
                boolean locked = !sessionStore.isStudyScreenLocked();
                SharedPreferences sharedPreferences = (SharedPreferences) sessionStore.prefs;
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("study_screen_lock", locked);
                editor.apply();
                // The screen-on flag and the question screen are updated after the write, so both
                // see the new lock value.
                mainActivity.updateKeepScreenOn();
                mainActivity.refreshQuestionScreen(jSONObject);
                SessionStore sessionStore2 = mainActivity.store;
                if (sessionStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The message is chosen by reading the store again after the toggle.
                mainActivity.showToast(sessionStore2.isStudyScreenLocked() ? "학습 화면을 잠갔습니다." : "학습 화면 잠금을 해제했습니다.");
                return unit;
            }
            case 3: {
                String[] strArr = {"아주 작게", "기본", "조금 크게", "크게", "아주 크게"};
                // Scale values line up with the labels above by index; index 1 is the 1.0 default.
                float[] fArr = {0.85f, 1.0f, 1.1f, 1.2f, 1.35f};
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("문제 글자 크기");
                // Pre-select the size option closest to the stored text scale.
                IntProgressionIterator it = (IntProgressionIterator) new IntProgression(0, 4, 1).iterator();
                Object next;
                if (!it.hasNext()) {
                    next = null;
                } else {
                    next = it.next();
                    if (it.hasNext()) {
                        float f8 = fArr[((Number) next).intValue()];
                        SessionStore sessionStore3 = mainActivity.store;
                        if (sessionStore3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        float fAbs = Math.abs(f8 - sessionStore3.getTextScale());
                        do {
                            Object next2 = it.next();
                            float f9 = fArr[((Number) next2).intValue()];
                            SessionStore sessionStore4 = mainActivity.store;
                            if (sessionStore4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            float fAbs2 = Math.abs(f9 - sessionStore4.getTextScale());
                            // The strict comparison keeps the earlier index on a tie.
                            if (Float.compare(fAbs, fAbs2) > 0) {
                                next = next2;
                                fAbs = fAbs2;
                            }
                        } while (it.hasNext());
                    }
                }
                Integer closest = (Integer) next;
                // Index 1 is the fallback when no index was chosen. FilterDialogListener mode 1
                // receives the scale array and the payload.
                builder.setSingleChoiceItems(strArr, closest != null ? closest.intValue() : 1, new FilterDialogListener(mainActivity, fArr, jSONObject, 1)).setNegativeButton("취소", null).show();
                return unit;
            }
            case 4:
                String strOptString = jSONObject.optString("source_url");
                Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
                mainActivity.openInBrowser(strOptString);
                return unit;
            case 5:
                SessionStore sessionStore5 = mainActivity.store;
                if (sessionStore5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The question screen opens with the study mode, question count and random-order
                // setting saved as defaults in the store.
                String defaultStudyMode = sessionStore5.getDefaultStudyMode();
                SessionStore sessionStore6 = mainActivity.store;
                if (sessionStore6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                int defaultQuestionCount = sessionStore6.getDefaultQuestionCount();
                SessionStore sessionStore7 = mainActivity.store;
                if (sessionStore7 != null) {
                    mainActivity.openQuestion(jSONObject, defaultStudyMode, defaultQuestionCount, sessionStore7.isDefaultRandomOrder());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                return unit;
            case 6: {
                int id = jSONObject.optInt("id");
                // Cases 6 and 7 differ only in the mode string passed with the payload id:
                // practice here, exam below.
                mainActivity.startNewAttempt(new AttemptStartTask(id, "practice", mainActivity));
                return unit;
            }
            case 7: {
                int id = jSONObject.optInt("id");
                mainActivity.startNewAttempt(new AttemptStartTask(id, "exam", mainActivity));
                return unit;
            }
            case 8: {
                String[] strArr = {"랜덤 연습 · 답 확정 후 바로 해설", "랜덤 실전 · 마지막에 채점"};
                // Both items are handled by AttemptDialogListener mode 1 with the same payload.
                new AlertDialog.Builder(mainActivity).setTitle("랜덤으로 풀기")
                        .setItems(strArr, new AttemptDialogListener(1, mainActivity, jSONObject))
                        .setNegativeButton("취소", null).show();
                return unit;
            }
            case 9: {
                int id = jSONObject.optInt("id");
                SessionStore sessionStore8 = mainActivity.store;
                if (sessionStore8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The saved attempt is deep-copied by serializing and reparsing it. The handlers
                // then hold a separate object that later changes to the stored attempt object do
                // not reach.
                JSONObject activeSession = sessionStore8.getSavedAttempt();
                JSONObject sessionCopy;
                if (activeSession != null) {
                    try {
                        sessionCopy = new JSONObject(activeSession.toString());
                    } catch (JSONException e) {
                        // A checked JSONException cannot leave invoke() as declared, so rethrow
                        // passes it on unchanged.
                        throw rethrow(e);
                    }
                } else {
                    sessionCopy = null;
                }
                mainActivity.showLoading("오프라인 회차를 저장하고 있습니다.", null);
                // The fetch uses the payload's id. The two handlers, modes 4 and 5, both receive
                // the same copy, which is null when nothing was saved.
                mainActivity.launchRequest(new FetchAttemptCoroutine(mainActivity, id, null, 0), new ExamResultActionHandler(4, mainActivity, sessionCopy), new ExamResultActionHandler(5, mainActivity, sessionCopy), true);
                return unit;
            }
            default: {
                // Here the payload names a post and a question number rather than an id. The
                // number goes to AttemptSyncHandler mode 2, and post_id goes to the fetch.
                int postId = jSONObject.optInt("post_id");
                int number = jSONObject.optInt("number");
                mainActivity.showLoading("문항이 있는 회차를 준비하고 있습니다.", null);
                mainActivity.launchRequest(new FetchAttemptCoroutine(mainActivity, postId, null, 2), new AttemptSyncHandler(mainActivity, number, 2), new MainActivityClickHandler(mainActivity, 20), true);
                return unit;
            }
        }
    }

    /** Rethrows a checked exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is what gets
        // thrown. The RuntimeException return type only lets callers write throw rethrow(e) so the
        // compiler treats the branch as ended.
        throw (T) thrown;
    }
}
