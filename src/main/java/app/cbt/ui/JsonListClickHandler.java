package app.cbt.ui;

import app.cbt.actions.NextQuestionAction;
import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class JsonListClickHandler implements Function1 {
    public final MainActivity activity;
    public final int x;
    public final int y;
    public final JSONArray items;

    public JsonListClickHandler(MainActivity activity, int x, int y, JSONArray items) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.items = items;
    }

    /**
     * The incoming argument is ignored. x, y and the items array are forwarded, with items wrapped
     * in a NextQuestionAction of kind 5.
     */
    @Override
    public final Object invoke(Object p1) {
        MainActivity activity = this.activity;
        NextQuestionAction action = new NextQuestionAction(5, activity, this.items);
        activity.confirmAnswerSelection(this.x, this.y, action);
        return Unit.INSTANCE;
    }
}
