// Stand-in for the androidx.work lambda that inserts a WorkProgress (kind 11); inserts nothing.
package tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProgressRunnable implements Function1<Object, Object> {
    public final int kind;
    public final Object dao;
    public final Object update;

    public ProgressRunnable(int kind, Object dao, Object update) {
        this.kind = kind;
        this.dao = dao;
        this.update = update;
    }

    @Override
    public Object invoke(Object connection) {
        return Unit.INSTANCE;
    }
}
