/*
 * Handles two unrelated callbacks chosen by kind. Kind 0 reopens the board one page back for the
 * stored topic and query. Every other kind applies a favorite-toggle result to a saved attempt,
 * persists it, redraws the question screen and shows a toast. What payload, page and extra hold
 * depends on kind, as the casts in invoke show.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** Board pager "previous page" button (kind 0) and favorite toggle result callback (other kinds). */
public final class FavoriteToggleCallback implements Function1 {

    /**
     * 0 selects the previous-page branch; any other value selects the favorite branch.
     */
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final int page;
    public final Object extra;

    public FavoriteToggleCallback(final MainActivity activity, final Object payload, final int page, final Object extra, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.page = page;
        this.extra = extra;
    }

    @Override
    public Object invoke(final Object value) { return switch (kind) {
        // Page 1 stays on page 1 because max(1, 0) is 1, while page 4 goes to page 3.
        case 0 -> { {
            String topic = (String) payload;
            String query = (String) extra;
            activity.showBoard(Math.max(1, page - 1), topic, query);
            yield Unit.INSTANCE;
        } }
        default -> { {
            final JSONObject attempt = (JSONObject) payload;
            final JSONObject source = (JSONObject) extra;
            final JSONObject result = (JSONObject) value;
            final int saveIndex = page;
            MainActivity self1 = activity;
            MainActivity.updateIntArray(attempt, "favorites", saveIndex, result.optBoolean("favorite"));
            // A failed save only shows the error dialog, and the screen is still refreshed and the
            // toast still shown.
            if (!self1.store.saveProgress(attempt)) self1.showStorageErrorDialog(null);
            self1.refreshQuestionScreen(source);
            self1.showToast(result.optBoolean("favorite") ? "즐겨찾기에 추가했습니다." : "즐겨찾기에서 해제했습니다.");
            yield Unit.INSTANCE;
        } }
    }; }
}
