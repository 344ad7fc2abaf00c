/*
 * Starts loading questions for an exam. It shows a loading screen whose message depends on
 * ordered, with MainMenuAction kind 17 attached. It then passes a LoadQuestionsCoroutine built
 * from the stored count, topic, mode and ordered flag to launchRequest. MainActivityClickHandler
 * kinds 21 and 22 go in as the two callbacks, and the final flag is true.
 */
package app.cbt.ui;

import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function0;

public final class ExamSubmitAction implements Function0 {
    public final MainActivity activity;
    public final boolean ordered;
    public final int count;
    public final String topic;
    public final int mode;

    public ExamSubmitAction(MainActivity activity, boolean ordered, int count, String topic, int mode) {
        this.activity = activity;
        this.ordered = ordered;
        this.count = count;
        this.topic = topic;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        String message = this.ordered ? "문항 순서를 섞고 있습니다." : "선택한 문항 수를 준비하고 있습니다.";
        MainActivity activity = this.activity;
        activity.showLoading(message, new MainMenuAction(activity, 17));
        int count = this.count;
        String topic = this.topic;
        int mode = this.mode;
        activity.launchRequest(new LoadQuestionsCoroutine(activity, count, topic, mode, this.ordered, null), new MainActivityClickHandler(activity, 21), new MainActivityClickHandler(activity, 22), true);
        return Unit.INSTANCE;
    }
}
