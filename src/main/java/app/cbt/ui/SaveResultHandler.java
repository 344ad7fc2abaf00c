package app.cbt.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kr.co.jalsanix.cbt.MainActivity;

/** The failure callback of an attempt start: leaves the loading screen for the CBT home and tells why. */
public final class SaveResultHandler implements Function1<Object, Unit> {
    public final int examId;
    public final String mode;
    public final MainActivity activity;

    public SaveResultHandler(int examId, String mode, MainActivity activity) {
        this.examId = examId;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object message) {
        activity.showCbtHome();
        activity.showToast((String) message);
        return Unit.INSTANCE;
    }
}
