/*
 * Moves the question screen forward by one item when a later item exists, then redraws the screen
 * and syncs the attempt. On the last item it does nothing.
 */
package app.cbt.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONArray;

/** The question screen's "next" step: moves to the following question of the items and syncs the attempt. */
public final class NextQuestionAction implements Function0<Unit> {
    private final int kind;
    private final MainActivity activity;
    private final JSONArray items;

    public NextQuestionAction(int kind, MainActivity activity, JSONArray items) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Unit invoke() {
        // The twin of MainMenuAction 3 ("previous"): the index moves, then the question is shown and synced.
        if (activity.questionIndex < items.length() - 1) {
            activity.questionIndex++;
            activity.refreshQuestionScreen(null);
            activity.syncAttempt();
        }
        return Unit.INSTANCE;
    }
}
