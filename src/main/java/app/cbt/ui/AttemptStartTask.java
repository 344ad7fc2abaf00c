/*
 * When invoked, switches the activity to the "attempt-loading" screen and shows a loading message
 * with a MainMenuAction (variant 18) attached. It then hands launchRequest a FavoriteToggleTask, a
 * CatalogSyncHandler and a SaveResultHandler, all for the same exam id and source key.
 */
package app.cbt.ui;

import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function0;

public final class AttemptStartTask implements Function0 {
    public final MainActivity activity;
    public final int examId;
    public final String sourceKey;

    public AttemptStartTask(int examId, String sourceKey, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.examId = examId;
        this.sourceKey = sourceKey;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = activity;
        mainActivity.currentScreen = "attempt-loading";
        mainActivity.showLoading("응시 기록을 준비하고 있습니다.", new MainMenuAction(mainActivity, 18));
        mainActivity.launchRequest(new FavoriteToggleTask(examId, null, sourceKey, mainActivity), new CatalogSyncHandler(mainActivity, 3), new SaveResultHandler(examId, sourceKey, mainActivity), true);
        return Unit.INSTANCE;
    }
}
