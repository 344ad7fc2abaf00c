// Stand-in for the Play inline-install prewarm callback Binder (app.cbt.session.PrewarmCallbackBinder).
package app.cbt.session;

import android.os.Binder;
import app.tasks.TaskCompletion;

public class PrewarmCallbackBinder extends Binder {
    public final OverlayMap owner;
    public final TaskCompletion completion;

    public PrewarmCallbackBinder(OverlayMap owner, TaskCompletion completion) {
        this.owner = owner;
        this.completion = completion;
    }
}
