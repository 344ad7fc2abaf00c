/*
 * Starts building a custom question set: shows a loading message, then passes an
 * ExamSubmitCoroutine to launchRequest. The coroutine gets the chosen year, subject and source
 * sets together with the shared callback and button holders. Two SettingsActionHandler variants,
 * 25 and 26, are passed as the request's other handlers.
 */
package app.cbt.ui;

import java.util.Set;

import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Ref.IntRef;

public final class BuildQuestionsTask implements Function0 {
    public final ObjectRef buttonRef;
    public final IntRef callback;
    public final MainActivity activity;
    public final JSONObject payload;
    public final Set selectedYears;
    public final Set selectedSubjects;
    public final Set selectedSources;

    public BuildQuestionsTask(MainActivity activity, JSONObject payload, Set selectedYears, Set selectedSubjects, Set selectedSources, IntRef callback, ObjectRef buttonRef) {
        this.activity = activity;
        this.payload = payload;
        this.selectedYears = selectedYears;
        this.selectedSubjects = selectedSubjects;
        this.selectedSources = selectedSources;
        this.callback = callback;
        this.buttonRef = buttonRef;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = activity;
        // null is passed where AttemptStartTask supplies a MainMenuAction, so this loading screen
        // gets no such action.
        mainActivity.showLoading("맞춤 문항을 구성하고 있습니다.", null);
        mainActivity.launchRequest(new ExamSubmitCoroutine(mainActivity, payload, selectedYears, selectedSubjects, selectedSources, callback, buttonRef, null), new SettingsActionHandler(mainActivity, 25), new SettingsActionHandler(mainActivity, 26), true);
        return Unit.INSTANCE;
    }
}
