/*
 * Implements one Kotlin Function1 callback whose branch is picked by the type field, so one class
 * serves several UI actions. Type 3 checks the search box and starts a request whose result goes
 * to a new type 0 instance. Type 0 renders the results screen, and types 1 and 2 open the year and
 * subject pickers. Any other type runs the sign-in launch in the default branch. The four Object
 * fields carry each branch's inputs and are cast back inside invoke, so the constructor used must
 * match the type. Every branch returns Unit.INSTANCE, and any throwable is rethrown unchanged.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.credentials.playservices.controllers.identityauth.HiddenActivity;
import androidx.credentials.CredentialManagerCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kr.co.jalsanix.cbt.MainActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback whose behaviour is selected by {@code type}: search results,
 * year and subject pickers, the search button and the sign-in launch.
 */
public final class SearchActionListener implements Function1 {
    /**
     * Picks the branch of invoke; values other than 0 to 3 fall to the default sign-in branch.
     */
    public final int type;
    /**
     * These slots have no fixed meaning; each branch casts them to its own types, so a mismatched
     * constructor shows up as a ClassCastException thrown from invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Builds the search-button callback (type 3) from the query field, the activity, the year
     * holder and the subject holder.
     */
    public SearchActionListener(EditText queryInput, MainActivity activity, Ref.IntRef yearRef, Ref.ObjectRef subjectRef) {
        this.type = 3;
        this.first = queryInput;
        this.second = activity;
        this.third = yearRef;
        this.fourth = subjectRef;
    }

