/*
 * Deferred action that, when invoked, sends one request through MainActivity.launchRequest and
 * returns Unit.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SessionStarter implements Function0 {
    public final MainActivity activity;
    public final JSONObject payload;
    public final JSONObject request;
    public final int index;

    public SessionStarter(MainActivity activity, JSONObject request, int index, JSONObject payload) {
        this.activity = activity;
        this.request = request;
        this.index = index;
        this.payload = payload;
    }

    public final Object invoke() {
        int i = MainActivity.DEFAULT_MODE;
        MainActivity mainActivity = this.activity;
        int index = this.index;
        JSONObject request = this.request;
        // The same request and index go to both the task and its callback, with the stored payload
        // given to the callback; the final true is passed through unchanged.
        mainActivity.launchRequest(new FavoriteToggleTask(index, null, mainActivity, request), new FavoriteToggleCallback(mainActivity, request, index, this.payload, 1), new SettingsActionHandler(mainActivity, 21), true);
        return Unit.INSTANCE;
    }
}