    /**
     * Stores its first argument in second and its second argument in first, so callers pass the
     * activity first and branches 0 and 1 read it back from second.
     */
    public SearchActionListener(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.second = first;
        this.first = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Builds the subject picker (type 2); subjectRef lands in fourth and selectedSubjectRef in
     * third, and both go to the choice listener in that order.
     */
    public SearchActionListener(MainActivity activity, JSONObject filters, Ref.ObjectRef subjectRef, Ref.ObjectRef selectedSubjectRef) {
        this.type = 2;
        this.second = activity;
        this.first = filters;
        this.fourth = subjectRef;
        this.third = selectedSubjectRef;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            Object object = Unit.INSTANCE;
            switch (this.type) {
                default: {
                    CancellationSignal cancellationSignal = (CancellationSignal) this.second;
                    p0.a_2 controller = (p0.a_2) this.first;
                    // This context is used both to build the intent and to start the activity.
                    Context context = controller.d;
                    Executor executor = (Executor) this.third;
                    CredentialManagerCallback callback = (CredentialManagerCallback) this.fourth;
                    k4.l_2 signInResult = (k4.l_2) p1;
                    // The launch runs only when this check on the cancellation signal returns
                    // false.
                    if (!k0.e_2.a(cancellationSignal)) {
                        Intent intent = new Intent(context, HiddenActivity.class);
                        l0.a_2.a(controller.h_2, intent, "BEGIN_SIGN_IN");
                        // The sign-in result's j field is passed to HiddenActivity under the
                        // EXTRA_FLOW_PENDING_INTENT key.
                        intent.putExtra("EXTRA_FLOW_PENDING_INTENT", signInResult.j);
                        try {
                            context.startActivity(intent);
                        }
                        catch (Exception exception) {
                            // If starting the activity throws, the signal is checked again. Only
                            // if the check still returns false is a k0.b_2 built from the callback
                            // and 8 posted to the executor; otherwise the exception is dropped.
                            if (!k0.e_2.a(cancellationSignal)) {
                                executor.execute(new k0.b_2(callback, 8));
                            }
                        }
                    }
                    return object;
                }
                case 3: {
                    EditText queryInput = (EditText) this.first;
                    MainActivity mainActivity = (MainActivity) this.second;
                    Ref.IntRef function1Holder = (Ref.IntRef) this.third;
                    Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.fourth;
                    int contents = MainActivity.DEFAULT_MODE;
                    // Trimming first means surrounding spaces neither count toward the length
                    // check nor reach the request.
                    String queryStr = StringsKt.trim(queryInput.getText().toString()).toString();
                    // Queries shorter than two characters after trimming show a
                    // toast and send no request. For example, "a" is rejected and "ab" is
                    // searched.
                    if (queryStr.length() < 2) {
                        mainActivity.showToast("검색어를 두 글자 이상 입력해 주세요.");
                    } else {
                        mainActivity.showLoading("문항을 검색하고 있습니다.", null);
                        // The type 0 listener built here is the second argument and carries the
                        // trimmed query and the same year and subject holders. The results screen
                        // therefore shows whatever those holders contain when it runs.
                        mainActivity.launchRequest(new SearchQuestionsCoroutine(mainActivity, queryStr, function1Holder, dialogHolder, null), new SearchActionListener(mainActivity, queryStr, function1Holder, dialogHolder, 0), new SettingsActionHandler(mainActivity, 3), true);
                    }
                    return object;
                }
                case 2: {
                    MainActivity mainActivity = (MainActivity) this.second;
                    JSONObject jSONObject = (JSONObject) this.first;
                    Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.fourth;
                    Ref.ObjectRef dialogHolder2 = (Ref.ObjectRef) this.third;
                    int contents = MainActivity.DEFAULT_MODE;
                    // An "all" entry is put at index 0 ahead of the server's subjects, so subjects
                    // [A, B] become [전체, A, B]. The dialog preselects index 0.
                    ArrayList<String> arrayList = (ArrayList<String>) CollectionsKt.plus(CollectionsKt.listOf("전체"), MainActivity.toStringList(jSONObject.optJSONArray("subjects")));
                    new AlertDialog.Builder((Context) mainActivity).setTitle((CharSequence) "과목").setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), 0, new DialogChoiceListener(dialogHolder, arrayList, dialogHolder2, mainActivity)).show();
                    return object;
                }
                case 1: {
                    MainActivity mainActivity = (MainActivity) this.second;
                    JSONObject jSONObject = (JSONObject) this.first;
                    Ref.IntRef yearHolder = (Ref.IntRef) this.third;
                    Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.fourth;
                    int contents = MainActivity.DEFAULT_MODE;
                    // Same layout as the subject list: years [2022, 2023] become three items with
                    // 전체 first and preselected.
                    ArrayList<String> arrayList = (ArrayList<String>) CollectionsKt.plus(CollectionsKt.listOf("전체"), MainActivity.toStringList(jSONObject.optJSONArray("years")));
                    new AlertDialog.Builder((Context) mainActivity).setTitle((CharSequence) "연도").setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), 0, new DialogChoiceListener(yearHolder, arrayList, dialogHolder, mainActivity, 0)).show();
                    return object;
                }
                case 0: {
                    MainActivity mainActivity = (MainActivity) this.second;
                    String searchQuery = (String) this.first;
                    Ref.IntRef function1Holder = (Ref.IntRef) this.third;
                    Ref.ObjectRef subjectName = (Ref.ObjectRef) this.fourth;
                    JSONObject response = (JSONObject) p1;
                    int contents = MainActivity.DEFAULT_MODE;
                    // The filters are read from the shared holders at render time, not taken from
                    // the response.
                    int year = function1Holder.element;
                    String subject = (String) subjectName.element;
                    LinearLayout rootLayout = mainActivity.createContainer();
                    rootLayout.addView(mainActivity.createHeaderRow("‘" + searchQuery + "’ 검색", true));
                    JSONArray results = response.optJSONArray("results");
                    // A response without a results array renders as an empty list, so the info
                    // card shows a count of 0 and no cards follow.
                    if (results == null) {
                        results = new JSONArray();
                    }
                    // Year 0 means no year filter; a year of 2021 shows as 2021년. A blank subject
                    // likewise shows the all-subjects text.
                    String yearText = year == 0 ? "전체 연도" : year + "년";
                    String subjectText = String.valueOf(StringsKt.isBlank(subject) ? "전체 과목" : subject);
                    rootLayout.addView(mainActivity.createInfoCard(results.length() + "개 문항 · " + yearText + " · " + subjectText));
                    int i = 0;
                    int count = results.length();
                    while (i < count) {
                        JSONObject item = results.getJSONObject(i);
                        ViewGroup card = mainActivity.createCardLayout2(mainActivity.palette().cardColor);
                        TextView meta = mainActivity.createLabel(12, item.optInt("year") + "년 " + item.optString("round") + " · " + item.optString("subject"), true);
                        meta.setTextColor(mainActivity.palette().subtleTextColor);
                        card.addView(meta);
                        TextView title = mainActivity.createLabel(15, item.optString("prompt"), false);
                        // The label is first created with the raw prompt and then its text is
                        // replaced by the HTML-rendered version. At most four lines show, ending
                        // in an ellipsis.
                        title.setText(MainActivity.fromHtml2(item.optString("prompt")));
                        title.setMaxLines(4);
                        title.setEllipsize(TextUtils.TruncateAt.END);
                        card.addView(title);
                        // Each card's button gets its own handler that holds that result item.
                        card.addView(mainActivity.createTextButton("이 문항이 있는 회차 풀기", new ExamResultActionHandler(1, mainActivity, item)));
                        rootLayout.addView(card);
                        ++i;
                    }
                    // The retry button follows the last card, so it appears even when there are no
                    // results.
                    rootLayout.addView(mainActivity.makeButton("조건 바꿔 다시 검색", new SettingsActionHandler(mainActivity, 15)));
                    // The column is wrapped in a scroll view before it is shown, because the
                    // number of cards has no limit.
                    mainActivity.showScreen(mainActivity.wrapInScrollView(rootLayout));
                    return object;
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, including a checked JSONException from getJSONObject, leaves invoke
            // as is rather than wrapped. The throw keyword only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
